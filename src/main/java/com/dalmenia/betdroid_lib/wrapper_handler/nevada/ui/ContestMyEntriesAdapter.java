/*
 * Feeds an expandable list of contest groups, each holding entry items. A group row shows the
 * contest name, the current leg description and status, an up or down arrow by expanded state, and
 * an info icon only for an active contest with picks-needed warnings. A child row shows the entry
 * name and pick status. Its pick icon and status are visible only when the group is active and the
 * entry has a warning. Every call reads the live list, and observers are never stored, so the
 * adapter cannot announce data changes. Every id it returns is 0.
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
import com.dalmenia.betdroid_lib.nativeNetwork.contest.ContestEntryGroupItem;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.ContestEntryItem;

import java.util.List;

public class ContestMyEntriesAdapter implements ExpandableListAdapter {
    private List<ContestEntryGroupItem> contestEntryGroupItems;
    private Context context=null;
    /**
     * The context is needed for the inflater in both view methods. A null context fails on the
     * first row built.
     */
    public ContestMyEntriesAdapter( Context context,List<ContestEntryGroupItem> contestEntryGroupItems){
        this.contestEntryGroupItems=contestEntryGroupItems;
        this.context= context;
    }
    /**
     * The observer is not kept, so calls to notify listeners have nothing to reach. This method
     * and unregisterDataSetObserver are both empty.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public int getGroupCount() {
        return contestEntryGroupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getContestEntryItemList() must be non-null. Positions are used directly as
        // list indexes, with no bounds check.
        return contestEntryGroupItems.get(groupPosition).getContestEntryItemList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contestEntryGroupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return contestEntryGroupItems.get(groupPosition).getContestEntryItemList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are all 0, and hasStableIds reports false, so ids cannot tell rows
        // apart.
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

        // A recycled convertView is reused as it is. Only a new row is inflated, with a null
        // parent, so the layout's root layout parameters are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.contest_my_entries_header_layout, null);

        }
        ContestEntryGroupItem contestEntryGroupItem = contestEntryGroupItems.get(groupPosition);

        ImageView arrowImageView = convertView.findViewById(R.id.contest_my_entries_header_arrow);
        // The arrow is set on every call, because a recycled header may come from a group in the
        // opposite state.
        if (isExpanded) {

            arrowImageView.setImageResource(R.drawable.up_black);
        } else {
            // The group is collapsed
            arrowImageView.setImageResource(R.drawable.down_black);

        }

        ImageView contestInfo=convertView.findViewById(R.id.contest_my_entries_header_info);
        // The icon is hidden for an inactive contest whatever its warnings. For an active contest,
        // it is visible with a warning and hidden without one.
        if(!contestEntryGroupItem.isActive())
        contestInfo.setVisibility(View.GONE);
        else if(contestEntryGroupItem.isHasPicksNeededWarnings())
            contestInfo.setVisibility(View.VISIBLE);
        else
            contestInfo.setVisibility(View.GONE);




        TextView contestName = convertView.findViewById(R.id.contest_standing_results_child_title);
        contestName.setText(contestEntryGroupItem.getContestName());

        TextView legDescription = convertView.findViewById(R.id.contest_my_entries_header_leg_description);
        legDescription.setText(contestEntryGroupItem.getCurrentLegDesc());

        TextView legStatus = convertView.findViewById(R.id.contest_my_entries_header_leg_status);
        legStatus.setText(contestEntryGroupItem.getCurrentLegStatus());

        // The third and fourth description views are hidden on every header, so their layout slots
        // never show text.
        TextView sportDescription = convertView.findViewById(R.id.contest_my_entries_header_description3);
        sportDescription.setVisibility(View.GONE);

        TextView pointsPerPickDescription = convertView.findViewById(R.id.contest_my_entries_header_description4);
        pointsPerPickDescription.setVisibility(View.GONE);


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.contest_entry_item_layout, null);
        }
        // Goes through getChild, so the same group-then-child indexing applies.
        ContestEntryItem childItem = (ContestEntryItem) getChild(groupPosition,childPosition);
        TextView entryName = convertView.findViewById(R.id.content_entry_item_title);
        entryName.setText(childItem.getEntryName());

        ImageView pickIcon = convertView.findViewById(R.id.content_entry_item_pick_icon);
        TextView pickStatus =convertView.findViewById(R.id.content_entry_item_pick_status);
        pickStatus.setText(childItem.getEntryPickStatus());
        // The same rule as the header icon applies here. An inactive group hides the child's icon
        // and status even when the child has a warning. The status text is set beforehand, so it
        // is already in place whenever it is shown.
        if(!(((ContestEntryGroupItem)getGroup(groupPosition)).isActive())){
            pickIcon.setVisibility(View.GONE);
            pickStatus.setVisibility(View.GONE);
        }else {
            if(childItem.isPicksNeededWarning()) {
                pickIcon.setVisibility(View.VISIBLE);
                pickStatus.setVisibility(View.VISIBLE);
            }
            else {
                pickStatus.setVisibility(View.GONE);
                pickIcon.setVisibility(View.GONE);
            }
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Returns false even when getGroupCount() is 0.
        return false;
    }

    /**
     * Expanding and collapsing keep no state here. The arrow follows only the isExpanded flag
     * passed to getGroupView.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Combined ids are 0 for every group and child, matching the per-item ids above.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }
}
