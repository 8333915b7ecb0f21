/*
 * Opens the contest activity against a Stadium whose replies the tests set per API path. It checks
 * the entries list, the navigation from an entry's legs, and that parcelable arguments survive a
 * write and read through a Parcel. Requests are checked through Stadium's per-path call counts and
 * the request bodies it keeps. open() waits for the GetActiveEntries count to rise, so each
 * opening waits on its own fetch. parcelled() passes a Bundle through a Parcel the way restored
 * state is read back.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.EntryLeg;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ContestSubmitSportsBetRes;
import com.dalmenia.betdroid_lib.nativeNetwork.model.VelveTecPositionValidationResp;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The contest screen lists my entries from GetActiveEntries, or says there are none; an
 * entry's legs lead to the pay slip of the current leg or to the picks of a past one. What the
 * screens are handed keeps its content through a Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ContestActivityTest {

    /**
     * Takes the request count before building the activity, then waits until the count has risen
     * and either the list has an adapter or the no-data view is shown. Without the count check,
     * the wait would not be tied to this activity's own fetch.
     */
    private static ContestActivity open(Stadium stadium) {
        // as the lobby's OpenContests message opens it
        int asked = stadium.count("api/contest/GetActiveEntries");
        ContestActivity contest = Robolectric.buildActivity(ContestActivity.class, new Intent(stadium.home, ContestActivity.class)).setup().get();
        ExpandableListView list = contest.findViewById(R.id.expandable_ListView);
        Stadium.await(() -> stadium.count("api/contest/GetActiveEntries") > asked
                && (list.getExpandableListAdapter() != null || contest.findViewById(R.id.contest_my_entries_no_data).isShown()));
        return contest;
    }

    /**
     * findViewsWithText matches text a view contains, so a partial text also counts as shown.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * One group, contest 17, whose current leg 2 needs 2 picks, with one entry: id 101, sequence
     * 1, and no wagers yet on that leg.
     */
    private static final String ENTRIES = "{\"EntryGroups\":[{\"ContestId\":17,\"ContestName\":\"Weekly Pick 3\","
            + "\"CurrentLeg\":{\"ContestId\":17,\"Leg\":2,\"LegDesc\":\"Week 2\",\"LegStatus\":\"Active\",\"NumPicks\":2},"
            + "\"Entries\":[{\"Id\":101,\"ContestId\":17,\"EntrySeq\":1,\"WagerFormat\":\"MultiWager\",\"ExistingCurrentLegWagers\":0}]}]}";

    @Test
    public void myEntriesComeFromActiveEntries() throws Exception {
        Stadium stadium = new Stadium("", "").authenticate();
        stadium.reply("api/contest/GetActiveEntries", 200, ENTRIES);
        ContestActivity contest = open(stadium);
        ExpandableListView list = contest.findViewById(R.id.expandable_ListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, contest.findViewById(R.id.contest_my_entries_no_data).getVisibility());
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // The group and child views are built straight from the adapter with no convert view, not
        // read off the screen.
        View header = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("Weekly Pick 3", ((TextView) header.findViewById(R.id.contest_standing_results_child_title)).getText().toString());
        // The header puts "Current leg:" directly before the LegDesc of CurrentLeg, with no space
        // between them.
        assertEquals("Current leg:Week 2", ((TextView) header.findViewById(R.id.contest_my_entries_header_leg_description)).getText().toString());
        View entry = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertNotNull(entry);
        assertTrue(shows(entry, "Entry #1"));

        // The same activity class opened again with no groups must switch to the no-data view and
        // hide the list.
        stadium.reply("api/contest/GetActiveEntries", 200, "{\"EntryGroups\":[]}");
        contest = open(stadium);
        assertEquals(View.GONE, contest.findViewById(R.id.expandable_ListView).getVisibility());
        assertEquals(View.VISIBLE, contest.findViewById(R.id.contest_my_entries_no_data).getVisibility());
        stadium.shutdown();
    }

    @Test
    public void entryLegsLeadToPaySlipOrPicks() throws Exception {
        Stadium stadium = new Stadium("", "").authenticate();
        stadium.reply("api/contest/GetActiveEntries", 200, ENTRIES);
        // Leg 1 is graded and holds one wager of entry 101, while leg 2 is the active current leg,
        // so the legs list has two rows.
        stadium.reply("api/contest/GetEntryDetails", 200, "{\"Contest\":{\"Id\":17,\"Name\":\"Weekly Pick 3\",\"ContestType\":\"Sports\"},"
                + "\"PreviousLegs\":[{\"ContestId\":17,\"Leg\":1,\"LegDesc\":\"Week 1\",\"LegStatus\":\"Graded\",\"NumPicks\":1}],"
                + "\"CurrentLeg\":{\"ContestId\":17,\"Leg\":2,\"LegDesc\":\"Week 2\",\"LegStatus\":\"Active\",\"NumPicks\":2},"
                + "\"Wagers\":[{\"Id\":5,\"ContestId\":17,\"Leg\":1,\"EntryId\":101,\"Details\":[{\"Play\":\"Home\",\"Description\":\"Team A\",\"Graded\":true}]}]}");
        ContestActivity contest = open(stadium);
        NavController nav = ((NavHostFragment) contest.getSupportFragmentManager().findFragmentById(R.id.fragment_contest_container_view)).getNavController();
        ExpandableListView list = contest.findViewById(R.id.expandable_ListView);
        // Expanding group 0 puts its one entry at row 1, below the header, which is the row the
        // click targets.
        list.expandGroup(0);
        Stadium.await(() -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Stadium.await(() -> legs(contest) != null && legs(contest).getChildCount() == 2);
        // The details request names entry 101, taken from the clicked entry.
        assertEquals(101, new JSONObject(stadium.bodies.get("api/contest/GetEntryDetails")).getLong("EntryId"));

        // the current leg, still short of picks: its pay slip
        legs(contest).getChildAt(1).performClick();
        // Only one slip request is awaited; its body must name entry 101 and the current leg 2.
        Stadium.await(() -> stadium.count("api/contest/GetSportsPlaySlip") == 1);
        assertEquals(R.id.contestPaySlipFragment, nav.getCurrentDestination().getId());
        JSONObject slip = new JSONObject(stadium.bodies.get("api/contest/GetSportsPlaySlip"));
        assertEquals(101, slip.getLong("EntryId"));
        assertEquals(2, slip.getLong("Leg"));

        // the past leg with a pick: its picks
        nav.navigateUp();
        // Back on the entry details, the test waits until the legs list again has both rows before
        // clicking.
        Stadium.await(() -> legs(contest) != null && legs(contest).getChildCount() == 2);
        legs(contest).getChildAt(0).performClick();
        Stadium.await(() -> nav.getCurrentDestination().getId() == R.id.contestPicksFragment);
        assertEquals(R.id.contestPicksFragment, nav.getCurrentDestination().getId());
        // The picks screen shows the contest name from the entry details.
        assertEquals("Weekly Pick 3", ((TextView) contest.findViewById(R.id.contest_picks_title)).getText().toString());

        // the picks' arguments come back whole from a Parcel, as when the screen is restored
        Bundle args = nav.getCurrentBackStackEntry().getArguments();
        EntryLeg shown = args.getParcelable("ENTRY_LEG", EntryLeg.class);
        // The leg is written to a Parcel and read into a new Bundle, and it must give the same
        // texts and contest name.
        EntryLeg restored = parcelled(args).getParcelable("ENTRY_LEG", EntryLeg.class);
        assertEquals(shown.legDesc(), restored.legDesc());
        assertEquals(shown.picksDesc(), restored.picksDesc());
        assertEquals(shown.winLosRecordText(), restored.winLosRecordText());
        assertEquals("Weekly Pick 3", restored.getContest().getName());
        stadium.shutdown();
    }

    @Test
    public void rejectedPositionKeepsItsErrorsThroughAParcel() {
        // the position check of a contest bet submission reply, as the app reads it
        VelveTecPositionValidationResp check = new Gson().fromJson("{\"VelveTecPositionValidationResp\":"
                + "{\"IsValid\":false,\"ErrorMessages\":[{},{}]}}", ContestSubmitSportsBetRes.class).getVelveTecPositionValidationResp();
        // Two empty error entries are enough to check that the list and its length survive the
        // Parcel.
        Bundle args = new Bundle();
        args.putParcelable("CHECK", check);

        VelveTecPositionValidationResp restored = parcelled(args).getParcelable("CHECK", VelveTecPositionValidationResp.class);
        assertFalse(restored.isValid());
        assertNotNull(restored.getErrorMessages());
        assertEquals(2, restored.getErrorMessages().size());
    }

    /**
     * Writes the bundle, rewinds to position 0 to read it back, and recycles the parcel whether or
     * not reading fails. The test class's loader is used to find the bundle's parcelable classes.
     */
    private static Bundle parcelled(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            parcel.setDataPosition(0);
            return parcel.readBundle(ContestActivityTest.class.getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The legs list of the entry details screen; it is null while that screen is not shown, which
     * is why the waits check for null first.
     */
    private static RecyclerView legs(ContestActivity contest) {
        return contest.findViewById(R.id.entry_details_recyclerView);
    }
}
