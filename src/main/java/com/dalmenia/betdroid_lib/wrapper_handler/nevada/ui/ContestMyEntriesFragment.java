/*
 * Fragment that shows the signed-in user's active contest entries as an expandable list, one group
 * per contest with its entries as children. onViewCreated looks up the views, builds the loading
 * dialog, sets the action bar title, starts the request through NetWorkService and installs the
 * click listeners. The success callback turns the entry groups into a ContestEntryViewModel, wraps
 * its items in ContestMyEntriesAdapter and switches between the list and the no-data text. Tapping
 * an entry navigates to the entry details destination with the entry id, contest name and entry
 * name in a Bundle.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.ContestEntryViewModel;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.ContestEntryGroupItem;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.ContestEntryItem;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetActiveEntries;

import retrofit2.Response;

/**
 * Holds no data of its own beyond the views, the dialog and the adapter, so everything shown comes
 * from the network response each time the view is created.
 */
public class ContestMyEntriesFragment extends Fragment {

    /**
     * Bound in onViewCreated; the success callback sets its adapter and visibility, so it must be
     * bound before the request is started.
     */
    private ExpandableListView expandableListView = null;
    /**
     * Text shown instead of the list when the response has no entry groups; hidden whenever groups
     * arrive.
     */
    private TextView noData = null;
    /**
     * Null until a successful response with at least one group arrives, so expandAll, collapseAll
     * and the child click listener can only use it after that point.
     */
    ContestMyEntriesAdapter contestMyEntriesAdapter = null;
    /**
     * Created from the host activity in onViewCreated; shown before the request and hidden in both
     * the success and the failure callback.
     */
    private LoadingDialog loadingDialog;

    public ContestMyEntriesFragment() {
        // Required empty public constructor
    }

