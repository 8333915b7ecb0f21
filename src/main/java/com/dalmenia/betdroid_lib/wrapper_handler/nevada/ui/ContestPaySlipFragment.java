/*
 * Shows a contest play slip: it reads the entry id, leg and contest name from its arguments,
 * requests the slip from NetWorkService and, on a 2xx reply, wraps it in a SportsPlaySlipViewModel
 * that feeds a ContestSlipAdapter in the expandable list. Pick and tiebreaker events come back
 * through the public methods onPairSelected and onTextChanged, which update the view model and
 * then refresh the footer through updateUI. The footer shows either the continue button, when the
 * view model is valid, or a text listing what is still required. Pressing continue posts the
 * selections as a bet and, on a 2xx reply, navigates to the confirm picks screen with the leg,
 * entry sequence and returned wager. The slip and view model fields stay null until the load
 * succeeds, and every method that reads them depends on that load.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.contest.SportsPlaySlipViewModel;
import com.dalmenia.betdroid_lib.nativeNetwork.model.CreateSportsBetReq;
import com.dalmenia.betdroid_lib.nativeNetwork.model.CreateSportsBetRes;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetSportsPlaySlip;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Response;

public class ContestPaySlipFragment extends Fragment {
    private Button continueButton;
    private TextView noOfPicks;
    private LoadingDialog loadingDialog;

    /**
     * Sent as EntryId in the slip request; it stays 0 unless the arguments carry an EntryId key.
     */
    private long entryId;
    /**
     * Sent as Leg in the slip request; it stays 0 unless the arguments carry a Leg key.
     */
    private long leg;
    /**
     * Shown as the screen title and passed on as CONTEST_NAME to the confirm picks screen.
     */
    private String contestName;

    /**
     * Receives its adapter only after a successful load, so the list is empty until then.
     */
    private ExpandableListView expandableListView = null;
    /**
     * Created from the loaded slip; updateUI, onTextChanged, canSelect, onPairSelected and
     * createSportsBet all call it, so each of them needs a successful load first.
     */
    private SportsPlaySlipViewModel sportsPlaySlipViewModel = null;

    String payslip = "{\n" +
            "\t\"Entry\": {\n" +
            "\t\t\"Id\": 163,\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"EntrySeq\": 1,\n" +
            "\t\t\"WagerFormat\": \"SingleWager\",\n" +
            "\t\t\"ExistingCurrentLegWagers\": 0,\n" +
            "\t\t\"ExistingCurrentLegWagers2X\": 0,\n" +
            "\t\t\"ExistingCurrentLegWagers1XMand\": 0\n" +
            "\t},\n" +
            "\t\"Leg\": {\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"Leg\": 2,\n" +
            "\t\t\"LegDesc\": \"WEEK2\",\n" +
            "\t\t\"PickCutoff\": \"2020-11-21T02:21:51Z\",\n" +
            "\t\t\"LegStatus\": \"Active\",\n" +
            "\t\t\"NumPicks\": 3,\n" +
            "\t\t\"NumPicks2X\": 0\n" +
            "\t},\n" +
            "\t\"Games\": [{\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"Leg\": 2,\n" +
            "\t\t\"SpreadMandatory\": false,\n" +
            "\t\t\"TotalMandatory\": false,\n" +
            "\t\t\"MoneylineMandatory\": false,\n" +
            "\t\t\"TotalScoreMandatory\": true,\n" +
            "\t\t\"GameId\": 5028,\n" +
            "\t\t\"LeagueName\": \"PRO FB QUARTERS\",\n" +
            "\t\t\"Sport\": \"NFL\",\n" +
            "\t\t\"GameStat\": \"Open\",\n" +
            "\t\t\"GameDt\": \"2020-09-11T21:42:34Z\",\n" +
            "\t\t\"Heading\": \"\",\n" +
            "\t\t\"VTeam\": \"1H BUCCS\",\n" +
            "\t\t\"HTeam\": \"1H COWBOYS\",\n" +
            "\t\t\"Lines\": [{\n" +
            "\t\t\t\"GameNumber\": 1,\n" +
            "\t\t\t\"Play\": \"VSpread\",\n" +
            "\t\t\t\"Points\": -30.0,\n" +
            "\t\t\t\"Odds\": -120.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 1,\n" +
            "\t\t\t\"Play\": \"VSpread\",\n" +
            "\t\t\t\"Points\": -30.0,\n" +
            "\t\t\t\"Odds\": -120.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 2,\n" +
            "\t\t\t\"Play\": \"HSpread\",\n" +
            "\t\t\t\"Points\": 30.0,\n" +
            "\t\t\t\"Odds\": 100.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 2,\n" +
            "\t\t\t\"Play\": \"HSpread\",\n" +
            "\t\t\t\"Points\": 30.0,\n" +
            "\t\t\t\"Odds\": 100.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}]\n" +
            "\t}, {\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"Leg\": 2,\n" +
            "\t\t\"SpreadMandatory\": true,\n" +
            "\t\t\"TotalMandatory\": false,\n" +
            "\t\t\"MoneylineMandatory\": false,\n" +
            "\t\t\"TotalScoreMandatory\": false,\n" +
            "\t\t\"GameId\": 5048,\n" +
            "\t\t\"LeagueName\": \"COLL BK 1ST HALF\",\n" +
            "\t\t\"Sport\": \"CBB\",\n" +
            "\t\t\"GameStat\": \"Open\",\n" +
            "\t\t\"GameDt\": \"2020-09-12T00:17:49Z\",\n" +
            "\t\t\"Heading\": \"\",\n" +
            "\t\t\"VTeam\": \"APPALACHIAN ST\",\n" +
            "\t\t\"HTeam\": \"ALCORN STATE\",\n" +
            "\t\t\"Lines\": [{\n" +
            "\t\t\t\"GameNumber\": 9,\n" +
            "\t\t\t\"Play\": \"VSpread\",\n" +
            "\t\t\t\"Points\": -5.0,\n" +
            "\t\t\t\"Odds\": -340.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 10,\n" +
            "\t\t\t\"Play\": \"HSpread\",\n" +
            "\t\t\t\"Points\": 5.0,\n" +
            "\t\t\t\"Odds\": 320.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 11,\n" +
            "\t\t\t\"Play\": \"Over\",\n" +
            "\t\t\t\"Points\": 14.0,\n" +
            "\t\t\t\"Odds\": -450.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 12,\n" +
            "\t\t\t\"Play\": \"Under\",\n" +
            "\t\t\t\"Points\": 14.0,\n" +
            "\t\t\t\"Odds\": 430.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}]\n" +
            "\t}, {\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"Leg\": 2,\n" +
            "\t\t\"SpreadMandatory\": false,\n" +
            "\t\t\"TotalMandatory\": false,\n" +
            "\t\t\"MoneylineMandatory\": false,\n" +
            "\t\t\"TotalScoreMandatory\": false,\n" +
            "\t\t\"GameId\": 5066,\n" +
            "\t\t\"LeagueName\": \"PRO FB TEAM TOTALS\",\n" +
            "\t\t\"Sport\": \"NFL\",\n" +
            "\t\t\"GameStat\": \"Open\",\n" +
            "\t\t\"GameDt\": \"2020-09-11T21:53:32Z\",\n" +
            "\t\t\"Heading\": \"BEARS-LIONS TOTAL PTS SCORED BY\",\n" +
            "\t\t\"VTeam\": \"BEARS\",\n" +
            "\t\t\"HTeam\": \"BEARS\",\n" +
            "\t\t\"Lines\": [{\n" +
            "\t\t\t\"GameNumber\": 3,\n" +
            "\t\t\t\"Play\": \"VSpread\",\n" +
            "\t\t\t\"Points\": -3.0,\n" +
            "\t\t\t\"Odds\": 999999.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 4,\n" +
            "\t\t\t\"Play\": \"HSpread\",\n" +
            "\t\t\t\"Points\": 3.0,\n" +
            "\t\t\t\"Odds\": 999999.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}]\n" +
            "\t}, {\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"Leg\": 2,\n" +
            "\t\t\"SpreadMandatory\": false,\n" +
            "\t\t\"TotalMandatory\": false,\n" +
            "\t\t\"MoneylineMandatory\": false,\n" +
            "\t\t\"TotalScoreMandatory\": false,\n" +
            "\t\t\"GameId\": 5118,\n" +
            "\t\t\"LeagueName\": \"WBSTL\",\n" +
            "\t\t\"Sport\": \"CBB\",\n" +
            "\t\t\"GameStat\": \"Open\",\n" +
            "\t\t\"GameDt\": \"2020-09-12T00:17:54Z\",\n" +
            "\t\t\"Heading\": \"\",\n" +
            "\t\t\"VTeam\": \"ALASKA ANCHORAGE\",\n" +
            "\t\t\"HTeam\": \"AKRON\",\n" +
            "\t\t\"Lines\": [{\n" +
            "\t\t\t\"GameNumber\": 13,\n" +
            "\t\t\t\"Play\": \"VSpread\",\n" +
            "\t\t\t\"Points\": -10.0,\n" +
            "\t\t\t\"Odds\": 999999.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 14,\n" +
            "\t\t\t\"Play\": \"HSpread\",\n" +
            "\t\t\t\"Points\": 10.0,\n" +
            "\t\t\t\"Odds\": 999999.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 15,\n" +
            "\t\t\t\"Play\": \"Over\",\n" +
            "\t\t\t\"Points\": 67.0,\n" +
            "\t\t\t\"Odds\": 999999.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 16,\n" +
            "\t\t\t\"Play\": \"Under\",\n" +
            "\t\t\t\"Points\": 67.0,\n" +
            "\t\t\t\"Odds\": 999999.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}]\n" +
            "\t}, {\n" +
            "\t\t\"ContestId\": 26,\n" +
            "\t\t\"Leg\": 2,\n" +
            "\t\t\"SpreadMandatory\": false,\n" +
            "\t\t\"TotalMandatory\": false,\n" +
            "\t\t\"MoneylineMandatory\": false,\n" +
            "\t\t\"TotalScoreMandatory\": false,\n" +
            "\t\t\"GameId\": 5128,\n" +
            "\t\t\"LeagueName\": \"PRO FOOTBALL\",\n" +
            "\t\t\"Sport\": \"NFL\",\n" +
            "\t\t\"GameStat\": \"Open\",\n" +
            "\t\t\"GameDt\": \"2020-10-10T00:42:00Z\",\n" +
            "\t\t\"Heading\": \"\",\n" +
            "\t\t\"VTeam\": \"DENVER BRONCOS\",\n" +
            "\t\t\"HTeam\": \"1H CARDS\",\n" +
            "\t\t\"Lines\": [{\n" +
            "\t\t\t\"GameNumber\": 5,\n" +
            "\t\t\t\"Play\": \"VSpread\",\n" +
            "\t\t\t\"Points\": -3.0,\n" +
            "\t\t\t\"Odds\": -120.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 6,\n" +
            "\t\t\t\"Play\": \"HSpread\",\n" +
            "\t\t\t\"Points\": 3.0,\n" +
            "\t\t\t\"Odds\": 100.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 7,\n" +
            "\t\t\t\"Play\": \"Over\",\n" +
            "\t\t\t\"Points\": 35.0,\n" +
            "\t\t\t\"Odds\": -130.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}, {\n" +
            "\t\t\t\"GameNumber\": 8,\n" +
            "\t\t\t\"Play\": \"Under\",\n" +
            "\t\t\t\"Points\": 35.0,\n" +
            "\t\t\t\"Odds\": 110.0,\n" +
            "\t\t\t\"IsGamePurchased\": false\n" +
            "\t\t}]\n" +
            "\t}]\n" +
            "}";

    /**
     * Response body of the slip request, null until a 2xx reply arrives; initialize and the bet
     * success handler read its leg and entry from it.
     */
    GetSportsPlaySlip sportsPlaySlip = null;


    /**
     * Puts only CONTEST_NAME into the arguments, so a fragment built here finds no EntryId or Leg
     * key and requests the slip with 0 for both.
     */
    public static ContestPaySlipFragment newInstance(String contestName, String contestLeg) {
        ContestPaySlipFragment fragment = new ContestPaySlipFragment();

        Bundle bundle = new Bundle();
        bundle.putString("CONTEST_NAME", contestName);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contest_slip,
                container, false);
        return view;
    }

    /**
     * Header views that initialize fills once the slip has loaded.
     */
    TextView title;
    TextView description;
    TextView pickCutOff;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Makes the window pan rather than resize when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        description = view.findViewById(R.id.contest_slip_description);
        pickCutOff = view.findViewById(R.id.contest_slip_pick_cutoff);
        expandableListView = view.findViewById(R.id.contest_slip_expandable_ListView);
        title = view.findViewById(R.id.contest_slip_title);
        // The button and the picks text live inside the included continue layout, so they are
        // looked up from it rather than from the root view.
        View continueLayout = view.findViewById(R.id.contest_slip_continue);
        continueButton = continueLayout.findViewById(R.id.contest_slip_continue_button);
        noOfPicks = continueLayout.findViewById(R.id.contest_slip_continue_no_of_picks);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.contest_slip));
        loadingDialog = new LoadingDialog(getActivity());
        // Arguments must be read before the load because the request body uses entryId and leg,
        // and the views above must already be found because the load callback fills them.
        getDataFromBundle();
        loadSportsPaySlip();

        // The clicked button becomes the view from which the navigation controller is found once
        // the bet succeeds.
        continueButton.setOnClickListener(this::createSportsBet);
    }

    /**
     * Posts the current selections as a bet; the loading dialog stays up until one of the two
     * callbacks hides it.
     */
    private void createSportsBet(View view) {
        loadingDialog.showDialog();
        final CreateSportsBetReq req = new CreateSportsBetReq();
        req.setContestId(sportsPlaySlipViewModel.getContestId());
        req.setEntryId(sportsPlaySlipViewModel.getEntryId());
        req.setSelections(sportsPlaySlipViewModel.getSelections());
        // A slip with no total-score tiebreaker game sends 0.0 as the tiebreaker score.
        req.setTieBreakerScore(sportsPlaySlipViewModel.getTotalScoreTiebreakerGame() != null ? sportsPlaySlipViewModel.getTotalScoreTiebreakerGame().getTotalScore() : 0.0);

        // The request object is serialized and parsed back so that it can be passed as the
        // JsonObject that CreateSportsBet takes.
        Gson gson = new Gson();
        String reqString = gson.toJson(req);
        JsonObject jsonObject = gson.fromJson(reqString, JsonObject.class);

        NetWorkService.getInstance(getActivity()).CreateSportsBet(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                // A non-2xx reply only closes the dialog and leaves the user on the slip.
                if (response.isSuccessful()) {
                    CreateSportsBetRes sportsBetRes = (CreateSportsBetRes) response.body();
                    // The confirm picks screen receives the contest name, the leg and entry
                    // sequence from the loaded slip, and the wager from the reply.
                    Bundle data = new Bundle();
                    data.putString("CONTEST_NAME", contestName);
                    data.putParcelable("CONTEST_LEG", sportsPlaySlip.getLeg());
                    data.putLong("ENTRY_SEQ", sportsPlaySlip.getEntry().getEntrySeq());
                    data.putParcelable("WAGER", sportsBetRes.getWager());

                    // findNavController walks up from the clicked view to the nearest navigation
                    // host.
                    Navigation.findNavController(view).navigate(R.id.action_contestPaySlipFragment_to_contestConfirmPicksFragment, data);
                }
            }

            @Override
            public void onFailure(Object t) {
                // A failed call is only printed, and no message is shown to the user.
                System.out.println(t);
                loadingDialog.hideDialog();
            }
        });
    }

    /**
     * Each field is set only when its key is present, so absent keys leave entryId and leg at 0
     * and contestName at null.
     */
    private void getDataFromBundle() {
        if (getArguments() != null) {
            if (getArguments().containsKey("EntryId")) {
                entryId = getArguments().getLong("EntryId");
            }
            if (getArguments().containsKey("Leg")) {
                leg = getArguments().getLong("Leg");
            }

            if (getArguments().containsKey("CONTEST_NAME")) {
                contestName = getArguments().getString("CONTEST_NAME");
            }
        }
    }

    /**
     * Runs after each successful load, once the adapter is set, and needs sportsPlaySlip to be
     * non-null.
     */
    private void initialize() {

        title.setText(contestName);
        // For example, a leg description of WEEK2 with entry sequence 1 gives the text WEEK2 Entry
        // #1.
        description.setText(sportsPlaySlip.getLeg().getLegDesc() + " Entry #" + sportsPlaySlip.getEntry().getEntrySeq());
        pickCutOff.setText("Pick cutoff " + DateUtil.toFriendlyString(sportsPlaySlip.getLeg().getPickCutoff()));

        // Hides the button first; updateUI then shows exactly one of the button and the picks
        // text, according to validity.
        continueButton.setVisibility(View.GONE);
        noOfPicks.setVisibility(View.VISIBLE);

        updateUI();
    }

    /**
     * Reads only the view model, so it can be called after any change to picks or to the
     * tiebreaker.
     */
    public void updateUI() {
        continueButton.setVisibility(sportsPlaySlipViewModel.isValid() ? View.VISIBLE : View.GONE);
        noOfPicks.setVisibility(sportsPlaySlipViewModel.isValid() ? View.GONE : View.VISIBLE);

        // With 2 of 3 picks made, the text starts with 2 of 3 required picks, followed by the view
        // model's mandatory pick message and, while the tiebreaker is invalid, a tiebreaker line.
        String description = sportsPlaySlipViewModel.getSelectedNumPicks() + " of " + sportsPlaySlipViewModel.getRequiredNumPicks() + " required picks\n";
        description += sportsPlaySlipViewModel.mandatoryPickMsg();
        description += sportsPlaySlipViewModel.isTieBreakerValid() ? "" : "Tie breaker selection is required.\n";

        noOfPicks.setText(description);
    }

    /**
     * Stores a new tiebreaker total and assumes the slip has a total-score tiebreaker game, since
     * the getter's result is used without a null check; validate must run before updateUI so that
     * isValid reflects the new total.
     */
    public void onTextChanged(int total) {
        sportsPlaySlipViewModel.getTotalScoreTiebreakerGame().setTotalScore(total);
        sportsPlaySlipViewModel.validate();
        updateUI();
    }

    /**
     * True while fewer than the required number of picks are selected, so a caller can refuse a
     * further pick once the count is reached.
     */
    public boolean canSelect() {
        return !sportsPlaySlipViewModel.isRequiredNumPicksSelected();
    }


    /**
     * Passes a pick or unpick to the view model, then redraws the footer so that the count and the
     * button match it.
     */
    public void onPairSelected(boolean selected) {
        sportsPlaySlipViewModel.onPairSelect(selected);
        updateUI();
    }

    /**
     * Requests the slip with a body of {"EntryId": entryId, "Leg": leg}. If either argument was
     * absent, 0 is sent. On failure a message is shown; on a non-2xx response only the dialog
     * closes. In both cases the list stays empty.
     */
    private void loadSportsPaySlip() {
        loadingDialog.showDialog();
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("EntryId", entryId);
        jsonObject.addProperty("Leg", leg);

        NetWorkService.getInstance(getActivity()).GetSportsPlaySlip(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                loadingDialog.hideDialog();
                if (response.isSuccessful()) {
                    // Stored first because initialize, and later the bet success handler, read it.
                    sportsPlaySlip = (GetSportsPlaySlip) response.body();

                    sportsPlaySlipViewModel = new SportsPlaySlipViewModel(sportsPlaySlip);
                    // The adapter is given this fragment along with the view model's game group
                    // list.
                    final ContestSlipAdapter contestSlipAdapter = new ContestSlipAdapter(ContestPaySlipFragment.this, sportsPlaySlipViewModel.getGameGroupItemList());
                    expandableListView.setAdapter(contestSlipAdapter);
                    // Runs after the adapter is set so that the header and footer reflect the new
                    // view model.
                    initialize();
                }
            }

            @Override
            public void onFailure(Object t) {
                loadingDialog.hideDialog();
                // The fragment may already be detached when the callback runs, in which case no
                // toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to load the play slip.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
