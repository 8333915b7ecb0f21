/*
 * Shows the picks of one contest entry leg. The fragment reads an EntryLeg parcelable from its
 * arguments under "ENTRY_LEG", then fills a title, two description lines and a vertical list that
 * ContestPicksAdapter builds from that leg's wager details. onViewCreated reads the arguments
 * first, so entryLeg is set before any view is filled. The host must be an AppCompatActivity with
 * a support action bar: the cast throws in any other host, and getSupportActionBar returns null
 * when there is no action bar.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.EntryLeg;

public class ContestPicksFragment extends Fragment {

    /**
     * Stays null unless the arguments carry "ENTRY_LEG"; initializeUI dereferences it without a
     * check, so showing the fragment without that key throws a NullPointerException.
     */
    EntryLeg entryLeg = null;

    String makePicks = "{\n" +
            "\t\"Contest\": {\n" +
            "\t\t\"Id\": 26,\n" +
            "\t\t\"Name\": \"TESTCONTESTS\",\n" +
            "\t\t\"ContestType\": \"Sports\",\n" +
            "\t\t\"Status\": \"Active\",\n" +
            "\t\t\"AllowEposPicks\": true,\n" +
            "\t\t\"AllowAwPicks\": true\n" +
            "\t},\n" +
            "\t\"CurrentLeg\": {\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"Leg\": 2,\n" +
            "\t\t\"LegDesc\": \"WEEK2\",\n" +
            "\t\t\"PickCutoff\": \"2020-11-21T02:21:51Z\",\n" +
            "\t\t\"LegStatus\": \"Active\",\n" +
            "\t\t\"NumPicks\": 3,\n" +
            "\t\t\"NumPicks2X\": 0\n" +
            "\t},\n" +
            "\t\"PreviousLegs\": [{\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"Leg\": 1,\n" +
            "\t\t\"LegDesc\": \"WEEK1\",\n" +
            "\t\t\"PickCutoff\": \"2021-01-21T18:11:25Z\",\n" +
            "\t\t\"LegStatus\": \"Active\",\n" +
            "\t\t\"NumPicks\": 2,\n" +
            "\t\t\"NumPicks2X\": 0\n" +
            "\t}],\n" +
            "\t\"Wagers\": [{\n" +
            "\t\t\"Id\": 49,\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"Leg\": 1,\n" +
            "\t\t\"ContestType\": \"Sports\",\n" +
            "\t\t\"EntryId\": 163,\n" +
            "\t\t\"Details\": [{\n" +
            "\t\t\t\"$type\": \"PLEE.Model.Contests.ContestWagerDetailSports, PLEE.Model\",\n" +
            "\t\t\t\"Sport\": \"NFL\",\n" +
            "\t\t\t\"GameNumber\": 0,\n" +
            "\t\t\t\"Play\": \"VSpread\",\n" +
            "\t\t\t\"Points\": -3.0,\n" +
            "\t\t\t\"Odds\": null,\n" +
            "\t\t\t\"Description\": \"1. 1H BUCKS -3\",\n" +
            "\t\t\t\"DescriptionEx\": \"1H BUCKS vs 1H CAVS\",\n" +
            "\t\t\t\"Errors\": null,\n" +
            "\t\t\t\"Graded\": false,\n" +
            "\t\t\t\"Result\": 0,\n" +
            "\t\t\t\"VScore\": null,\n" +
            "\t\t\t\"HScore\": null,\n" +
            "\t\t\t\"Id\": 107,\n" +
            "\t\t\t\"WagerId\": 49\n" +
            "\t\t}, {\n" +
            "\t\t\t\"$type\": \"PLEE.Model.Contests.ContestWagerDetailSports, PLEE.Model\",\n" +
            "\t\t\t\"Sport\": \"NFL\",\n" +
            "\t\t\t\"GameNumber\": 0,\n" +
            "\t\t\t\"Play\": \"Over\",\n" +
            "\t\t\t\"Points\": 12.0,\n" +
            "\t\t\t\"Odds\": null,\n" +
            "\t\t\t\"Description\": \"11. CHICAGO SKY OV 12\",\n" +
            "\t\t\t\"DescriptionEx\": \"CHICAGO SKY vs 1H CAVS\",\n" +
            "\t\t\t\"Errors\": null,\n" +
            "\t\t\t\"Graded\": false,\n" +
            "\t\t\t\"Result\": 0,\n" +
            "\t\t\t\"VScore\": null,\n" +
            "\t\t\t\"HScore\": null,\n" +
            "\t\t\t\"Id\": 108,\n" +
            "\t\t\t\"WagerId\": 49\n" +
            "\t\t}]\n" +
            "\t}]\n" +
            "}";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contest_picks, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.contest_picks));
        getDataFromBundle();
        initializeUI(view);
    }

    private void getDataFromBundle() {
        // getArguments() is called without a null check, so the fragment must be given an
        // arguments Bundle; a Bundle without the key leaves entryLeg null.
        if (getArguments().containsKey("ENTRY_LEG")) {
            entryLeg = getArguments().getParcelable("ENTRY_LEG");
        }
    }

    private void initializeUI(@NonNull View view) {
        TextView title = view.findViewById(R.id.contest_picks_title);
        title.setText(entryLeg.getContest().getName());

        TextView description = view.findViewById(R.id.contest_picks_description);
        // For leg 2 with description WEEK2 this gives "Leg 2 - WEEK2"; a null description gives
        // "Leg 2 - ", keeping the dash instead of printing the text "null".
        description.setText("Leg " + entryLeg.getLeg().getLeg() + " - " + (entryLeg.getLeg().getLegDesc() != null ? entryLeg.getLeg().getLegDesc() : ""));

        TextView description1 = view.findViewById(R.id.contest_picks_description1);
        // Produces "Entry #<seq> (<record>)", with the record text inserted exactly as
        // winLosRecordText returns it.
        description1.setText("Entry #" + entryLeg.getEntrySeq() + " (" + entryLeg.winLosRecordText() + ")");

        RecyclerView recyclerView = view.findViewById(R.id.contest_picks_recyclerView);
        // The adapter gets the activity as its Context and the leg's wager detail list. A new
        // adapter and layout manager are attached each time the view is created, so the list
        // reflects whatever entryLeg held at that moment.
        ContestPicksAdapter adapter = new ContestPicksAdapter(getActivity(), entryLeg.getContestWagerDetail());
        recyclerView.setLayoutManager(new LinearLayoutManager((getActivity())));
        recyclerView.setAdapter(adapter);
    }
}
