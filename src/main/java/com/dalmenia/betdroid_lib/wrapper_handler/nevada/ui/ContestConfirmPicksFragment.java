/*
 * Shows one contest entry's picks for confirmation and submits them to the server as a sports-bet
 * request. onViewCreated reads configuration and the argument bundle, then builds the UI. The
 * Submit button either sends the wager at once or goes through beacon lookup or device location.
 * Every path ends in submitPicksApiCall, which navigates to the submitted-picks screen on success
 * and shows fault dialogs otherwise. The shared loadingDialog is shown on submit and is hidden on
 * each exit path. onResume and onPause forward the lifecycle to the location service while a
 * location is required.
 */
package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.eventbus.NevadaEvent;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultException2;
import com.dalmenia.betdroid_lib.nativeNetwork.api_fault.ApiFaultReason;
import com.dalmenia.betdroid_lib.nativeNetwork.location.BoundaryResult;
import com.dalmenia.betdroid_lib.nativeNetwork.location.InvalidPositionAction;
import com.dalmenia.betdroid_lib.nativeNetwork.location.LocationException;
import com.dalmenia.betdroid_lib.nativeNetwork.location.LocationProviderState;
import com.dalmenia.betdroid_lib.nativeNetwork.location.NevadaLocationService;
import com.dalmenia.betdroid_lib.nativeNetwork.location.PositionRequiredResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.location.PositionRequiredResult;
import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.BeaconServiceBase;
import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.BeaconServiceDroid;
import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.LicenseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.RequestBeaconResp;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ContestSubmitSportsBetRes;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Leg;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Position;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ValidatePositionResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Wager;
import com.dalmenia.betdroid_lib.nativeNetwork.request.SubmitSportsBetRequest;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.common_lib.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.parceler.apache.commons.lang.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

public class ContestConfirmPicksFragment extends Fragment {

    private NevadaLocationService nevadaLocationService;
    private StringResourcesService stringResourcesService;
    /**
     * Holds the executor made by the latest startLocationRequestTimeOutTimer call; each call
     * replaces it with a new single-thread scheduler, which its own timeout task shuts down.
     */
    private ScheduledExecutorService locationRequestTimeOutService;
    /**
     * Read once in onViewCreated from the configuration; it picks the beacon path or the
     * device-location path in submitPicksCommandExecute, and _beaconService is only assigned when
     * it is true.
     */
    private boolean IsBeaconEnabled;
    private BeaconServiceDroid _beaconService;
    /**
     * Last beacon response from findBeacons. Only the beacon callbacks assign it, so it stays null
     * on the non-beacon path and executeSubmitPicks then falls back to device location.
     */
    private RequestBeaconResp beaconPackageData = null;
    /**
     * True when the location validation precedence setting contains a comma. It decides which
     * dialog text the CustomMessageForLocationFetchingFailure case shows.
     */
    private boolean isFeatureWithCommaSeparated;

    private ProgressBar progressBar;
    /**
     * Shown when Submit is pressed. Each failure branch and the submit success callback must hide
     * it, or it stays on screen.
     */
    private LoadingDialog loadingDialog;

    /**
     * These four values come from the arguments in getDataFromBundle. leg and wager are
     * dereferenced in initializeUI, so the CONTEST_LEG and WAGER keys must be present.
     */
    private String contestName;
    private long entrySeq;
    private Leg leg;
    private Wager wager;
    /**
     * Set true when the timeout timer starts and false when location fails or
     * stopLocationTimeOutTimer runs. The scheduled timeout task only stops location updates while
     * it is still true.
     */
    private boolean isListening;

    public static final String TAG = "SubmitPicks";

    public ContestConfirmPicksFragment() {
        // Required empty public constructor
    }