    /**
     * Neither parameter is read or stored: the fragment is given an empty arguments Bundle and
     * behaves the same as one made with the public constructor.
     */
    public static ContestMyEntriesFragment newInstance(String param1, String param2) {
        ContestMyEntriesFragment fragment = new ContestMyEntriesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only defers to the base class; all setup happens once the view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * attachToRoot is false because the fragment machinery adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contest_my_entries, container, false);
    }

    /**
     * The order matters: the views and the dialog must exist before loadActiveEntriesData runs,
     * because it shows the dialog at once and its callback writes to the list and the no-data
     * text.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        expandableListView = view.findViewById(R.id.expandable_ListView);
        noData = view.findViewById(R.id.contest_my_entries_no_data);
        // Uses the host activity rather than the fragment as the context for the dialog.
        loadingDialog = new LoadingDialog(getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.my_contest_entries));
        // Fetches the entries each time the view is created, for example after returning from the
        // details screen.
        loadActiveEntriesData();

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View view, int groupPosition,
                                        int childPosition, long id) {
                // Children are ContestEntryItem objects taken from the adapter field, which is
                // assigned together with setAdapter, so a child can only be clicked once that
                // field is set.
                ContestEntryItem contestEntryItem = (ContestEntryItem) contestMyEntriesAdapter.getChild(groupPosition, childPosition);
                Bundle params = new Bundle();
                params.putLong("EntryId", contestEntryItem.getEntryId());
                // The group is read through the list's own adapter, which is the same
                // ContestMyEntriesAdapter set in the success callback, and cast to
                // ContestEntryGroupItem to get the contest name.
                params.putString("CONTEST_NAME", ((ContestEntryGroupItem) parent.getExpandableListAdapter().getGroup(groupPosition)).getContestName());
                params.putString("ENTRY_NAME", contestEntryItem.getEntryName());
                // The Bundle keys EntryId, CONTEST_NAME and ENTRY_NAME are spelled exactly as
                // here; anything reading them on the destination must use the same strings.
                Navigation.findNavController(view).navigate(R.id.action_contestMyEntriesFragment_to_contestEntryDetailsFragment, params);
                // Returning false reports the click as not consumed; navigation has already been
                // requested.
                return false;
            }
        });
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {

                // Returning false lets the list apply its default behaviour, so tapping a contest
                // header expands or collapses its entries.
                return false;
            }
        });
    }

    // Get active entries data
    private void loadActiveEntriesData() {
        // Shown before the call so the user sees progress; every callback path below hides it
        // again.
        loadingDialog.showDialog();
        NetWorkService.getInstance(getActivity()).GetActiveEntries(new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                // For a non-successful HTTP status the dialog is hidden but neither view changes,
                // so the list and no-data text keep whatever visibility they had from the layout
                // or an earlier load.
                if (response.isSuccessful()) {
                    // The body is cast to GetActiveEntries; a null body falls into the no-data
                    // branch below.
                    GetActiveEntries getActiveEntries = (GetActiveEntries) response.body();
                    // Data is shown only when there is at least one group: a null body, null
                    // groups or an empty list all show the no-data text instead. For example, a
                    // response with three groups takes the first branch, one with zero groups
                    // takes the second.
                    if (getActiveEntries != null && getActiveEntries.getEntryGroups() != null && getActiveEntries.getEntryGroups().size() > 0) {
                        // The view model converts the raw entry groups into the group and child
                        // items the adapter displays.
                        ContestEntryViewModel entriesViewModel = new ContestEntryViewModel(getActiveEntries.getEntryGroups());
                        contestMyEntriesAdapter = new ContestMyEntriesAdapter(getActivity(), entriesViewModel.getContestEntryGroupItems());
                        // Replaces any adapter from an earlier load, so the list always reflects
                        // the latest response.
                        expandableListView.setAdapter(contestMyEntriesAdapter);
                        expandableListView.setVisibility(View.VISIBLE);
                        noData.setVisibility(View.GONE);
                    } else {
                        expandableListView.setVisibility(View.GONE);
                        noData.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Object error) {
                // On failure only the dialog is hidden; no message is shown and the views keep
                // their current state.
                loadingDialog.hideDialog();
            }
        });
    }

    /**
     * Expands each group index from 0 to count minus 1; with three contests it expands groups 0, 1
     * and 2. It needs the adapter field to be set, so it only works after a successful, non-empty
     * load.
     */
    private void expandAll() {
        int count = contestMyEntriesAdapter.getGroupCount();
        for (int i = 0; i < count; i++)
            expandableListView.expandGroup(i);
    }

    /**
     * Mirrors expandAll, collapsing each group index from 0 to count minus 1, with the same need
     * for a loaded adapter.
     */
    private void collapseAll() {
        int count = contestMyEntriesAdapter.getGroupCount();
        for (int i = 0; i < count; i++)
            expandableListView.collapseGroup(i);
    }

    /**
     * JSON sample in the same shape as an active entries response: an EntryGroups array where each
     * group has ContestId, ContestName, a CurrentLeg object and an Entries array. It holds three
     * contests with 1, 4 and 8 entries, each entry carrying its Id, ContestId, EntrySeq,
     * WagerFormat and existing wager counts.
     */
    String test = "" +
            "{\n" +
            "\t\"EntryGroups\": [{\n" +
            "\t\t\"ContestId\": 17,\n" +
            "\t\t\"ContestName\": \"CNT CONTEST\",\n" +
            "\t\t\"CurrentLeg\": {\n" +
            "\t\t\t\"ContestId\": 17,\n" +
            "\t\t\t\"Leg\": 2,\n" +
            "\t\t\t\"LegDesc\": \"CNT LEG 2\",\n" +
            "\t\t\t\"PickCutoff\": \"2020-09-25T22:59:24Z\",\n" +
            "\t\t\t\"LegStatus\": \"Active\",\n" +
            "\t\t\t\"NumPicks\": 2,\n" +
            "\t\t\t\"NumPicks2X\": 0\n" +
            "\t\t},\n" +
            "\t\t\"Entries\": [{\n" +
            "\t\t\t\"Id\": 101,\n" +
            "\t\t\t\"ContestId\": 17,\n" +
            "\t\t\t\"EntrySeq\": 1,\n" +
            "\t\t\t\"WagerFormat\": \"MultiWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}]\n" +
            "\t}, {\n" +
            "\t\t\"ContestId\": 18,\n" +
            "\t\t\"ContestName\": \"Survivor contest demo\",\n" +
            "\t\t\"CurrentLeg\": {\n" +
            "\t\t\t\"ContestId\": 18,\n" +
            "\t\t\t\"Leg\": 1,\n" +
            "\t\t\t\"LegDesc\": \"WEEK1\",\n" +
            "\t\t\t\"PickCutoff\": \"2020-08-15T00:43:02Z\",\n" +
            "\t\t\t\"LegStatus\": \"ActiveClosed\",\n" +
            "\t\t\t\"NumPicks\": 2,\n" +
            "\t\t\t\"NumPicks2X\": 0\n" +
            "\t\t},\n" +
            "\t\t\"Entries\": [{\n" +
            "\t\t\t\"Id\": 102,\n" +
            "\t\t\t\"ContestId\": 18,\n" +
            "\t\t\t\"EntrySeq\": 1,\n" +
            "\t\t\t\"WagerFormat\": \"MultiWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"Id\": 103,\n" +
            "\t\t\t\"ContestId\": 18,\n" +
            "\t\t\t\"EntrySeq\": 2,\n" +
            "\t\t\t\"WagerFormat\": \"MultiWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"Id\": 104,\n" +
            "\t\t\t\"ContestId\": 18,\n" +
            "\t\t\t\"EntrySeq\": 3,\n" +
            "\t\t\t\"WagerFormat\": \"MultiWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"Id\": 105,\n" +
            "\t\t\t\"ContestId\": 18,\n" +
            "\t\t\t\"EntrySeq\": 4,\n" +
            "\t\t\t\"WagerFormat\": \"MultiWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}]\n" +
            "\t}, {\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"ContestName\": \"TESTCONTESTS\",\n" +
            "\t\t\"CurrentLeg\": {\n" +
            "\t\t\t\"ContestId\": 26,\n" +
            "\t\t\t\"Leg\": 1,\n" +
            "\t\t\t\"LegDesc\": \"WEEK1\",\n" +
            "\t\t\t\"PickCutoff\": \"2021-01-21T18:11:25Z\",\n" +
            "\t\t\t\"LegStatus\": \"Active\",\n" +
            "\t\t\t\"NumPicks\": 2,\n" +
            "\t\t\t\"NumPicks2X\": 0\n" +
            "\t\t},\n" +
            "\t\t\"Entries\": [{\n" +
            "\t\t\t\"Id\": 163,\n" +
            "\t\t\t\"ContestId\": 26,\n" +
            "\t\t\t\"EntrySeq\": 1,\n" +
            "\t\t\t\"WagerFormat\": \"SingleWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 1,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"Id\": 164,\n" +
            "\t\t\t\"ContestId\": 26,\n" +
            "\t\t\t\"EntrySeq\": 2,\n" +
            "\t\t\t\"WagerFormat\": \"SingleWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"Id\": 165,\n" +
            "\t\t\t\"ContestId\": 26,\n" +
            "\t\t\t\"EntrySeq\": 3,\n" +
            "\t\t\t\"WagerFormat\": \"SingleWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"Id\": 166,\n" +
            "\t\t\t\"ContestId\": 26,\n" +
            "\t\t\t\"EntrySeq\": 4,\n" +
            "\t\t\t\"WagerFormat\": \"SingleWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"Id\": 167,\n" +
            "\t\t\t\"ContestId\": 26,\n" +
            "\t\t\t\"EntrySeq\": 5,\n" +
            "\t\t\t\"WagerFormat\": \"SingleWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"Id\": 168,\n" +
            "\t\t\t\"ContestId\": 26,\n" +
            "\t\t\t\"EntrySeq\": 6,\n" +
            "\t\t\t\"WagerFormat\": \"SingleWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"Id\": 169,\n" +
            "\t\t\t\"ContestId\": 26,\n" +
            "\t\t\t\"EntrySeq\": 7,\n" +
            "\t\t\t\"WagerFormat\": \"SingleWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}, {\n" +
            "\t\t\t\"Id\": 170,\n" +
            "\t\t\t\"ContestId\": 26,\n" +
            "\t\t\t\"EntrySeq\": 8,\n" +
            "\t\t\t\"WagerFormat\": \"SingleWager\",\n" +
            "\t\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t\t}]\n" +
            "\t}]\n" +
            "}";
}
