/*
 * Builds the environment screen's pages on demand and caches them in mViews, which stays the same
 * length and order as mPages. The pager asks instantiateItem for a page, and getView builds it
 * once from its EnvPageData. removeView drops the view and the page at the same index, and
 * getItemPosition then reports the shifted positions. Field edits go through EnvEditItemDialog and
 * the switches into the page data. When a dialog is dismissed the group list redraws, so rows show
 * the new values.
 */
package com.dalmenia.betdroid_lib.environments;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.config.EnvPageData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page per environment: a name field (editable only for editable configs, reported to the
 * activity as it changes) and an expandable list of the config's fields by group. A tap on a field
 * opens EnvEditItemDialog; optional fields have a switch for their on/off flag. The list has id
 * list_env_vars_list_view.
 */
public class EnviromentPagerAdapter extends PagerAdapter {

    private final EnviromentActivity mActivity;
    private final List<EnvPageData> mPages;
    /**
     * Null at a position until getView builds that page; indexes always match mPages.
     */
    private final List<View> mViews = new ArrayList<>();

    public EnviromentPagerAdapter(EnviromentActivity activity, List<EnvPageData> pages) {
        mActivity = activity;
        // A copy, so removing a page here leaves the shared EnvPages list alone.
        mPages = new ArrayList<>(pages);
        // Pre-filled with nulls so that getView can set any position before it is built.
        for (int i = 0; i < mPages.size(); i++) {
            mViews.add(null);
        }
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position);
        // A cached page that is still attached is not added again; adding a view that already has
        // a parent throws IllegalStateException.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays cached in mViews, so instantiateItem later re-adds the
        // same view with its typed text and scroll state.
        container.removeView((View) object);
    }

    /**
     * Removed pages report POSITION_NONE, so the pager drops them after notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        // The position is looked up afresh, so after removing page 1, the page that was at 2
        // reports 1, and a removed view reports POSITION_NONE.
        int index = mViews.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    /**
     * The page view at position, built on first use.
     */
    public View getView(int position) {
        View view = mViews.get(position);
        if (view == null) {
            view = createPageView(mPages.get(position));
            mViews.set(position, view);
        }
        return view;
    }

    /**
     * Drops the page shown by view and returns its former position, or -1 when view is not a page.
     */
    public int removeView(ViewPager pager, View view) {
        // The pager sees this change only after notifyDataSetChanged, through getItemPosition.
        int position = mViews.indexOf(view);
        if (position >= 0) {
            pager.removeView(view);
            // Both lists lose the same index, which keeps the views aligned with their pages.
            mViews.remove(position);
            mPages.remove(position);
        }
        return position;
    }

    public int getScreenWidth() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Converts dp to pixels, rounded.
     */
    public int GetDipsFromPixel(float pixels) {
        // Multiplies by density, so it turns dp into pixels; for example, 10 at density 2.75 gives
        // 27.5 + 0.5, which truncates to 28.
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (pixels * scale + 0.5f);
    }

    /**
     * Unlike GetDipsFromPixel this truncates without rounding: 10 dp at density 2.75 gives 27 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    private View createPageView(final EnvPageData page) {
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        EditText name = new EditText(mActivity);
        name.setSingleLine(true);
        name.setText(page.getName());
        // Only an editable config gets the text watcher, so the activity hears of name changes
        // only for names the user can type in.
        boolean editable = page.getConfig().isEditable();
        name.setEnabled(editable);
        if (editable) {
            name.addTextChangedListener(mActivity);
        }
        // Bold marks the environment the app is running in.
        if (page.isActive()) {
            name.setTypeface(Typeface.DEFAULT_BOLD);
        }
        root.addView(name, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        ExpandableListView list = new ExpandableListView(mActivity);
        list.setId(R.id.list_env_vars_list_view);
        final PageItemsAdapter adapter = new PageItemsAdapter(page);
        list.setAdapter(adapter);
        // Every group starts expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            list.expandGroup(i);
        }
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each tap gets a new dialog for the tapped field of this page.
                EnvEditItemDialog dialog = new EnvEditItemDialog(adapter.getChild(groupPosition, childPosition), page, mActivity);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Rows read their value from the page each time they are drawn, so a
                        // redraw shows what the dialog stored.
                        adapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
                // Returning true marks the click as handled.
                return true;
            }
        });
        // A height of zero with weight 1 lets the list take all the height left below the name
        // field.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /**
     * The page's fields grouped by their group tag, groups in field order.
     */
    private class PageItemsAdapter extends BaseExpandableListAdapter {

        private final EnvPageData mPage;
        private final List<String> mGroups = new ArrayList<>();
        private final List<List<EnvPageData.ItemRepresentation>> mChildren = new ArrayList<>();

        PageItemsAdapter(EnvPageData page) {
            mPage = page;
            // A LinkedHashMap keeps groups in the order they first appear: fields A.x, B.y, A.z
            // give group A with x and z, then group B with y.
            Map<String, List<EnvPageData.ItemRepresentation>> byGroup = new LinkedHashMap<>();
            for (EnvPageData.ItemRepresentation item : page.getItemRepresentations()) {
                List<EnvPageData.ItemRepresentation> items = byGroup.get(item.getGroupTag());
                if (items == null) {
                    items = new ArrayList<>();
                    byGroup.put(item.getGroupTag(), items);
                }
                items.add(item);
            }
            // keySet and values iterate in the same order, so mGroups at index i names the
            // children at mChildren index i.
            mGroups.addAll(byGroup.keySet());
            mChildren.addAll(byGroup.values());
        }

        @Override
        public int getGroupCount() {
            return mGroups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return mChildren.get(groupPosition).size();
        }

        @Override
        public String getGroup(int groupPosition) {
            return mGroups.get(groupPosition);
        }

        @Override
        public EnvPageData.ItemRepresentation getChild(int groupPosition, int childPosition) {
            return mChildren.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // The field index is unique within a page, which makes the ids stable even though
            // groups reorder fields.
            return getChild(groupPosition, childPosition).getIndex();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // The group title is reused whenever the recycled view is a TextView, and its padding,
            // style and text are set again each time.
            TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
            title.setPadding(dp(16), dp(10), dp(48), dp(10));
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setText(getGroup(groupPosition));
            return title;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final EnvPageData.ItemRepresentation item = getChild(groupPosition, childPosition);

            // A fresh row on every call ignores convertView, so an old checkbox listener never
            // stays on a row that now shows another field.
            LinearLayout row = new LinearLayout(mActivity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(dp(32), dp(6), dp(16), dp(6));

            TextView text = new TextView(mActivity);
            String value = item.getValue();
            // Tag name on the first line and value on the second; a null value shows as an empty
            // line.
            text.setText(item.getTagName() + "\n" + (value == null ? "" : value));
            row.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            if (item.isOptional()) {
                CheckBox enabled = new CheckBox(mActivity);
                // Not focusable, so a tap on the rest of the row still reaches the child click.
                enabled.setFocusable(false);
                // The state is set before the listener is attached, so showing the row does not
                // write back into the page.
                enabled.setChecked(mPage.isValueEnabled(item.getIndex()));
                enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        // Only the page's flag changes; the config's own enabled set is left as it
                        // is.
                        mPage.setValueEnabled(item.getIndex(), isChecked);
                    }
                });
                row.addView(enabled);
            }
            return row;
        }
    }
}
