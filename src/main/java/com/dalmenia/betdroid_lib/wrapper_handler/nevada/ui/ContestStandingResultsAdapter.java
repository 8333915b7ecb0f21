/*
 * Feeds an ExpandableListView with contest standings. Each ContestPool is a group row showing its
 * contest name, and each Pool in its getPools list is a child row showing the pool description.
 * Rows are inflated through the supplied context and reused when the list passes a convertView.
 * Child rows report selectable so the host's child-click handler can act on pool taps.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ContestPool;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Pool;

import java.util.List;

/**
 * ContestStandingResultsAdapter
 * handling all the contest standing result data.
 */

public class ContestStandingResultsAdapter implements ExpandableListAdapter {
    /**
     * Held as given, not copied. The fragment passes its own list and refills it before building
     * each new adapter.
     */
    private List<ContestPool> contestPools;
    private Context context=null;

    /**
     * The context is used only to get the layout inflater when a row has to be inflated.
     */
    public ContestStandingResultsAdapter(Context context,List<ContestPool> contestPools) {
        this.context = context;
        this.contestPools = contestPools;
    }


    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getGroupCount() {
        return contestPools.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the same nested list as getChild, so child counts and positions line up.
        return contestPools.get(groupPosition).getPools().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contestPools.get(groupPosition);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contestPools.get(groupPosition).getPools().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0, with hasStableIds false to match.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.contest_standing_results_head_item, null);
        }
        // The arrow is reset on every bind because convertView may have shown a group in the other
        // state.
        ImageView arrowimage = (ImageView) convertView.findViewById(R.id.contest_standing_results_header_arrow);
        if (isExpanded) {
            arrowimage.setImageResource(R.drawable.up_black);
        } else {
            arrowimage.setImageResource(R.drawable.down_black);
        }
        TextView headerTitle = (TextView) convertView.findViewById(R.id.contest_standing_results_header_title);
        ContestPool headerItem = (ContestPool) getGroup(groupPosition);
        headerTitle.setText(headerItem.getContestName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.contest_standing_results_child_item, null);
        }
        TextView childTitle = (TextView) convertView.findViewById(R.id.contest_standing_results_child_title);
        final Pool childItem = (Pool) getChild(groupPosition, childPosition);
        childTitle.setText(childItem.getPoolDesc());

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true so taps on pool rows count as clicks and reach the fragment's
        // OnChildClickListener.
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when contestPools has no entries.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }
}
