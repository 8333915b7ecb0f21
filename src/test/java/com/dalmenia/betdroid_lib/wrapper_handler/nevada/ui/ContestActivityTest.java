package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J16: the contest screen lists my entries from GetActiveEntries, or says there are none. */
@RunWith(RobolectricTestRunner.class)
public class ContestActivityTest {

    private static ContestActivity open(Stadium stadium) {
        // as the lobby's OpenContests message opens it
        int asked = stadium.count("api/contest/GetActiveEntries");
        ContestActivity contest = Robolectric.buildActivity(ContestActivity.class, new Intent(stadium.home, ContestActivity.class)).setup().get();
        ExpandableListView list = contest.findViewById(R.id.expandable_ListView);
        Stadium.await(() -> stadium.count("api/contest/GetActiveEntries") > asked
                && (list.getExpandableListAdapter() != null || contest.findViewById(R.id.contest_my_entries_no_data).isShown()));
        return contest;
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void myEntriesComeFromActiveEntries() throws Exception {
        Stadium stadium = new Stadium("", "").authenticate();
        stadium.reply("api/contest/GetActiveEntries", 200, "{\"EntryGroups\":[{\"ContestId\":17,\"ContestName\":\"Weekly Pick 3\","
                + "\"CurrentLeg\":{\"ContestId\":17,\"Leg\":2,\"LegDesc\":\"Week 2\",\"LegStatus\":\"Active\",\"NumPicks\":2},"
                + "\"Entries\":[{\"Id\":101,\"ContestId\":17,\"EntrySeq\":1,\"WagerFormat\":\"MultiWager\",\"ExistingCurrentLegWagers\":0}]}]}");
        ContestActivity contest = open(stadium);
        ExpandableListView list = contest.findViewById(R.id.expandable_ListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, contest.findViewById(R.id.contest_my_entries_no_data).getVisibility());
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        View header = list.getExpandableListAdapter().getGroupView(0, false, null, list);
        assertEquals("Weekly Pick 3", ((TextView) header.findViewById(R.id.contest_standing_results_child_title)).getText().toString());
        assertEquals("Current leg:Week 2", ((TextView) header.findViewById(R.id.contest_my_entries_header_leg_description)).getText().toString());
        View entry = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertNotNull(entry);
        assertTrue(shows(entry, "Entry #1"));

        stadium.reply("api/contest/GetActiveEntries", 200, "{\"EntryGroups\":[]}");
        contest = open(stadium);
        assertEquals(View.GONE, contest.findViewById(R.id.expandable_ListView).getVisibility());
        assertEquals(View.VISIBLE, contest.findViewById(R.id.contest_my_entries_no_data).getVisibility());
        stadium.shutdown();
    }
}
