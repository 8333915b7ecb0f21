/*
 * Feeds an ExpandableListView for a contest pick slip, with one header row per GameGroupItem and
 * one row per game in that group's game list. Each game row shows up to two pairs of pick buttons
 * and an optional tie-breaker field. A tap toggles a SportsSelection in the model, restyles the
 * button and reports the change to the owning ContestPaySlipFragment, whose canSelect decides
 * whether a new pick may be added. Within a pair, selecting one side clears the other. Tie-breaker
 * edits are parsed to an int and passed to the fragment's onTextChanged, and color and drawable
 * lookups also go through the fragment's resources.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.GameGroupItem;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.GameStat;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.MandatoryPickStatus;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.PickSelectionType;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.SportsSelection;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.SportsSelectionPair;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Game;

import java.util.List;

public class ContestSlipAdapter implements ExpandableListAdapter {
    private ContestPaySlipFragment fragment = null;
    /**
     * Groups in display order. Each group's getGameItemList holds the games shown as its children,
     * which getChildView casts to Game.
     */
    private List<GameGroupItem> gameGroupItemList;

    /**
     * Leaves gameGroupItemList null, and getGroupCount and the row methods dereference it, so the
     * two-argument constructor is the one that supplies data.
     */
    public ContestSlipAdapter(ContestPaySlipFragment fragment) {
        this.fragment =fragment;
    }
    public ContestSlipAdapter(ContestPaySlipFragment fragment,List<GameGroupItem> gameGroupList) {
        this.fragment = fragment;
        this.gameGroupItemList = gameGroupList;
    }

    /**
     * Observers are neither kept nor notified, so nothing in this adapter signals data changes.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getGroupCount() {
        return gameGroupItemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads the same nested list as getChild, so child counts and child positions stay in
        // step.
        return gameGroupItemList.get(groupPosition).getGameItemList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return gameGroupItemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return gameGroupItemList.get(groupPosition).getGameItemList().get(childPosition);
    }

    @Override
    public long getGroupId(int i) {
        // Every group and child id is 0, the combined ids below are 0 too, and hasStableIds
        // reports false to match.
        return 0;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GameGroupItem groupItem = gameGroupItemList.get(groupPosition);
        // A convertView passed by the list is reused; only a null one triggers a new inflation.
        if (view == null) {
            // Views are inflated through the fragment's getActivity(), so this only works
            // while that returns an activity.
            LayoutInflater inf = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inf.inflate(R.layout.contest_slip_header_layout, null);
        }

        ImageView arrowimage = (ImageView) view.findViewById(R.id.contest_slip_header_arrow);
        // The arrow is reset on every call because a recycled header may have belonged to a group
        // in the other state.
        if (isExpanded) {
            arrowimage.setImageResource(R.drawable.up_white);
        } else {
            arrowimage.setImageResource(R.drawable.down_white);
        }

        TextView headerTitle = (TextView) view.findViewById(R.id.contest_slip_header_game_date);
        headerTitle.setText(DateUtil.getFormattedDate(groupItem.getGameDate()));

        TextView leagueName = (TextView) view.findViewById(R.id.contest_slip_header_league_name);
        leagueName.setText(groupItem.getLeagueName());

        TextView description = (TextView) view.findViewById(R.id.contest_slip_header_description2);
        // The second description line is hidden for every slip header.
        description.setVisibility(View.GONE);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast assumes every entry in a group's game list is a Game.
        Game gameItem = (Game) gameGroupItemList.get(groupPosition).getGameItemList().get(childPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.contest_slip_item_layout, null);
        }
        // A holder is built on every call, even for a recycled view, and its constructor swaps the
        // EditText watcher. initialize then rebinds every field and listener, so nothing from the
        // view's previous game carries over.
        ChildItemViewHolder itemViewHolder = new ChildItemViewHolder(convertView);
        initialize(itemViewHolder, gameItem);

        return convertView;
    }

    private void initialize(ChildItemViewHolder itemViewHolder, Game currentObject) {
        List<SportsSelectionPair> pairs = currentObject.getPairs();
        // The heading shows only when it is non-null and not empty; otherwise its view collapses.
        if (currentObject.getHeading() != null&& !currentObject.getHeading().equalsIgnoreCase("")) {
            itemViewHolder.heading.setVisibility(View.VISIBLE);
            itemViewHolder.heading.setText(currentObject.getHeading());
        } else {
            itemViewHolder.heading.setVisibility(View.GONE);
        }
        itemViewHolder.placeTime.setText(currentObject.getPlaceTime());
        // Tie-breaker visibility is set here first and overridden below for closed games, so the
        // closed check must stay after this line.
        itemViewHolder.tieBreakerLayout.setVisibility(currentObject.isTotalScoreMandatory() ? View.VISIBLE : View.GONE);
        if (currentObject.isTotalScoreMandatory()){
            // A stored score of 0 shows as an empty field: 0 gives empty text and 42 gives the
            // text 42. The watcher is already attached, so this setText also runs afterTextChanged
            // and reports the value back to the fragment.
            itemViewHolder.editText.setText(currentObject.getTotalScore() != 0 ?currentObject.getTotalScore()+"":"");
        }

        // Any status other than Open, compared ignoring case, hides both pairs and the tie-breaker
        // and shows the closed message instead.
        if (!currentObject.getGameStat().equalsIgnoreCase(GameStat.Open.name())) {
            itemViewHolder.tieBreakerLayout.setVisibility(View.GONE);
            itemViewHolder.pair1.setVisibility(View.GONE);
            itemViewHolder.pair2.setVisibility(View.GONE);
            itemViewHolder.gameClosed.setText("Game is closed");
            itemViewHolder.gameClosed.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.gameClosed.setVisibility(View.GONE);
            // The first pair row appears only when index 0 holds a non-null pair. The second row
            // likewise needs index 1, so a single-pair game hides pair2.
            if (pairs != null && pairs.size() > 0 && pairs.get(0) != null) {
                itemViewHolder.pair1.setVisibility(View.VISIBLE);
                itemViewHolder.pair1leftItem.setText(pairs.get(0).getLeftItem().getGameDescription());
                itemViewHolder.pair1rightItem.setText(pairs.get(0).getRightItem().getGameDescription());
                // Each button's enabled flag and style come from its own SportsSelection, while
                // the mandatory styling comes from the shared pair.
                setStatus(itemViewHolder.pair1leftItem,pairs.get(0).getLeftItem());
                setStatus(itemViewHolder.pair1rightItem,pairs.get(0).getRightItem());
                setButtonBackground(itemViewHolder.pair1leftItem, pairs.get(0).getLeftItem(), pairs.get(0));
                setButtonBackground(itemViewHolder.pair1rightItem, pairs.get(0).getRightItem(), pairs.get(0));

                // Listeners are attached again on every bind. Each captures this game's pairs list
                // and the opposite button of the same row, so a tap edits the game now shown, not
                // one from an earlier use of the recycled view.
                InstrumentationCallbacks.setOnClickListenerCalled(itemViewHolder.pair1leftItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        topLeftBtnTapped((TextView) view, pairs, itemViewHolder.pair1rightItem);
                    }
                });
                InstrumentationCallbacks.setOnClickListenerCalled(itemViewHolder.pair1rightItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        topRightBtnTapped((TextView) view, pairs, itemViewHolder.pair1leftItem);
                    }
                });
            } else {
                itemViewHolder.pair1.setVisibility(View.GONE);
            }

            if (pairs != null && pairs.size() > 1 && pairs.get(1) != null) {
                itemViewHolder.pair2.setVisibility(View.VISIBLE);
                itemViewHolder.pair2leftItem.setText(pairs.get(1).getLeftItem().getGameDescription());
                itemViewHolder.pair2rightItem.setText(pairs.get(1).getRightItem().getGameDescription());
                setStatus(itemViewHolder.pair2leftItem,pairs.get(1).getLeftItem());
                setStatus(itemViewHolder.pair2rightItem,pairs.get(1).getRightItem());
                setButtonBackground(itemViewHolder.pair2leftItem, pairs.get(1).getLeftItem(), pairs.get(1));
                setButtonBackground(itemViewHolder.pair2rightItem, pairs.get(1).getRightItem(), pairs.get(1));

                InstrumentationCallbacks.setOnClickListenerCalled(itemViewHolder.pair2leftItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomLeftBtnTapped((TextView) view, pairs, itemViewHolder.pair2rightItem);
                    }
                });
                InstrumentationCallbacks.setOnClickListenerCalled(itemViewHolder.pair2rightItem, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomRightBtnTapped((TextView) view, pairs, itemViewHolder.pair2leftItem);
                    }
                });
            } else {
                itemViewHolder.pair2.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only a Disabled pick turns the button off; every other type leaves it enabled and clickable.
     */
    private void setStatus(TextView button, SportsSelection sportsSelectionPair) {
        button.setEnabled(sportsSelectionPair.pickSelectionType()!= PickSelectionType.Disabled? true:false);
        button.setClickable(sportsSelectionPair.pickSelectionType()!= PickSelectionType.Disabled? true:false);
    }

    /**
     * Chooses the style by precedence. Disabled wins, then Selected (with a mandatory-selected
     * variant when the pair status is MandatorySelected), then a Mandatory or MandatorySelected
     * pair, then normal. Example: the unselected side of a Mandatory pair gets the
     * mandatory-normal drawable with white text.
     */
    private void setButtonBackground(TextView button, SportsSelection sportsSelectionPair, SportsSelectionPair currentObject) {
        int drawResource;
        int textColor;

        if (sportsSelectionPair.pickSelectionType() == PickSelectionType.Disabled) {
            drawResource = R.drawable.selection_round_rectangle_disabled;
            textColor = R.color.dark_grey;
        } else if (sportsSelectionPair.pickSelectionType() == PickSelectionType.Selected) {
            if (currentObject.getMandatoryPickStatus() == MandatoryPickStatus.MandatorySelected) {
                drawResource = R.drawable.selection_round_rectangle_mandatory_selected;
            } else {
                drawResource = R.drawable.selection_round_rectangle_selected;
            }

            textColor = R.color.white;
        } else if ((currentObject.getMandatoryPickStatus() == MandatoryPickStatus.Mandatory || currentObject.getMandatoryPickStatus() == MandatoryPickStatus.MandatorySelected)) {
            drawResource = R.drawable.selection_round_rectangle_mandatory_normal;
            textColor = R.color.white;
        } else {
            drawResource = R.drawable.selection_round_rectangle_normal;
            textColor = R.color.black;
        }


        button.setTextColor(fragment.getResources().getColor(textColor));
        button.setBackground(fragment.getResources().getDrawable(drawResource));
    }

    /**
     * Picks the same text colors as setButtonBackground but leaves the background alone. Here
     * Disabled is checked last and overrides the rest, so a disabled side of a mandatory pair
     * still ends dark grey.
     */
    private void setButtonTitleColor(TextView button, SportsSelection sportsSelectionPair, SportsSelectionPair currentObject) {
        int colorRes;

        if (sportsSelectionPair.pickSelectionType() == PickSelectionType.Selected) {
            colorRes = R.color.white;
        } else if ((currentObject.getMandatoryPickStatus() == MandatoryPickStatus.Mandatory || currentObject.getMandatoryPickStatus() == MandatoryPickStatus.MandatorySelected)) {
            colorRes = R.color.white;
        } else {
            colorRes = R.color.black;
        }

        if (sportsSelectionPair.pickSelectionType() == PickSelectionType.Disabled) {
            colorRes = R.color.dark_grey;
        }

        button.setTextColor(fragment.getResources().getColor(colorRes));
    }


    /**
     * The tapped side is toggled first, and then, if it ended selected, the other side of the same
     * pair is cleared, so a pair never ends with both sides selected.
     */
    private void topLeftBtnTapped(TextView buttonLeft, List<SportsSelectionPair> sportsSelectionPairs, TextView rightButton) {
        SportsSelection selectedItem = sportsSelectionPairs.get(0).getLeftItem();
        onSelect(buttonLeft, sportsSelectionPairs.get(0), selectedItem);
        if (selectedItem.isSelected()) {
            deselectAnotherItem(sportsSelectionPairs.get(0).getRightItem(), rightButton, sportsSelectionPairs.get(0));
        }
    }

    /**
     * Right-side mirror of topLeftBtnTapped on the first pair. It toggles the right item and
     * clears the left one if the right ended selected.
     */
    private void topRightBtnTapped(TextView buttonRight, List<SportsSelectionPair> sportsSelectionPairs, TextView leftButton) {
        SportsSelection selectedItem = sportsSelectionPairs.get(0).getRightItem();

        onSelect(buttonRight, sportsSelectionPairs.get(0), selectedItem);
        if (selectedItem.isSelected()) {
            deselectAnotherItem(sportsSelectionPairs.get(0).getLeftItem(), leftButton, sportsSelectionPairs.get(0));
        }
    }

    /**
     * Works like topLeftBtnTapped but on pair index 1, the pair bound to the second button row.
     */
    private void bottomLeftBtnTapped(TextView buttonLeft, List<SportsSelectionPair> sportsSelectionPairs, TextView rightButton) {
        SportsSelection selectedItem = sportsSelectionPairs.get(1).getLeftItem();
        onSelect(buttonLeft, sportsSelectionPairs.get(1), selectedItem);
        if (selectedItem.isSelected()) {
            deselectAnotherItem(sportsSelectionPairs.get(1).getRightItem(), rightButton, sportsSelectionPairs.get(1));
        }
    }

    /**
     * Acts only if the other side is currently selected, so the fragment gets no extra false
     * report when that side was already clear.
     */
    private void deselectAnotherItem(SportsSelection selectionItem, TextView button, SportsSelectionPair currentObject) {
        if (selectionItem.isSelected()) {
            selectionItem.setSelected(false);
            fragment.onPairSelected(false);
            setButtonBackground(button, selectionItem, currentObject);
        }
    }

    /**
     * Right-side counterpart on pair index 1, clearing the left item of the second pair when the
     * right ends selected.
     */
    private void bottomRightBtnTapped(TextView buttonRight, List<SportsSelectionPair> sportsSelectionPairs, TextView leftButton) {
        SportsSelection selectedItem = sportsSelectionPairs.get(1).getRightItem();
        onSelect(buttonRight, sportsSelectionPairs.get(1), selectedItem);
        if (selectedItem.isSelected()) {
            deselectAnotherItem(sportsSelectionPairs.get(1).getLeftItem(), leftButton, sportsSelectionPairs.get(1));
        }
    }

    /**
     * Disabled picks ignore taps. A tap flips isSelected: turning a pick on needs
     * fragment.canSelect(), while turning it off is always allowed. Example: a selected pick
     * tapped while canSelect() is false still deselects, but an unselected one stays as it is and
     * the fragment is not called.
     */
    private void onSelect(TextView button, SportsSelectionPair sportsSelectionPairs, SportsSelection selectedItem) {
        if (selectedItem.pickSelectionType() != PickSelectionType.Disabled) {
            boolean selected = !selectedItem.isSelected();
            if (fragment.canSelect() || !selected) {
                selectedItem.setSelected(selected);
                // The fragment hears the new state only when the selection actually changed.
                fragment.onPairSelected(selected);
                setButtonBackground(button, selectedItem, sportsSelectionPairs);
            }
        }

    }




    @Override
    public boolean areAllItemsEnabled() {
        // Game rows are not all enabled. isChildSelectable returns false for each of them, and
        // taps are handled by the pick buttons themselves.
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty whatever the list size.
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long l, long l1) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long l) {
        return 0;
    }


    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }


    /**
     * Looks up one game row's views. Tie-breaker views are searched inside tieBreakerLayout and
     * each pick button inside its pair container, so those layout ids must sit under those
     * parents.
     */
    class ChildItemViewHolder {
        TextView heading;
        TextView placeTime;
        TextView gameClosed;
        View tieBreakerLayout;
        EditText editText;
        TextView tieBreakerTitle;
        TextView tieBreakerDescription;
        View pair1;
        View pair2;
        TextView pair1leftItem;
        TextView pair1rightItem;
        TextView pair2leftItem;
        TextView pair2rightItem;

        public ChildItemViewHolder(View convertView) {
            heading = (TextView) convertView.findViewById(R.id.contest_slip_item_heading);
            placeTime = (TextView) convertView.findViewById(R.id.contest_slip_item_title);
            gameClosed = (TextView) convertView.findViewById(R.id.contest_slip_item_game_closed);
            tieBreakerLayout = convertView.findViewById(R.id.contest_slip_tie_breaker_layout);
            tieBreakerTitle = (TextView) tieBreakerLayout.findViewById(R.id.contest_slip_tie_breaker_title);
            tieBreakerDescription = (TextView) tieBreakerLayout.findViewById(R.id.contest_slip_tie_breaker_description);
            editText = (EditText) tieBreakerLayout.findViewById(R.id.contest_slip_tie_breaker_et);
            // Puts the cursor at the end of whatever text the reused field already holds.
            editText.setSelection(editText.getText().length());
            pair1 = convertView.findViewById(R.id.contest_slip_pair1);
            pair2 = convertView.findViewById(R.id.contest_slip_pair2);
            pair1leftItem = (TextView) pair1.findViewById(R.id.contest_slip_pair1_left_item);
            pair1rightItem = (TextView) pair1.findViewById(R.id.contest_slip_pair1_right_item);
            pair2leftItem = (TextView) pair2.findViewById(R.id.contest_slip_pair2_left_item);
            pair2rightItem = (TextView) pair2.findViewById(R.id.contest_slip_pair2_right_item);
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text and anything Integer.parseInt rejects report 0. For example, 12
                    // gives 12, an empty field gives 0, and 99999999999, being beyond int range,
                    // gives 0 after the stack trace is printed.
                    int value = 0;
                    try {
                        if (!TextUtils.isEmpty(s))
                            value = Integer.parseInt(s.toString());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    fragment.onTextChanged(value);
                    // Keeps the cursor at the end after every change, including changes made by
                    // setText during binding.
                    editText.setSelection(editText.getText().length());

                }
            };
            // A recycled EditText still holds the previous holder's watcher in its tag. Removing
            // it first leaves one watcher from this adapter per field, so one edit reports once,
            // and the tag stays reserved for this.
            if (editText.getTag() instanceof TextWatcher) {
                editText.removeTextChangedListener((TextWatcher) editText.getTag());
            }
            editText.setTag(watcher);
            editText.addTextChangedListener(watcher);
        }
    }
}
