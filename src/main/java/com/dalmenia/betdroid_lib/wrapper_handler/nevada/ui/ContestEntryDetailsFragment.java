/*
 * Shows the legs of one contest entry. It reads the entry id, entry name and contest name from its
 * arguments, writes the two names into header views, then requests details for that id while a
 * loading dialog is shown. On success, the response body and a number parsed from the entry name
 * build an EntryDetailsViewModel, and its legs fill the recycler view through an EntriesAdapter.
 * On failure or an unsuccessful response, the dialog closes and the list stays empty.
 * onViewCreated must read the arguments before filling the headers and before building the
 * request, since both depend on them.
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
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.EntryDetailsViewModel;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetEntryDetails;
import com.google.gson.JsonObject;

import retrofit2.Response;

public class ContestEntryDetailsFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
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
    private String mParam1;
    private String mParam2;
    private RecyclerView recyclerView;
    /**
     * Stays 0 when the "EntryId" argument is absent, and the request then sends 0.
     */
    private long entryId;
    private String entryName;
    private String contestName;
    private LoadingDialog loadingDialog;
    public ContestEntryDetailsFragment() {
    }

    /**
     * Stores values under "param1" and "param2", which are not the keys getDataFromBundle reads. A
     * fragment built only this way therefore gets no entry id or names.
     */
    public static ContestEntryDetailsFragment newInstance(String param1, String param2) {
        ContestEntryDetailsFragment fragment = new ContestEntryDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_entry_details, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.entry_details_recyclerView);
        // The dialog is created against the current activity, so the view must be created while
        // the fragment is attached.
        loadingDialog =new LoadingDialog(getActivity());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.entry_details));
        // Must run before initializeUI and loadActiveEntryDetails, which read the fields it sets.
        getDataFromBundle();
        initializeUI(view);
        loadActiveEntryDetails();
    }

    private void initializeUI(@NonNull View view) {
        TextView contestNameView=view.findViewById(R.id.entry_details_contest_name);
        TextView entryNameView=view.findViewById(R.id.entry_details_entry_name);
        contestNameView.setText(contestName);
        entryNameView.setText(entryName);
    }

    private void getDataFromBundle() {
        // getArguments() is used without a null check, so the fragment must be given an arguments
        // bundle. Each key is optional: a missing name leaves its field null, which setText shows
        // as empty text.
        if (getArguments().containsKey("EntryId"))
            entryId = getArguments().getLong("EntryId");

        if (getArguments().containsKey("ENTRY_NAME"))
            entryName = getArguments().getString("ENTRY_NAME");

        if (getArguments().containsKey("CONTEST_NAME"))
            contestName = getArguments().getString("CONTEST_NAME");
    }

    private void loadActiveEntryDetails() {
        loadingDialog.showDialog();
        JsonObject jsonObject = new JsonObject();
        // The request body is a single-property JSON object, for example {"EntryId": 163}.
        jsonObject.addProperty("EntryId", entryId);
        // The callback runs later. Each path hides the dialog before anything else, so the dialog
        // never stays open after a response or a failure.
        NetWorkService.getInstance(getActivity()).GetEntryDetails(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                // A response that is not successful ends here with the dialog closed and no list
                // shown.
                if (response.isSuccessful()) {
                    // Response is used as a raw type, so the body is cast unchecked. A body of
                    // another type fails here.
                    GetEntryDetails getEntryDetails = (GetEntryDetails) response.body();
                    // The entry number is the text after a single '#'. "Entry #3" splits to
                    // ["Entry ", "3"], giving 3. A name with no '#' or more than one gives 0.
                    // "Entry #" also gives 0, because split drops the trailing empty part. "Entry
                    // # 3" gives 3, and text that is not a number after trimming, such as "3a", gives 0.
                    int entryNumber =
                            entryName != null && entryName.contains("#") && entryName.split("#").length == 2
                            ? parseEntryNumber(entryName.split("#")[1])
                            : 0;
                    EntryDetailsViewModel entryDetailsViewModel = new EntryDetailsViewModel(getEntryDetails, entryNumber);
                    // The adapter gets the entry id together with the view model's legs. The
                    // layout manager and adapter are replaced on each successful response.
                    EntriesAdapter activeEntriesAdapter = new EntriesAdapter(entryId, entryDetailsViewModel.getEntryLegs());
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setAdapter(activeEntriesAdapter);
                }
            }

            @Override
            public void onFailure(Object object) {
                loadingDialog.hideDialog();
            }
        });

    }

    /**
     * Trims surrounding spaces before parsing, so " -2 " gives -2. A value outside the int range,
     * such as "3000000000", makes parseInt throw NumberFormatException and gives 0.
     */
    private static int parseEntryNumber(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