    public static ContestConfirmPicksFragment newInstance(String param1, String param2) {
        ContestConfirmPicksFragment fragment = new ContestConfirmPicksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contest_confirm_picks, container, false);
    }

    /**
     * Order matters here: services and config flags are read first, then getDataFromBundle fills
     * the contest fields, and only then can initializeUI read them. The action bar cast requires
     * the host to be an AppCompatActivity with a support action bar.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.confirm_picks));
        progressBar=view.findViewById(R.id.progressBar1);
        // Created before the Submit listener is attached, because the listener shows it on every
        // click.
        loadingDialog=new LoadingDialog(getActivity(),"Acquiring Location");

        nevadaLocationService = NevadaLocationService.getInstance(getActivity());
        stringResourcesService = StringResourcesService.getInstance();
        IsBeaconEnabled = SingleInitConfig.getInstance().getConfigSettings().isMobileServiceAppIsBeaconEnabled();
        if(IsBeaconEnabled)
        {
            _beaconService = BeaconServiceDroid.getInstance();
        }
        // Precedence values separated by commas, such as "A,B", set the flag; a single value
        // without a comma leaves it false.
        isFeatureWithCommaSeparated = SingleInitConfig.instance().getConfigSettings().getLocationValidationPrecedence().contains(",");

        getDataFromBundle();
        initializeUI(view);
    }


    /**
     * Acts only when the service reports a location is required. A provider in the Stopped state
     * is moved to Paused before appResume, so resume starts from Paused or from the state left by
     * onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (nevadaLocationService != null) {
            if (nevadaLocationService.isLocationRequired()) {
                if (nevadaLocationService.getLocationState() == LocationProviderState.Stopped)
                    nevadaLocationService.changeState(LocationProviderState.Paused);
                nevadaLocationService.appResume();
            }
        }
    }


    /**
     * Puts the location service to sleep under the same isLocationRequired condition that onResume
     * uses to wake it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (nevadaLocationService != null) {
            if (nevadaLocationService.isLocationRequired()) {
                nevadaLocationService.appSleep();
            }
        }
    }

    /**
     * Fills the labels with fixed text and the bundle values; for example, entrySeq 3 shows "Entry
     * #3". It then binds the wager's pick details to the list.
     */
    private void initializeUI(@NonNull View view) {

        //Text Setup
        view.findViewById(R.id.contest_submitted_picks_header).setVisibility(View.GONE);
        TextView contestTitle = view.findViewById(R.id.contest_confirm_picks_contest_title);
        contestTitle.setText("Contest");
        TextView contestValue = view.findViewById(R.id.contest_confirm_picks_contest_value);
        contestValue.setText(contestName);

        //Entry Values
        TextView title = view.findViewById(R.id.contest_confirm_picks_entry_title);
        title.setText("Entry");
        TextView entryValue = view.findViewById(R.id.contest_confirm_picks_entry_value);
        entryValue.setText("Entry #" + entrySeq);

        //Leg Values
        TextView legTitle = view.findViewById(R.id.contest_confirm_picks_leg_title);
        legTitle.setText("Leg");
        TextView legValue = view.findViewById(R.id.contest_confirm_picks_leg_value);
        legValue.setText(leg.getLegDesc());

        //Picks Values
        TextView pickTitle = view.findViewById(R.id.contest_confirm_picks_picks_title);
        pickTitle.setText("Picks");


        Button submitOK = view.findViewById(R.id.contest_submit_OK_button);
        submitOK.setText("Submit Picks");
        // The loading dialog appears first. When location is required, the work is posted with a
        // 100 ms delay on the main looper, so control returns to that looper and the dialog can be
        // drawn before submitPicksCommandExecute runs on the same thread.
        submitOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.showDialog();
                Logger.d(TAG,"Showing Dialog Started");
                if (nevadaLocationService != null) {
                    if (nevadaLocationService.isLocationRequired()) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                submitPicksCommandExecute();
                            }
                        }, 100);
                    } else {
                        // With no location required, submitBet gets a null response, so the
                        // request carries a null position and no LocationAddress block.
                        submitBet(null, v);
                    }
                } else {
                    submitBet(null, v);
                }

            }
        });


        //RecyclerView for all Picks
        RecyclerView pickRecylerview = view.findViewById(R.id.contest_confirm_picks_recyclerView);
        // The adapter receives the wager's detail list, so each pick in the wager becomes one row.
        ContestConfirmPicksAdapter pickAdatprert = new ContestConfirmPicksAdapter(getActivity(), wager.getDetails());
        pickRecylerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        pickRecylerview.setAdapter(pickAdatprert);
    }


    /**
     * Location updates stop when the fragment is destroyed. Any exception is swallowed, including
     * the one thrown when nevadaLocationService was never set because no view was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            nevadaLocationService.stopLocationUpdates();
        } catch (Exception e) {
        }
    }


    /**
     * getArguments() must be non-null. A missing key leaves its field at the default: null for the
     * name, leg and wager, and 0 for entrySeq.
     */
    private void getDataFromBundle() {
        if (getArguments().containsKey("CONTEST_NAME")) {
            contestName = getArguments().getString("CONTEST_NAME");
        }

        if (getArguments().containsKey("ENTRY_SEQ")) {
            entrySeq = getArguments().getLong("ENTRY_SEQ");
        }

        if (getArguments().containsKey("CONTEST_LEG")) {
            leg = getArguments().getParcelable("CONTEST_LEG");
        }

        if (getArguments().containsKey("WAGER")) {
            wager = getArguments().getParcelable("WAGER");
        }
    }


    /**
     * The position is taken only when both the response and its position are non-null.
     * serializeNulls keeps null fields in the JSON, so a missing position is sent as an explicit
     * null rather than dropped. The JSON is then reparsed into a JsonObject so the extra
     * LocationAddress block can be added before the call.
     */
    private void submitBet(PositionRequiredResponse baseResponse, View navHostView) {
        Position userPosition = (baseResponse != null && baseResponse.getPosition() != null) ? baseResponse.getPosition() : null;
        SubmitSportsBetRequest submitSportsBetRequest = new SubmitSportsBetRequest();
        submitSportsBetRequest.setWager(wager);
        submitSportsBetRequest.setPosition(userPosition);

        //Create JSON REQUEST BODY
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gsonCreate = gsonBuilder.create();
        String jsonLogin = gsonCreate.toJson(submitSportsBetRequest);

        JsonParser parser = new JsonParser();
        JsonObject optD = parser.parse(jsonLogin).getAsJsonObject();
        //attach request parameters to json request
        if (baseResponse != null && baseResponse.getValidationTypeDetails() != null) {
            JsonObject locationObject = new JsonObject();
            locationObject.addProperty("Address", baseResponse.getValidationTypeDetails().getAddress());
            // CheckType is sent as the enum's ordinal, so the number depends on declaration order:
            // the first constant sends 0. Reordering that enum changes what the server receives.
            locationObject.addProperty("CheckType", baseResponse.getValidationTypeDetails().getCheckType().ordinal());
            optD.add("LocationAddress", locationObject);
        }

        submitPicksApiCall(baseResponse, navHostView, optD);
    }


    /**
     * On an HTTP success code, the optional rate-app check runs and the user is then taken to the
     * confirmation page. On an error code, the error body is parsed as ApiFaultException2; only
     * InvalidPosition and ContestLegMaxPicksSubmitted show dialogs, and other fault reasons show
     * nothing beyond the already hidden loading dialog.
     */
    private void submitPicksApiCall(PositionRequiredResponse baseResponse, View navHostView, JsonObject optD) {

        NetWorkService.getInstance(getActivity()).SubmitSportsBet(optD, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                Logger.d(TAG,"Submit Success");
                loadingDialog.hideDialog();
                if (response.isSuccessful()) {
                    // When rate-my-app is enabled, a second call asks whether the player may rate
                    // the app before navigation happens.
                    if (SingleInitConfig.instance().getConfigSettings().isEnableRateMyApp()) {
                        NetWorkService.getInstance(getActivity()).CanPlayerRateApp(new NetWorkCallBacks() {
                            @Override
                            public void onSuccess(Response response2) {
                                if (response2.isSuccessful()) {
                                    // The rate-check body is read as a boolean; true sends the
                                    // sticky rate event before the normal navigation.
                                    if ((boolean) response2.body()) {
                                        sendDisplayRateMyAppEvent();
                                    }
                                    Logger.d("ratemy app", "response " + response2);
                                }
                                navigateToConfirmPage(response, navHostView);
                            }

                            @Override
                            public void onFailure(Object t) {
                                // Navigation happens in both rate-check callbacks, so a failed
                                // rate check never blocks the confirmation page.
                                navigateToConfirmPage(response, navHostView);
                            }
                        });
                    } else {
                        navigateToConfirmPage(response, navHostView);
                    }
                } else {
                    if (response.errorBody() != null) {
                        Gson gson = new Gson();
                        try {
                            ApiFaultException2 apiFaultException =
                                    gson.fromJson(response.errorBody().string(), ApiFaultException2.class);
                            // The fault's position validation decides the dialog. With a device
                            // position, nevadaLocationService.invalidPosition chooses an action
                            // and a dialog appears only for RetryWithNewPosition. Without one, as
                            // on the beacon path that passes a null response, the dialog always
                            // appears.
                            if (apiFaultException.getFaultReason() == ApiFaultReason.InvalidPosition) {
                                ValidatePositionResponse validationResp =
                                        apiFaultException.getPositionValidation();

                                if (validationResp.getValidation() != null) {
                                    if (baseResponse != null && baseResponse.getPosition() != null) {
                                        InvalidPositionAction action = nevadaLocationService.invalidPosition(baseResponse.getPosition(),
                                                validationResp);

                                        if (action == InvalidPositionAction.RetryWithNewPosition) {
                                            UiHelper.showDialog(getActivity(),
                                                    stringResourcesService.getString("Fault.Caption.InvalidPosition"),
                                                    stringResourcesService.getString("Fault.Message.InvalidPosition"));
                                            Logger.d(TAG,"InvalidPositionAction");
                                        }
                                    } else {
                                        UiHelper.showDialog(getActivity(),
                                                stringResourcesService.getString("Fault.Caption.InvalidPosition"),
                                                stringResourcesService.getString("Fault.Message.InvalidPosition"));
                                        Logger.d(TAG,"Failed try agsain");
                                    }
                                }
                            } else if (apiFaultException.getFaultReason() == ApiFaultReason.ContestLegMaxPicksSubmitted) {
                                // The caption is the enum constant's name itself; the message
                                // comes from ApiFaultReason.getErrorMessage.
                                UiHelper.showDialog(getActivity(),
                                        ApiFaultReason.ContestLegMaxPicksSubmitted.name(),
                                        ApiFaultReason.getErrorMessage(apiFaultException));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.d(TAG,"Submit Exception");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object t) {
                // A transport failure hides the dialog and logs; any message to the user comes
                // from elsewhere.
                loadingDialog.hideDialog();
                Logger.d(TAG,"onFailure "+t);
            }
        });

    }

    /**
     * The response body is cast to ContestSubmitSportsBetRes. The next screen gets that body plus
     * the leg, entry number and contest name under the same keys getDataFromBundle reads, but not
     * the wager. navHostView must sit inside a navigation host, or findNavController throws.
     */
    private void navigateToConfirmPage(Response response, View navHostView) {

        ContestSubmitSportsBetRes selectedEvent = (ContestSubmitSportsBetRes) response.body();

        Bundle bundle = new Bundle();
        bundle.putParcelable("SUBMIT_RESPONSE", selectedEvent);
        bundle.putParcelable("CONTEST_LEG", leg);
        bundle.putLong("ENTRY_SEQ", entrySeq);
        bundle.putString("CONTEST_NAME", contestName);
        Logger.d(TAG,"Submit navigating "+Thread.currentThread().getName());
        Navigation.findNavController(navHostView).navigate(R.id.action_contestConfirmPicksFragment_to_contestSubmitPicksFragment, bundle);

    }


    /**
     * Runs the location service's position flow. A valid result submits the bet with that
     * position. An invalid one hides the dialog, clears isListening and shows a reason-specific
     * dialog through handleCallBackPoistionRequired. A LocationException thrown while starting the
     * request shows the generic location error instead.
     */
    private void getPositionAndSubmitPicks(View navHostView) {
        try {
            nevadaLocationService.locationRequiredWrapper(new NevadaLocationService.PositionHandlerCallback() {
                @Override
                public void positionHandler(PositionRequiredResponse baseResponse, boolean validPositionAction) {
                    if (validPositionAction) {
                        Logger.d(TAG,"ValidPositionAction");
                        submitBet(baseResponse, navHostView);
                    } else {
                        loadingDialog.hideDialog();
                        isListening = false;
                        handleCallBackPoistionRequired(baseResponse);
                        Logger.d(TAG,"Not a validPositionAction");
                    }
                }
            });
        } catch (LocationException e) {
            loadingDialog.hideDialog();
            UiHelper.showDialog(getActivity(),
                    stringResourcesService.getString("GeoLocation.LocationError"),
                    stringResourcesService.getString("GeoLocation.LocationErrorDescription"));
            e.printStackTrace();
        }
    }

    /**
     * Marks the fragment as listening and schedules a single check locationTimeOut seconds later,
     * one second with the current value. If isListening is still true when the check runs, a
     * main-thread task stops location updates and shuts the executor down.
     */
    private void startLocationRequestTimeOutTimer() {
        isListening = true;
        String strLocationTimeOut =
                StringResourcesService.getInstance().getString("Network.LocationTimeOut");
        int locationTimeOut = 1;
        Logger.d(TAG,"LocationRequestTimeOutTimer "+locationTimeOut );

        locationRequestTimeOutService = Executors.newScheduledThreadPool(1);

        Runnable timeoutCheck = new Runnable() {
            @Override
            public void run() {

                if (isListening) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            nevadaLocationService.stopLocationUpdates();
                            // shutdownNow runs only if the executor is not already shut down. By
                            // this point the scheduled check has already run, so nothing further
                            // is pending on it.
                            if (!locationRequestTimeOutService.isShutdown()) {
                                Logger.d(TAG,"ShutDown" );
                                locationRequestTimeOutService.shutdownNow();
                            }
                            Logger.d(TAG,"ShutDown "+locationRequestTimeOutService.isShutdown());
                            Logger.d(TAG,"TimeOutTimer DOne But "+ isListening);
                        }
                    });
                }
                Logger.d(TAG,"LocationRequestTimeOutTimer "+ isListening);
            }
        };

        locationRequestTimeOutService.schedule(timeoutCheck, locationTimeOut, TimeUnit.SECONDS);
    }


    /**
     * Clears the listening flag first, so a timeout check that runs later does nothing. It then
     * hides the loading dialog and shows the timeout dialog.
     */
    public void stopLocationTimeOutTimer() {
        isListening = false;
        loadingDialog.hideDialog();
        Logger.d(TAG,"stopLocationTimeOutTimer "+ isListening);
        showTimeOutPopUp();
    }

    private void showTimeOutPopUp() {
        UiHelper.showDialog(getActivity(),
                stringResourcesService.getString("GeoLocation.LocationTimeOut"),
                stringResourcesService.getString("GeoLocation.LocationTimeoutDescription"));
    }



    /**
     * Successful results, NewPositionAcquired and ValidPositionOnFile, show nothing. Any other
     * result first builds the premise WiFi text and then picks a dialog by result. Three of those
     * dialogs substitute the WiFi text for a "{0}" placeholder in their localized string.
     */
    public void handleCallBackPoistionRequired(PositionRequiredResponse baseResponse) {

        String strLocationTimeoutDescription = "";

        BoundaryResult boundaryResult;
        if (!(baseResponse.getResult() == PositionRequiredResult.NewPositionAcquired
                || baseResponse.getResult() == PositionRequiredResult.ValidPositionOnFile)) {

            //region Handle WiFi Enabled Setting
            String premiseWifiNameConfigured = "";
            String[] defaultValue = new String[]{""};

            try {
                Call<ArrayList<String>> wiFiCall = NetWorkService.getInstance(getActivity()).getConfiguredWiFiNames();
                if (wiFiCall != null) {
                    // get() blocks until the synchronous WiFi-names call finishes, on whatever
                    // thread delivered the position callback. The list is joined with newlines:
                    // ["A","B"] gives "\n Connect To:\nA\nB", and an empty list gives "".
                    Response<ArrayList<String>> wiFiNames = (Response<ArrayList<String>>)
                            NetWorkService.getInstance(getActivity()).doSynschrousApi(wiFiCall).get();

                    if (wiFiNames.isSuccessful()) {
                        ArrayList<String> stringArrayList = wiFiNames.body();
                        if (stringArrayList != null) {
                            defaultValue[0] = stringArrayList != null && stringArrayList.size() != 0 ? ("\n Connect To:\n" + StringUtils.join(stringArrayList, "\n")) : "";
                            premiseWifiNameConfigured = defaultValue[0];
                        }
                    } else {
                        defaultValue[0] = "";
                        premiseWifiNameConfigured = defaultValue[0];
                    }
                } else {
                    defaultValue[0] = "";
                    premiseWifiNameConfigured = defaultValue[0];
                }
            } catch (Exception e) {
            }
            //endregion

            switch (baseResponse.getResult()) {

                case NotAllowedByPreference:
                    String boundaryMsg = "";
                    // The boundary result becomes a phrase for the message; a value not listed
                    // leaves the phrase empty. Pressing the dialog button opens
                    // LocationSettingsActivity with the boundary details, so the user can change
                    // the preference that blocked locating.
                    boundaryResult = baseResponse.getBoundaryResult();
                    switch (boundaryResult) {
                        case Inside:
                            boundaryMsg = "inside the jurisdiction";
                            break;
                        case InsideNear:
                            boundaryMsg = "inside the jurisdiction, but near the boundary";
                            break;
                        case Outside:
                            boundaryMsg = "outside the jurisdiction";
                            break;
                        case Near:
                            boundaryMsg = "very near the jurisdictional boundary";
                            break;
                    }
                    final BoundaryResult UpdationType = boundaryResult;

                    UiHelper.showDialog(getActivity(),
                            "Location Required",
                            String.format("The current request requires a location, but your preferences are set to not locate you when you are %s.", boundaryMsg),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BoundaryResultDetails originalRuleData = BoundaryResult.geBoundaryResultData(UpdationType);
                                    Intent intent = new Intent(getActivity(), LocationSettingsActivity.class);
                                    intent.putExtra("LocationOption", originalRuleData);
                                    getActivity().startActivity(intent);
                                }
                            }, null, "");
                    break;

                case CustomMessageForLocationFetchingFailure:
                    // With a comma-separated precedence setting, the turn-off-WiFi timeout text is
                    // shown. Otherwise the WiFi network text is shown with "{0}" replaced: for
                    // example, "Join {0}" with ["A"] becomes "Join \n Connect To:\nA".
                    if (isFeatureWithCommaSeparated) {
                        UiHelper.showDialog(getActivity(),
                                stringResourcesService.getString("GeoLocation.LocationTimeOut"),
                                stringResourcesService.getString("GeoLocation.TurnOffWifiRadioDescription"));
                    } else {
                        String strWifiNetworkDescription = stringResourcesService.getString("GeoLocation.WiFiNetworkDescription");
                        if (strWifiNetworkDescription.contains("{0}")) {
                            strWifiNetworkDescription = strWifiNetworkDescription.replace("{0}", premiseWifiNameConfigured);
                        }
                        UiHelper.showDialog(getActivity(),
                                stringResourcesService.getString("GeoLocation.WiFiNetwork"),
                                strWifiNetworkDescription);
                    }
                    break;

                case CustomMessageForMacAddressVerifyFailure:
                    // Shows the same WiFi network text and substitution as the non-comma branch of
                    // the previous case.
                    String wiFiNetworkDescription = stringResourcesService.getString("GeoLocation.WiFiNetworkDescription");
                    if (wiFiNetworkDescription.contains("{0}")) {
                        wiFiNetworkDescription = wiFiNetworkDescription.replace("{0}", premiseWifiNameConfigured);
                    }
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.WiFiNetwork"),
                            wiFiNetworkDescription);

                    break;

                case NoProviderAvailable:
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.NoProviderAvailable"),
                            stringResourcesService.getString("GeoLocation.NoProviderAvailableDescription"));
                    break;

                case NoPermission:
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.NoPermission"),
                            stringResourcesService.getString("GeoLocation.NoPermissionDescription"));
                    break;

                case ReducedAccuracy:
                    // The dialog button opens the system location source settings screen, where
                    // high-accuracy location can be turned on.
                    UiHelper.showDialog(getActivity(),
                            "Precise Location Required",
                            "If you want place any bet in your US state High Accuracy Location must be enabled on your device settings.",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    getActivity().startActivity(intent);
                                }
                            }, null, "");
                    break;

                case TimedOut:
                    strLocationTimeoutDescription = stringResourcesService.getString("GeoLocation.LocationTimeoutDescription");
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.LocationTimeOut"),
                            strLocationTimeoutDescription);
                    break;

                case TimedOutWifiEnabled:
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.LocationTimeOut"),
                            stringResourcesService.getString("GeoLocation.TurnOffWifiRadioDescription"));
                    break;

                case Error:
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.LocationError"),
                            stringResourcesService.getString("GeoLocation.LocationErrorDescription"));
                    break;

                case WifiDisabled:
                    // Fills "{0}" with the premise WiFi list, as in the WiFi network cases.
                    String strWifiDisabledDescription = stringResourcesService.getString("GeoLocation.WiFiDisabledDescription");
                    if (strWifiDisabledDescription.contains("{0}")) {
                        strWifiDisabledDescription = strWifiDisabledDescription.replace("{0}", premiseWifiNameConfigured);
                    }
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.WiFiDisabled"),
                            strWifiDisabledDescription);
                    break;

                case NotConnectedToPremiseWiFi:
                    // Fills "{0}" with the premise WiFi list, so the user sees which networks to
                    // join.
                    String strNotConnected = stringResourcesService.getString("GeoLocation.NotConnectedToPremiseWiFiDescription");
                    if (strNotConnected.contains("{0}")) {
                        strNotConnected = strNotConnected.replace("{0}", premiseWifiNameConfigured);
                    }
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.NotConnectedToPremiseWiFi"),
                            strNotConnected);
                    break;

                case PositionInvalid: {
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.PositionInvalid"),
                            stringResourcesService.getString("GeoLocation.PositionInvalidDescription"));
                    break;
                }

                case PositionInvalidRetry:
                    // The retry result shows exactly the same dialog as PositionInvalid.
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.PositionInvalid"),
                            stringResourcesService.getString("GeoLocation.PositionInvalidDescription"));
                    break;

                // Cancellation is silent; the loading dialog was already hidden in
                // getPositionAndSubmitPicks.
                case Canceled:
                    break;

                default:
                    UiHelper.showDialog(getActivity(),
                            "Location Failed",
                            "Failed to acquire a location fix. TODO Need to be more specific.");
                    break;

            }


        }
    }


    /**
     * On the beacon path, device location services and location permission are checked first, and
     * each failed check hides the dialog and returns. findBeacons then reports back: null gives a
     * generic error, success submits, ErrorCode 0 shows the Bluetooth message, 608 revalidates the
     * license, and any other code gives the generic error. Without beacons, executeSubmitPicks
     * receives beaconPackageData, and any exception here only logs and hides the dialog.
     */
    private void submitPicksCommandExecute() {
        try {
            if (IsBeaconEnabled) {
                if (!nevadaLocationService.isLocationServiceEnabledInDevice()) {

                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.NoProviderAvailable"),
                            stringResourcesService.getString("GeoLocation.NoProviderAvailableDescription"));
                    loadingDialog.hideDialog();
                    return;
                }

                if (!Utility.checkLocationPermission(getActivity())) {
                    UiHelper.showDialog(getActivity(),
                            stringResourcesService.getString("GeoLocation.NoPermission"),
                            stringResourcesService.getString("GeoLocation.NoPermissionDescription"));
                    loadingDialog.hideDialog();
                    return;
                }

                _beaconService.findBeacons(new BeaconServiceBase.RequestLocationCompletion() {
                    @Override
                    public void requestLocationCompletionSource(RequestBeaconResp response) {
                        // The callback's response replaces the stored beacon data, so the retry
                        // below and later submits see the newest value.
                        beaconPackageData = response;

                        // A null beacon response ends the attempt with a generic VelveTec error
                        // dialog.
                        if (beaconPackageData == null) {
                            loadingDialog.hideDialog();
                            UiHelper.showDialog(getActivity(), stringResourcesService.getString("VelveTec.Error"), stringResourcesService.getString("VelveTec.ErrorDescription"));
                            return;
                        }

                        if (beaconPackageData.Success) {
                            executeSubmitPicks(beaconPackageData);
                        } else {
                            switch (beaconPackageData.ErrorCode) {
                                case 0:
                                    loadingDialog.hideDialog();
                                    UiHelper.showDialog(getActivity(),
                                            stringResourcesService.getString("VelveTec.BluetoothError"),
                                            beaconPackageData.ErrorMessage);
                                    break;
                                case 608:
                                    // License rejected: validate it with the server and retry the beacon lookup
                                    JsonObject optD = new JsonObject();
                                    // The current license string is sent to the server. On
                                    // success, the returned license replaces it and findBeacons
                                    // runs once more. That retry has no 608 branch, so a second
                                    // failure shows a dialog rather than retrying again.
                                    optD.addProperty("License", _beaconService.getLicenseString());
                                    NetWorkService.getInstance(getActivity()).validateVelveTecLicense(optD, new NetWorkCallBacks() {
                                        @Override
                                        public void onSuccess(Response response) {
                                            if (response.isSuccessful()) {
                                                // The body is cast to LicenseResponse, and its
                                                // License field becomes the beacon service's license
                                                // before the retry.
                                                LicenseResponse licenseDetails = (LicenseResponse) response.body();
                                                _beaconService.setLicenseString(licenseDetails.License);
                                                _beaconService.findBeacons(new BeaconServiceBase.RequestLocationCompletion() {
                                                    @Override
                                                    public void requestLocationCompletionSource(RequestBeaconResp response) {
                                                        beaconPackageData = response;
                                                        if (beaconPackageData == null) {
                                                            loadingDialog.hideDialog();
                                                            UiHelper.showDialog(getActivity(),
                                                                    stringResourcesService.getString("VelveTec.Error"),
                                                                    stringResourcesService.getString("VelveTec.ErrorDescription"));
                                                            return;
                                                        }
                                                        if (beaconPackageData.Success) {
                                                            executeSubmitPicks(beaconPackageData);
                                                        } else {
                                                            // In the retry, ErrorCode 0 still shows the beacon's
                                                            // own message; every other code, 608 included, shows
                                                            // the generic error.
                                                            int errorCode = beaconPackageData.ErrorCode;
                                                            loadingDialog.hideDialog();
                                                            if (errorCode == 0) {
                                                                UiHelper.showDialog(getActivity(),
                                                                        stringResourcesService.getString("VelveTec.BluetoothError"),
                                                                        beaconPackageData.ErrorMessage);
                                                            } else {
                                                                UiHelper.showDialog(getActivity(),
                                                                        stringResourcesService.getString("VelveTec.Error"),
                                                                        stringResourcesService.getString("VelveTec.ErrorDescription"));
                                                            }
                                                        }
                                                    }
                                                });
                                            } else {
                                                loadingDialog.hideDialog();
                                                UiHelper.showDialog(getActivity(),
                                                        stringResourcesService.getString("VelveTec.Error"),
                                                        stringResourcesService.getString("VelveTec.ErrorDescription"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Object t) {
                                            loadingDialog.hideDialog();
                                            // NetWorkService shows its own dialog for a fault or no connection.
                                            if (t instanceof String) {
                                                UiHelper.showDialog(getActivity(),
                                                        stringResourcesService.getString("VelveTec.Error"),
                                                        stringResourcesService.getString("VelveTec.ErrorDescription"));
                                            }
                                        }
                                    });

                                    break;
                                default:
                                    loadingDialog.hideDialog();
                                    UiHelper.showDialog(getActivity(),
                                            stringResourcesService.getString("VelveTec.Error"),
                                            stringResourcesService.getString("VelveTec.ErrorDescription"));
                                    break;
                            }
                        }

                    }
                });

            } else {

                // Only the beacon callbacks set beaconPackageData, so with beacons disabled from
                // the start it is null here and executeSubmitPicks takes the device-location path.
                executeSubmitPicks(beaconPackageData);
            }

        } catch (Exception e) {
            Logger.d(TAG,"Contest Picks Failed");
            loadingDialog.hideDialog();
        }
    }


    /**
     * A beacon response sends the VelveTec data with no device position. A null response goes
     * through the device location flow instead.
     */
    private void executeSubmitPicks(RequestBeaconResp response) {
        // The request carries the wager and the beacon's encrypted Data, serialized with nulls
        // kept, so no device position is included. A null baseResponse is passed on, so an
        // InvalidPosition fault on this path always shows the generic invalid-position dialog.
        if (response != null) {
            SubmitSportsBetRequest submitSportsBetRequest = new SubmitSportsBetRequest();
            submitSportsBetRequest.setWager(wager);
            submitSportsBetRequest.setVelveTecEncryptedResponse(response.Data);

            //Create JSON REQUEST BODY
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.serializeNulls();
            Gson gsonCreate = gsonBuilder.create();
            String jsonLogin = gsonCreate.toJson(submitSportsBetRequest);


            submitSportsBetRequest.setVelveTecEncryptedResponse(response.Data);
            JsonParser parser = new JsonParser();
            JsonObject optD = parser.parse(jsonLogin).getAsJsonObject();
            // getView() supplies the view used to find the navigation controller after a
            // successful submit.
            submitPicksApiCall(null, getView(), optD);

        } else {
            // No beacon data: position and submit go through the device location service.
            getPositionAndSubmitPicks(getView());
        }
    }


    /**
     * Hides the loading dialog when the broadcast arrives. The hide is posted to the main looper
     * so the dialog is touched only on the UI thread, whatever thread delivers the broadcast.
     */
    public class LocationTimeoutRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.hideDialog();
                }
            });
        }


    }

    /**
     * Sent as a sticky event on the application event bus with type OPEN_RATE_MYAPP, just before
     * this fragment navigates away.
     */
    private void sendDisplayRateMyAppEvent() {
        BetdroidApplication.instance().getEventBus().sendEventSticky(new NevadaEvent(NevadaEvent.EventType.OPEN_RATE_MYAPP));
    }

}
