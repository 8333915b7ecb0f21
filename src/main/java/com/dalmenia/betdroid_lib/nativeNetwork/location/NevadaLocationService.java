/*
 * Decides whether the device's location allows a bet, by taking location fixes, having the server
 * validate them against a boundary, and showing dialogs on failure. Its progress is kept in the
 * static state field, which only changeState writes; callbacks compare against it when they arrive
 * and drop results from a phase that has already ended. appStart runs performAppStart, which takes
 * a cached or live fix through getInitialFix and validates it. Tracking, when the stored
 * preference allows it, repeats acquirePreemptiveFix on a timer. On demand, positionRequired,
 * positionOnFileRequired and the two precedence-driven entry points reuse a still-valid
 * currentBestFix or run getFix, with a wifi BSSID check as the other check type. The blocking
 * acquisition runs on worker threads, where executors race GPS and network listeners, and the
 * results are posted back to the main looper.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.ApiUtils;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.BeaconServiceBase;
import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.BeaconServiceDroid;
import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.LicenseResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.location.beacon.RequestBeaconResp;
import com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress.LocationAddress;
import com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress.ValidateLocationCheckType;
import com.dalmenia.betdroid_lib.nativeNetwork.location.macaddress.WifiUtil;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Position;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ValidatePositionResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Validation;
import com.dalmenia.betdroid_lib.nativeNetwork.request.ValidPositionReq;
import com.dalmenia.betdroid_lib.nativeNetwork.response.CheckTypeDetailsResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.ValidateLocationAddressResponse;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.BoundaryResultDetails;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LocationPrefOption;
import com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui.LocationSettingsActivity;
import com.dalmenia.common_lib.Logger;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.parceler.apache.commons.collections.CollectionUtils;
import org.parceler.apache.commons.lang.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Every instance shares the static state, currentBestFix and locationService fields, so each one
 * sees the same provider state and the same best fix whichever instance changed them.
 */
public class NevadaLocationService {

    /**
     * Request code passed to startResolutionForResult when the device's location settings need a
     * change by the user; onActivityResult reacts only to results that carry this code.
     */
    public static final int REQUEST_CHECK_SETTINGS = 8888;

    /**
     * Process-wide provider state. changeState is the only writer in this class, and most
     * asynchronous callbacks check it first so that a late reply from an earlier phase, for
     * example a ValidatePosition answer that arrives after PreemptiveFix has ended, changes
     * nothing.
     */
    public static LocationProviderState state = LocationProviderState.Stopped;
    /**
     * Stays true until the first appResume. While it is true, appSleep and clenUp return at once,
     * and that first appResume only clears the flag, so the resume that follows launch does not
     * restart tracking.
     */
    public static boolean isAppInitialLaunch = true;
    /**
     * Request code passed to requestPermissions by requestLocation, for the fine and coarse
     * location permission request.
     */
    public static final int LOCATION_REQUEST_PERMISSIONS = 2222;
    /**
     * Latest fix and its server validation. positionRequired reports it as on file while its
     * validUntil is more than 500 ms in the future; every failed acquisition or validation sets it
     * to null.
     */
    public static LocationFix currentBestFix = null;
    /**
     * Last classification from calculateBoundaryResult. It selects which stored preference
     * Prefs.getLocationPref returns, and it goes back to Unknown on each failure path.
     */
    private BoundaryResult boundaryResult = BoundaryResult.Unknown;
    /**
     * Single-thread scheduler holding the next preemptive fix. It is replaced rather than reused,
     * because stopCancellationTimer shuts it down and a shut-down executor takes no new tasks.
     */
    private ScheduledExecutorService fixSchedulerService;
    /**
     * Two-thread pool created anew by every getInitialFix or getFix run, where invokeAny races the
     * listeners. The timeout check and shutDownLocationExecutorService shut it down to cut a
     * pending wait short.
     */
    private ExecutorService locationFixExecutorService;
    /**
     * Id of the logged-in player. playerLogin refreshes it and playerLogout clears it; each of
     * these re-evaluates the tracking strategy.
     */
    private String userName;
    public static NevadaLocationService locationService = null;
    /**
     * Held weakly so that the shared instance does not keep the activity alive. It provides the
     * context for system services, permission checks, toasts, dialogs, broadcasts and settings
     * resolution.
     */
    private final WeakReference<Activity> mActivity;
    private final StringResourcesService stringResourcesService;
    private LocationManager locationManager;
    /**
     * Scheduler for the one-shot listening timeout; each call to runLocationRequestTimeOutTimer
     * replaces it.
     */
    private ScheduledExecutorService locationRequestTimeOutService;
    /**
     * True when the current precedence lists more than one check type.
     * handleCallBackPoistionOnFileRequired reads it to choose the wifi-radio advice over the
     * network message for CustomMessageForLocationFetchingFailure.
     */
    private boolean isFeatureWithCommaSeparated = false;
    private SettingsClient mSettingsClient;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Comma-separated order of check types such as GPS and MacAddress. The entry points rewrite it
     * in place: they set it to GPS when it is null or empty, and they may move the server-reported
     * last check type to the front, so the change lasts into later calls.
     */
    private String locationValidationPrecedence;
    /**
     * True while the listener or the initial acquisition is active. getRegionData does not start
     * updates while it is set, and the timeout runnable acts only if it is still set when it runs.
     */
    private boolean isListening = false;
    /**
     * Listening timeout in seconds. It is given to each GpsListener and NetworkListener, and
     * getFix(boolean) also uses it as the invokeAny deadline.
     */
    private int locationRequestTimeOut;
    /**
     * Chooses the beacon path in onBeforeWebSellBet instead of the precedence-driven GPS and wifi
     * checks.
     */
    private final boolean IsBeaconEnabled;
    /**
     * True during getInitialFix and false once a bet check starts. When the timeout runnable
     * fires, it broadcasts a timeout only if this is false; otherwise it shuts down the fix
     * executor.
     */
    private boolean isInitialFix;
    private BeaconServiceDroid _beaconService;
    private LocationHelperCallback locationHelperCallBack;
    private PositionOnFileRequiredCallback positionOnFileRequiredCallback;
    /**
     * Counts GPS updates in handleLocationUpdate that did not improve significantly on lastGpsFix.
     * Reaching 3 ends the listening, and getFix resets it for each request.
     */
    private int consecutiveFixesWithoutSignificantImprovement = 0;
    /**
     * Baseline for GPS accuracy comparisons in handleLocationUpdate. startLocationUpdates clears
     * it so that each listening session starts without a baseline.
     */
    private LocationFix lastGpsFix = null;

    /**
     * Sampled at construction and again by each getFix call, forced to false in GPS-only mode.
     * handleLocationUpdate refuses network fixes while it is true. getFix(boolean) and
     * getBestLastKnownLocation read wifi into their own locals instead.
     */
    boolean isWifiEnabled = ApiUtils.checkWfiEnabled(BetdroidApplication.instance());

    /**
     * Set by positionRequired from preferGpsCount. In handleLocationUpdate, when it is true and
     * wifi is off, network fixes are ignored instead of being accepted at once.
     */
    private boolean preferGps = false;
    /**
     * Number of upcoming fix requests that still prefer GPS. invalidPosition sets it to 5, and
     * each acquirePreemptiveFix or positionRequired call uses one; for example, after
     * invalidPosition the next five requests run with GPS preference and the sixth does not.
     */
    private int preferGpsCount = 0;

    /**
     * Creates the shared instance lazily. Later calls return that same instance even when given
     * another activity, so the activity from the first call stays the one held.
     */
    public static NevadaLocationService getInstance(Activity activity) {

        if (locationService == null) {
            locationService = new NevadaLocationService(activity);
        }

        return locationService;

    }

    /**
     * Reads configuration once, when the instance is built: the validation precedence, the
     * location manager, the timeout and whether beacons are on. The beacon service is obtained
     * only when beacons are enabled, so _beaconService stays null otherwise.
     */
    public NevadaLocationService(Activity activity) {

        this.mActivity = new WeakReference<>(activity);
        stringResourcesService = StringResourcesService.getInstance();

        locationValidationPrecedence = SingleInitConfig.instance().getConfigSettings().getLocationValidationPrecedence();
        locationManager = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);

        String locationTimeOut = stringResourcesService.getString("Network.LocationTimeOut");

        // A missing or empty resource gives 60 seconds, and "45" gives 45; Integer.parseInt throws
        // NumberFormatException on any non-numeric text.
        locationRequestTimeOut = (locationTimeOut != null && locationTimeOut.length() > 0) ? Integer.parseInt(locationTimeOut) : 60;

        IsBeaconEnabled = SingleInitConfig.getInstance().getConfigSettings().isMobileServiceAppIsBeaconEnabled();

        if (IsBeaconEnabled) {
            _beaconService = BeaconServiceDroid.getInstance();
        }
    }

    /**
     * Starts only from Stopped: it moves to InitialFix, forgets the previous fix and boundary, and
     * begins the initial acquisition. In every other state, Paused included, it does nothing;
     * leaving Paused is done by appResume.
     */
    public void appStart() {

        if (NevadaLocationService.state != LocationProviderState.Stopped) {
            if (state == LocationProviderState.Paused) {
            }
        } else {
            changeState(LocationProviderState.InitialFix);
            currentBestFix = null;
            boundaryResult = BoundaryResult.Unknown;
            performAppStart();
        }
    }

    /**
     * Pauses when the app goes to the background. It is skipped on the initial launch and when the
     * state is already Paused or Stopped; otherwise it moves to Paused and shuts down the
     * preemptive scheduler, so no re-fix fires while paused.
     */
    public void appSleep() {
        if (isAppInitialLaunch) {
            return;
        }

        if (NevadaLocationService.state == LocationProviderState.Paused
                || NevadaLocationService.state == LocationProviderState.Stopped) {
            return;
        } else {
            changeState(LocationProviderState.Paused);
            stopCancellationTimer();
            Logger.d("Location@@", "appSleep");
        }

    }

    public LocationProviderState getLocationState() {

        return NevadaLocationService.state;

    }

    /**
     * The first call after launch only clears isAppInitialLaunch. Later calls act only from
     * Paused, which they leave for NotTracking, the one state from which locationStrategyChanged
     * starts a new preemptive fix.
     */
    public void appResume() {
        if (isAppInitialLaunch) {
            isAppInitialLaunch = false;
            return;
        }

        if (NevadaLocationService.state != LocationProviderState.Paused) {
            return;
        }

        changeState(LocationProviderState.NotTracking);
        locationStrategyChanged();
        Logger.d("Location@@", "appResume");
    }

    /**
     * Only when the config reports a logged-in player: it records the current user id if it
     * differs from the stored one, ignoring case, and then re-evaluates whether to track.
     */
    public void playerLogin() {
        if (SingleInitConfig.instance().isLoggedIn()) {

            if (userName == null || userName.equalsIgnoreCase(Prefs.getLastUserIdORMlifeID(BetdroidApplication.instance())) == false) {

                userName = Prefs.getLastUserIdORMlifeID(BetdroidApplication.instance());
            }

            locationStrategyChanged();

        }
    }

    /**
     * Acts only if a user was recorded, so a repeated logout does not re-evaluate the strategy.
     */
    public void playerLogout() {
        if (userName != null) {
            userName = null;
            locationStrategyChanged();
        }
    }

    /**
     * Starts a preemptive fix only when the preference for the current boundary is Track and the
     * provider is idle in NotTracking. Otherwise, when it is Tracking, it drops to NotTracking and
     * cancels the scheduled re-fix. InitialFix, PreemptiveFix, RequiredFix and the error states
     * are left unchanged.
     */
    public void locationStrategyChanged() {


        if (Prefs.getLocationPref(BetdroidApplication.instance(), this.boundaryResult) == LocationPrefOption.Track
                && (NevadaLocationService.state == LocationProviderState.NotTracking)) {
            acquirePreemptiveFix();
        } else if (NevadaLocationService.state == LocationProviderState.Tracking) {
            changeState(LocationProviderState.NotTracking);
            stopCancellationTimer();
        }
    }

    /**
     * Background cycle: it enters PreemptiveFix, runs getFix, sends the fix to ValidatePosition,
     * and lets processCurrentBestFixValidation schedule the next cycle. Any failed acquisition or
     * request moves to Tracking without scheduling another cycle.
     */
    private void acquirePreemptiveFix() {

        changeState(LocationProviderState.PreemptiveFix);
        boolean gpsOnly = false;


        // Uses one GPS-preference credit: with preferGpsCount at 2, this cycle runs GPS-only and
        // with GPS preferred, and leaves 1.
        gpsOnly = preferGpsCount > 0;
        if (gpsOnly)
            preferGpsCount -= 1;


        fixedParamsCallback = new FixedParamsCallback() {
            @Override
            public void performAppstartCallback(final FixAcquisitionCompletedParams fixAcquisitionCompletedParams) {

                // This callback runs on the main looper after getFix. If positionRequired or a
                // pause has changed the state in the meantime, the result is dropped.
                if (NevadaLocationService.state != LocationProviderState.PreemptiveFix)
                    return;


                // Only Success continues. Timeout, no provider, no permission and error each move
                // to Tracking and end the cycle.
                switch (fixAcquisitionCompletedParams.getResult()) {
                    case Success: {

                        break;
                    }
                    default: {

                        changeState(LocationProviderState.Tracking);
                        return;
                    }
                }


                LocationFix fix = fixAcquisitionCompletedParams.getFix();

                // Age is computed now, when the payload is built, and is sent as a string together
                // with speed, coordinates and accuracy.
                Position position = new Position();
                position.setAge(String.valueOf(fix.calculateAge()));
                position.setSpeed(fix.getSpeed());
                position.setLongitude(fix.getLongitude());
                position.setLatitude(fix.getLatitude());
                position.setAccuracy(fix.getAccuracy());

                // Drops any validation the fix object carried, so that it counts as unvalidated
                // until the reply attaches a new one.
                fix.setValidation(null);


                JsonObject postValidPositionReq = getValidPositionPayload(position);

                // The request is asynchronous, so the lines after this call run first:
                // currentBestFix receives the unvalidated fix below, and onSuccess later replaces
                // it with the validated one.
                NetWorkService.getInstance(BetdroidApplication.instance()).ValidatePosition(postValidPositionReq, new NetWorkCallBacks() {
                    @Override
                    public void onSuccess(Response response) {

                        if (response.isSuccessful()) {


                            ValidatePositionResponse validatePositionResponse = (ValidatePositionResponse) response.body();

                            if (validatePositionResponse.getValidation() != null) {

                                fixAcquisitionCompletedParams.getFix().setValidation(validatePositionResponse.getValidation());
                                long validUntil;

                                // The validity window is kept only when the server reports that it
                                // stored the validation and gives validFor. Otherwise validUntil 0
                                // makes positionRequired treat the fix as already expired.
                                if (validatePositionResponse.isValidationStored() && validatePositionResponse.getValidation().getValidFor() != null) {

                                    validUntil = validatePositionResponse.getValidation().calulateValidUntil();
                                    fixAcquisitionCompletedParams.getFix().getValidation().setValidUntil(validUntil);
                                } else {
                                    fixAcquisitionCompletedParams.getFix().getValidation().setValidUntil(0);
                                }

                                currentBestFix = fixAcquisitionCompletedParams.getFix();

                            }

                            // If the reply had no validation, currentBestFix is still the
                            // unvalidated fix set below, so processing moves to NotTracking
                            // instead of scheduling.
                            if (NevadaLocationService.state == LocationProviderState.PreemptiveFix)
                                processCurrentBestFixValidation();
                        } else {

                            // A non-successful HTTP reply ends the cycle in Tracking, unless the
                            // state has already moved on.
                            if (NevadaLocationService.state != LocationProviderState.PreemptiveFix)
                                return;

                            changeState(LocationProviderState.Tracking);
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {
                        if (NevadaLocationService.state != LocationProviderState.PreemptiveFix)
                            return;
                        changeState(LocationProviderState.Tracking);

                    }
                });

                if (NevadaLocationService.state != LocationProviderState.PreemptiveFix)
                    return;

                // Publishes the new coordinates at once. Because the validation is null,
                // positionRequired will not count this fix as on file before the reply arrives.
                currentBestFix = fix;
            }
        };


        getFix(gpsOnly, gpsOnly, fixedParamsCallback);
    }

    /**
     * Callback of the most recent preemptive cycle; each acquirePreemptiveFix call replaces it.
     */
    FixedParamsCallback fixedParamsCallback;

    /**
     * Turns the validation on currentBestFix into a boundary and, when the preference for that
     * boundary is Track, schedules the next cycle. currentBestFix must be non-null. Without a
     * validation the provider moves to NotTracking. With a validation but a preference other than
     * Track, the state is left as it is and nothing is scheduled.
     */
    private void processCurrentBestFixValidation() {

        if (currentBestFix.getValidation() != null) {


            boundaryResult = calculateBoundaryResult(currentBestFix.getValidation());


            if (Prefs.getLocationPref(BetdroidApplication.instance(), boundaryResult) == LocationPrefOption.Track) {


                // Delay used when the validation has no validFor.
                long intervalSeconds = 30L;

                if (currentBestFix.getValidation().getValidFor() != null) {

                    // Re-fixes 20 seconds before the validation expires, but never sooner than 30
                    // seconds. For example, expiry 120 s ahead gives 120 - 20 = 100 s, and expiry
                    // 40 s ahead gives 20, which is raised to 30.
                    intervalSeconds = (currentBestFix.getValidation().getValidUntil() - System.currentTimeMillis()) / 1000L;
                    intervalSeconds -= 20;
                    if (intervalSeconds < 30) {
                        intervalSeconds = 30;
                    }
                }


                changeState(LocationProviderState.Tracking);


                runTrackingTimer(intervalSeconds);
            }
        } else {
            changeState(LocationProviderState.NotTracking);
        }
    }

    /**
     * Schedules a single acquirePreemptiveFix after intervalSeconds. Each cycle schedules the next
     * one, so the result is a chain of one-shot runs rather than a fixed-rate timer, and a cycle
     * that fails breaks the chain.
     */
    private void runTrackingTimer(long intervalSeconds) {

        if (fixSchedulerService == null) {
            fixSchedulerService = Executors.newScheduledThreadPool(1);
            runnableToacquireFix = new Runnable() {
                @Override
                public void run() {


                    // Checked again when the run fires, so a change of state after scheduling
                    // cancels the run without any error.
                    if (NevadaLocationService.state == LocationProviderState.Tracking)
                        acquirePreemptiveFix();
                }
            };
            fixSchedulerService.schedule(runnableToacquireFix, intervalSeconds, TimeUnit.SECONDS);

        } else {
            // shutdownNow drops the pending run of the old scheduler, and a fresh scheduler is
            // needed because a shut-down one rejects new tasks. The runnable built on the first
            // call is reused.
            stopCancellationTimer();
            fixSchedulerService = Executors.newScheduledThreadPool(1);
            fixSchedulerService.schedule(runnableToacquireFix, intervalSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * Built once in runTrackingTimer and rescheduled on each later cycle.
     */
    private Runnable runnableToacquireFix;


    /**
     * Marks listening and schedules one check a second later on a new scheduler. If listening is
     * still set when it runs, the check stops updates on the main thread and then either
     * broadcasts LOCATION_REQUEST_TIMEOUT_ACTION, outside the initial phase, or shuts down the fix
     * executor, during the initial phase.
     */
    private void runLocationRequestTimeOutTimer() {
        isListening = true;

        stringResourcesService.getString("Network.LocationTimeOut");
        int timeOut = 1;

        Logger.d("Location@@", "LocationRequestTimeOutTimer " + timeOut);
        // Cancels any earlier check so that only one is pending at a time.
        if (locationRequestTimeOutService != null)
            locationRequestTimeOutService.shutdownNow();
        locationRequestTimeOutService = Executors.newScheduledThreadPool(1);
        Runnable timeoutCheck = new Runnable() {
            @Override
            public void run() {

                if (isListening) {
                    // Moves the stop, the broadcast and the executor shutdown from the scheduler
                    // thread to the main thread.
                    new android.os.Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            stopLocationUpdates();

                            if (!isInitialFix)
                                LocalBroadcastManager.getInstance(mActivity.get()).
                                        sendBroadcast(new Intent("LOCATION_REQUEST_TIMEOUT_ACTION"));
                            else {

                                // shutdownNow interrupts the listener tasks that invokeAny in
                                // getInitialFix is waiting on; the check avoids a second shutdown.
                                if (!locationFixExecutorService.isShutdown()) {
                                    Logger.d("Location@@", "ShutDown");
                                    locationFixExecutorService.shutdownNow();
                                }
                                Logger.d("Location@@", "ShutDown " + locationFixExecutorService.isShutdown());
                            }
                            Logger.d("Location@@", "TimeOutTimer DOne But " + isListening + " " + isInitialFix);
                        }
                    });
                }
                Logger.d("Location@@", "LocationRequestTimeOutTimer " + isListening);
            }
        };
        locationRequestTimeOutService.schedule(timeoutCheck, 1, TimeUnit.SECONDS);
    }

    /**
     * Cancels the pending timeout check. It needs runLocationRequestTimeOutTimer to have created
     * the scheduler first.
     */
    public void stopLocationTimeOutTimer() {
        Logger.d("Location@@", "stopLocationTimeOutTimer ");
        locationRequestTimeOutService.shutdownNow();
    }

    /**
     * Shuts down the preemptive scheduler, which drops its pending run; the next runTrackingTimer
     * call builds a new one.
     */
    private void stopCancellationTimer() {
        if (fixSchedulerService != null && !fixSchedulerService.isTerminated()) {

            fixSchedulerService.shutdownNow();
        }
    }

    /**
     * The single place that writes the shared state. Setting the same value again is ignored, so
     * only real transitions are logged.
     */
    public void changeState(LocationProviderState stateNew) {
        if (stateNew != NevadaLocationService.state) {
            NevadaLocationService.state = stateNew;

            Logger.d("State", " change " + NevadaLocationService.state.name());
        }
    }

    /**
     * Initial flow started by appStart: it takes a fix through getInitialFix, validates it with
     * the server and, while still in InitialFix, settles the boundary. When the server rejects the
     * fix's age, the whole flow runs again, so it repeats until the age is accepted or the state
     * changes.
     */
    public void performAppStart() {

        getInitialFix(new FixedParamsCallback() {
            @Override
            public void performAppstartCallback(FixAcquisitionCompletedParams fixAcquisitionCompletedParams) {

                // Each failure result moves to its own state (Disabled, TimedOut, NotTracking or
                // Error) and clears the boundary and the fix. The default case clears them but
                // leaves the state in InitialFix.
                switch (fixAcquisitionCompletedParams.getResult()) {
                    case Success: {

                        break;
                    }
                    case NoProvidersAvailable: {

                        changeState(LocationProviderState.Disabled);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        return;
                    }
                    case TimedOut: {

                        changeState(LocationProviderState.TimedOut);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        return;
                    }
                    case NoPermission: {
                        changeState(LocationProviderState.NotTracking);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        return;
                    }
                    case Error: {
                        changeState(LocationProviderState.Error);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        return;
                    }
                    default: {

                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        return;
                    }
                }

                final LocationFix fix = fixAcquisitionCompletedParams.getFix();

                Position position = new Position();
                position.setAge(String.valueOf(fix.calculateAge()));
                position.setSpeed(fix.getSpeed());
                position.setLongitude(fix.getLongitude());
                position.setLatitude(fix.getLatitude());
                position.setAccuracy(fix.getAccuracy());

                //Reset validation
                fix.setValidation(null);


                JsonObject postValidPositionReq = getValidPositionPayload(position);

                NetWorkService.getInstance(BetdroidApplication.instance()).ValidatePosition(postValidPositionReq, new NetWorkCallBacks() {
                    @Override
                    public void onSuccess(Response response) {

                        if (response.isSuccessful()) {


                            ValidatePositionResponse validatePositionResponse = (ValidatePositionResponse) response.body();

                            Validation validation = validatePositionResponse.getValidation();


                            fix.setValidation(validation);

                            if (validation != null) {


                                // validUntil is set only when validFor is present; otherwise it
                                // keeps whatever the Validation object already held.
                                if (fix.getValidation().getValidFor() != null) {
                                    long validuntil = validatePositionResponse.getValidation().calulateValidUntil();
                                    fix.getValidation().setValidUntil(validuntil);
                                }

                                // A late reply still leaves its validation on the fix, but it does
                                // not change the state or the boundary.
                                if (state != LocationProviderState.InitialFix)
                                    return;

                                if (!validatePositionResponse.getValidation().isIsAgeValid()) {
                                    Logger.d("Location@@", "performAppStart repeat");
                                    performAppStart();
                                } else {

                                    // calculateBoundaryResult never returns Unknown, so a
                                    // successful age check moves the provider to NotTracking and
                                    // discards the fix; positionRequired will then take a fresh
                                    // one.
                                    boundaryResult = calculateBoundaryResult(validatePositionResponse.getValidation());

                                    if (boundaryResult != BoundaryResult.Unknown) {
                                        changeState(LocationProviderState.NotTracking);

                                        currentBestFix = null;
                                    }
                                }

                            }

                        } else {

                            // A failed HTTP reply or a transport error returns the provider to
                            // Stopped, which is the only state from which appStart can begin
                            // again.
                            if (state != LocationProviderState.InitialFix)
                                return;

                            changeState(LocationProviderState.Stopped);
                            boundaryResult = BoundaryResult.Unknown;
                            currentBestFix = null;
                        }
                    }

                    @Override
                    public void onFailure(Object errorMessage) {

                        if (state != LocationProviderState.InitialFix)
                            return;

                        changeState(LocationProviderState.Stopped);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                    }
                });

            }
        });
    }

    /**
     * The blocking fix attempt runs on a worker thread, and the callback is posted back to the
     * main thread.
     */
    public void getInitialFix(final FixedParamsCallback fixedParamsCallback) {

        // Marks the initial phase, so that a timeout check shuts down the executor instead of
        // broadcasting.
        isInitialFix = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cached fixes up to ten minutes old (600,000 ms) are accepted. The call blocks
                // this thread until a fix or a failure is returned.
                final FixAcquisitionCompletedParams fixAcquisitionCompletedParams = getInitialFix(TimeUnit.MINUTES.toMillis(10), false);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the callback runs, so that a timeout check still pending
                        // becomes a no-op and getRegionData may start updates later.
                        isListening = false;

                        Logger.d("Location@@", "Got Fix");
                        fixedParamsCallback.performAppstartCallback(fixAcquisitionCompletedParams);
                    }
                });
            }
        }).start();
    }

    /**
     * In GPS-only mode wifi is treated as off, so handleLocationUpdate does not reject GPS fixes on
     * wifi grounds. The improvement counter starts again for every fix request.
     */
    public void getFix(final boolean isGpsOnly, final boolean preferGps, final FixedParamsCallback fixedParamsCallback) {

        isWifiEnabled = isGpsOnly ? false : ApiUtils.checkWfiEnabled(BetdroidApplication.instance());
        consecutiveFixesWithoutSignificantImprovement = 0;

        // The blocking getFix(boolean) starts on a worker thread 200 ms later, and the callback is
        // posted back to the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocks this worker for up to the configured timeout; the main-thread
                        // callback then receives either a listener's result or TimedOut.
                        final FixAcquisitionCompletedParams fixAcquisitionCompletedParams = getFix(preferGps);
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                fixedParamsCallback.performAppstartCallback(fixAcquisitionCompletedParams);
                            }
                        });
                    }
                }).start();
            }
        }, 200);
    }

    /**
     * Listener for updates started by startLocationUpdates. stopLocationUpdates removes and nulls
     * it, and it does nothing while this field is null.
     */
    LocationListener locationListener;

    /**
     * Prepares a high-accuracy settings check and a listener that sends each update to
     * handleLocationUpdate with the given callback, then starts updates unless already listening.
     * requestLocation may only ask for permission, in which case no update arrives until this
     * method is called again.
     */
    public void getRegionData(final FixedParamsCallback fixedParamsCallback) {

        buildLocationSettingsRequest();
        mSettingsClient = LocationServices.getSettingsClient(mActivity.get());


        locationListener = new LocationListener() {

            public void onLocationChanged(Location location) {
                Logger.d("Location@@", "onLocationChanged " + location.toString());
                handleLocationUpdate(location, fixedParamsCallback);
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
                Logger.d("Location", "onStatusChanged " + status + " " + extras.toString());
            }

            public void onProviderEnabled(String provider) {
                Logger.d("Location", "onProviderEnabled");

            }

            public void onProviderDisabled(String provider) {
                Logger.d("Location", "onProviderDisabled");

            }
        };

        Logger.d("Location@@", "requestlocation");
        if (!isListening)
            requestLocation();

    }

    /**
     * Removes the listener and clears both it and the location manager. Later,
     * getBestLastKnownLocation fetches a new manager when it is null, and startLocationUpdates
     * registers nothing while it is null.
     */
    @SuppressLint("MissingPermission")
    public void stopLocationUpdates() {

        Logger.d("Location@@", "stopLocationUpdates " + mActivity.get().getLocalClassName());


        if (locationListener != null) {
            isListening = false;
            locationManager.removeUpdates(locationListener);
            locationListener = null;
            locationManager = null;

        }
    }

    /**
     * Decides, for each update, whether the request is finished. Stale updates are dropped. GPS
     * updates are compared with lastGpsFix until three in a row bring no significant gain. A
     * network update ends the request as TimedOut when wifi is on, or as Success when GPS is not
     * preferred; otherwise it is ignored.
     */
    @SuppressLint("MissingPermission")
    public void handleLocationUpdate(Location loc, FixedParamsCallback fixedParamsCallback) {

        if (loc == null)
            return;

        LocationFix fix = createLocationFix(loc);
        long locAge = fix.calculateAge();


        // Updates whose calculateAge exceeds 5 are discarded without touching the baseline or the
        // counter.
        if (locAge > 5) {
            Logger.d("Location@@", "Fix Age >5");
            return;
        }


        if (fix.getLocationSource() == LocationSource.Gps) {
            // The first fresh GPS update becomes the baseline and ends nothing yet.
            if (lastGpsFix == null) {
                lastGpsFix = fix;
                Logger.d("Location@@", "lastGpsFix null " + lastGpsFix.toString());

            } else {
                double accuracyDetla = fix.getAccuracy() - lastGpsFix.getAccuracy();
                boolean isAccuracyImproved = accuracyDetla < 0;

                // Significant means more than 20 m better, or at least 20% better than the
                // baseline. For example, baseline 50 m and new 38 m gives delta -12, which is not
                // below -20 but is at most -10, so it is significant; baseline 200 m and new 175 m
                // gives -25, significant by the absolute rule.
                boolean isSignificantlyBetterAccuracy =
                        isAccuracyImproved &&
                                (accuracyDetla < -20 || accuracyDetla <= -0.2 * lastGpsFix.getAccuracy());

                if (isSignificantlyBetterAccuracy) {
                    lastGpsFix = fix;
                    consecutiveFixesWithoutSignificantImprovement = 0;

                } else {

                    Logger.d("Location@@", "consecutiveFixesWithoutSignificantImprovement " + consecutiveFixesWithoutSignificantImprovement);
                    // The third update in a row without significant gain ends the request. It
                    // reports this update if it was at least slightly better, else the baseline.
                    // For example, baseline 30 m followed by 29, 31 and 28 counts 1, 2, 3; 29
                    // became the baseline, and 28 beats it, so 28 is reported.
                    if (++consecutiveFixesWithoutSignificantImprovement == 3) {


                        stopLocationUpdates();
                        Logger.d("Location@@", "callback " + consecutiveFixesWithoutSignificantImprovement);
                        Logger.d("Location@@", "callback " + isAccuracyImproved + " " + fix.calculateAge() + "  " + lastGpsFix.calculateAge());


                        fixedParamsCallback.performAppstartCallback(
                                new FixAcquisitionCompletedParams(FixAcquisitionResult.Success,
                                        isAccuracyImproved ? fix : lastGpsFix));
                    } else if (isAccuracyImproved) {
                        // A small improvement still replaces the baseline but does not reset the
                        // counter, so comparisons always use the best accuracy seen so far.
                        lastGpsFix = fix;
                    }
                }

            }
        } else if (isWifiEnabled) {
            // A network fix is refused while wifi is on. TimedOut is reported with true as the
            // second argument; positionRequired turns recommendDisableWifi into
            // TimedOutWifiEnabled.
            Logger.d("Location@@", "isWifiEnabled ");

            Logger.e("Applanguage", "Failed to acquire a fix. Network provider was not used because wifi is enabled.");

            stopLocationUpdates();

            fixedParamsCallback.performAppstartCallback(new FixAcquisitionCompletedParams(FixAcquisitionResult.TimedOut, true));
        } else if (preferGps == false) {
            // With wifi off and GPS not preferred, the first fresh network fix is accepted at once
            // and also becomes lastGpsFix.
            stopLocationUpdates();
            lastGpsFix = fix;
            fixedParamsCallback.performAppstartCallback(new FixAcquisitionCompletedParams(FixAcquisitionResult.Success, fix));
        }
    }

    /**
     * Copies a platform Location into a LocationFix stamped with the current time through
     * setAcquired. Only a provider named network, in any letter case, gives Network; every other
     * provider, null and empty included, gives Gps.
     */
    public LocationFix createLocationFix(Location loc) {
        LocationFix fix = new LocationFix();
        fix.setAcquired(System.currentTimeMillis());
        fix.setAccuracy(loc.getAccuracy());
        fix.setSpeed(loc.getSpeed());
        fix.setLatitude(loc.getLatitude());
        fix.setLongitude(loc.getLongitude());

        Calendar.getInstance();

        Logger.d("Location", "speed " + loc.getSpeed() + " " + loc.getProvider());
        if (loc.getProvider() != null && loc.getProvider().length() > 0 && loc.getProvider().equalsIgnoreCase(LocationManager.NETWORK_PROVIDER))
            fix.setLocationSource(LocationSource.Network);
        else
            fix.setLocationSource(LocationSource.Gps);

        Logger.d("Location Fix", "source " + fix.getLocationSource() + " " + loc.getProvider());
        return fix;
    }


    /**
     * Describes a high-accuracy request with a 300,000 ms interval (30000 * 10). It is used only
     * by checkLocationSettings to test the device settings; the updates themselves come from
     * LocationManager.
     */
    private void buildLocationSettingsRequest() {
        LocationRequest mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(30000 * 10);


        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * With both fine and coarse location granted, it starts updates. When the system says a
     * rationale should be shown, it only shows a toast; otherwise it requests both permissions
     * with LOCATION_REQUEST_PERMISSIONS. Neither of the last two paths starts updates.
     */
    public void requestLocation() {

        if (ActivityCompat.checkSelfPermission(mActivity.get(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mActivity.get(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity.get(),
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            Toast.makeText(mActivity.get(), "Permission needed", Toast.LENGTH_LONG).show();
        } else {
            ActivityCompat.requestPermissions(mActivity.get(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    LOCATION_REQUEST_PERMISSIONS);
        }
    }

    /**
     * Checks the device settings against the high-accuracy request first. On success it registers
     * for GPS updates on the looper of the calling thread; on failure it either shows the system
     * resolution, whose answer comes back through onActivityResult, or falls back to network
     * updates when the settings cannot be changed here. getRegionData must have built the client
     * and the request.
     */
    public void startLocationUpdates() {
        Logger.d("Location@@", "startLocationUpdates" + isListening);

        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(mActivity.get(), new OnSuccessListener<LocationSettingsResponse>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {


                        if (locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager)) {
                            // Clearing the baseline makes this listening session rank GPS updates
                            // from scratch.
                            lastGpsFix = null;
                            Logger.d("Location@@", "startLocationUpdates");


                            isListening = true;

                            // Minimum time and distance of zero deliver every GPS update, and
                            // handleLocationUpdate decides when to stop.
                            if (locationListener != null)
                                locationManager.requestLocationUpdates(
                                        LocationManager.GPS_PROVIDER, 0, 0, locationListener, Looper.myLooper());
                        }

                    }
                })
                .addOnFailureListener(mActivity.get(), new OnFailureListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The status code separates a settings problem the user can resolve from
                        // one that cannot be resolved here; other codes are only ignored.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Logger.i("Applanguage", "Location settings are not satisfied. Attempting to upgrade " +
                                        "location settings ");
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    rae.startResolutionForResult(mActivity.get(), REQUEST_CHECK_SETTINGS);
                                } catch (Exception sie) {
                                    Logger.i("Applanguage", "PendingIntent unable to execute request.");
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.";
                                Logger.e("Applanguage", errorMessage);

                                // Falls back to network updates when location is on. Those updates
                                // then follow handleLocationUpdate's network rules: refused with
                                // wifi on, accepted with wifi off unless GPS is preferred.
                                if (LocationManagerCompat.isLocationEnabled(locationManager)) {
                                    lastGpsFix = null;
                                    isListening = true;

                                    locationManager.requestLocationUpdates(
                                            LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, Looper.myLooper());
                                }

                                Toast.makeText(mActivity.get(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                });


    }

    /**
     * Stops active updates before arming the check. runLocationRequestTimeOutTimer sets
     * isListening again, so one second later the check fires unless an acquisition result has
     * cleared the flag by then.
     */
    public void startLocationRequestTimeOutTimer() {

        if (isListening) {
            stopLocationUpdates();
        }
        runLocationRequestTimeOutTimer();
    }

    /**
     * Maps a server validation to a boundary. Valid with validFor under 60 seconds gives
     * InsideNear, for example 45 s, while 300 s or no validFor gives Inside. Invalid with valid
     * accuracy gives Outside, and invalid with invalid accuracy gives Near. An invalid age is only
     * printed and the mapping still runs, so Unknown is never returned.
     */
    private BoundaryResult calculateBoundaryResult(Validation validation) {
        if (!validation.isIsAgeValid())
            try {
                throw new LocationException("Cannot calculate boundary result when position age is invalid.");
            } catch (LocationException e) {
                e.printStackTrace();
            }

        if (validation.isIsValid())
            if (validation.getValidFor() != null && validation.numberOfSecondsValidFor() < 60)
                return BoundaryResult.InsideNear;
            else
                return BoundaryResult.Inside;
        else if (validation.isIsAccuracyValid())
            return BoundaryResult.Outside;
        else
            return BoundaryResult.Near;
    }


    /**
     * On-demand position. Stopped, Paused and RequiredFix throw a LocationException. InitialFix
     * and PreemptiveFix call back with null and still continue, and the callers in this class
     * ignore that null. Next, a fix validated for more than another 500 ms is reported as on file,
     * and a NoTracking preference for the current boundary stops here; otherwise a new fix is
     * taken.
     */
    public void positionRequired(LocationHelperCallback locationHelperCallBack) throws LocationException {
        switch (NevadaLocationService.state) {
            case Stopped:
                throw new LocationException("Provider is not started.");
            case InitialFix:
                locationHelperCallBack.locationHelperCallBack(null);
                break;
            case Paused:
                throw new LocationException("Provider is not started.");
            case PreemptiveFix:
                locationHelperCallBack.locationHelperCallBack(null);
                break;
            case RequiredFix:
                throw new LocationException("Provider is already in the process of acquiring a position.");
            case Error:
            case NotTracking:
            case TimedOut:
            case Disabled:
            case Tracking:
                break;
            default:
                throw new LocationException("Unsupported state: " + NevadaLocationService.state);
        }

        // For example, validUntil 2,000 ms ahead counts as on file, while 400 ms ahead, 0, or a
        // missing validation leads to a new fix.
        if (currentBestFix != null && currentBestFix.getValidation() != null && (currentBestFix.getValidation().getValidUntil() - System.currentTimeMillis()) > 500) {
            locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.ValidPositionOnFile));
            return;
        }
        if (Prefs.getLocationPref(BetdroidApplication.instance(), this.boundaryResult).equals(LocationPrefOption.NoTracking)) {
            locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.NotAllowedByPreference));
            return;
        }

        // Runs on the main thread after getFix. Each outcome sets the state and sends a
        // PositionRequiredResponse. Success stores the unvalidated fix and returns its coordinates
        // as NewPositionAcquired, and positionOnFileRequired then sends them for validation.
        FixedParamsCallback callback = new FixedParamsCallback() {

            @Override
            public void performAppstartCallback(FixAcquisitionCompletedParams fixAcquisitionCompletedParams) {

                switch (fixAcquisitionCompletedParams.getResult()) {
                    case Success: {

                        LocationFix fix = fixAcquisitionCompletedParams.getFix();
                        Position position = new Position();
                        position.setAge(String.valueOf(fix.calculateAge()));
                        position.setSpeed(fix.getSpeed());
                        position.setLongitude(fix.getLongitude());
                        position.setLatitude(fix.getLatitude());
                        position.setAccuracy(fix.getAccuracy());
                        // Success goes back to NotTracking, not Tracking. The preemptive chain
                        // restarts only through locationStrategyChanged or when a later validation
                        // reaches processCurrentBestFixValidation.
                        changeState(LocationProviderState.NotTracking);
                        currentBestFix = fixAcquisitionCompletedParams.getFix();
                        locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.NewPositionAcquired, position, null));
                        break;
                    }

                    case ReducedAccuracy: {
                        changeState(LocationProviderState.NotTracking);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.ReducedAccuracy));
                        return;
                    }
                    case NoProvidersAvailable: {
                        changeState(LocationProviderState.Disabled);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.NoProviderAvailable));
                        return;
                    }
                    case NoPermission: {
                        changeState(LocationProviderState.NotTracking);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.NoPermission));
                        return;
                    }
                    case TimedOut: {
                        changeState(LocationProviderState.TimedOut);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        // handleLocationUpdate sets this flag when it refused a network fix
                        // because wifi was on.
                        if (fixAcquisitionCompletedParams.recommendDisableWifi) {
                            locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.TimedOutWifiEnabled));
                            return;
                        } else {
                            locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.TimedOut));
                            return;
                        }
                    }
                    case Error: {
                        changeState(LocationProviderState.Error);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        if (fixAcquisitionCompletedParams.getLocationException() != null) {

                            locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse((LocationException) fixAcquisitionCompletedParams.getLocationException()));
                        } else {
                            locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.Error));
                        }
                        return;
                    }

                    default: {
                        changeState(LocationProviderState.Error);
                        boundaryResult = BoundaryResult.Unknown;
                        currentBestFix = null;
                        locationHelperCallBack.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.Error));
                        return;
                    }

                }
            }
        };

        // The state becomes RequiredFix before the acquisition begins, so a second
        // positionRequired call throws meanwhile. The preemptive scheduler is cancelled, so no
        // background cycle fires during this request.
        changeState(LocationProviderState.RequiredFix);
        // Uses a GPS-preference credit as acquirePreemptiveFix does. The field is set here, and
        // handleLocationUpdate reads it.
        preferGps = preferGpsCount > 0;
        if (preferGps)
            preferGpsCount -= 1;


        Logger.d("Location@@", "positionRequired");

        stopCancellationTimer();
        // isGpsOnly is false, so the wifi flag is read again; preferGps decides whether the
        // network listener may join the race.
        getFix(false, preferGps, callback);

    }

    /**
     * Location gate before a bet, reported through the given callback. With beacons it checks the
     * providers and the permission, then asks the beacon service for a package. Otherwise, unless
     * the config disables location, it runs the GPS path (positionOnFileRequired) and the wifi
     * address path (validateMACAddressesAtLocation) in the configured order, and passes the
     * results through handleCallBackPoistionOnFileRequired, which also shows the dialogs.
     */
    public void onBeforeWebSellBet(final PositionOnFileRequiredCallback positionOnFileRequiredCallbackFromCCB) {

        if (IsBeaconEnabled) {
            if (!isLocationServiceEnabledInDevice()) {

                UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.NoProviderAvailable"),
                        stringResourcesService.getString("GeoLocation.NoProviderAvailableDescription"));
                positionOnFileRequiredCallbackFromCCB.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.BeaconPackageFailed));
                return;
            }

            if (!Utility.checkLocationPermission(mActivity.get())) {

                UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.NoPermission"),
                        stringResourcesService.getString("GeoLocation.NoPermissionDescription"));
                positionOnFileRequiredCallbackFromCCB.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.BeaconPackageFailed));
                return;
            }

            _beaconService.findBeacons(new BeaconServiceBase.RequestLocationCompletion() {
                @Override
                public void requestLocationCompletionSource(final RequestBeaconResp beaconPackageData) {


                    // A null package is treated as a beacon error: a dialog is shown and the
                    // caller gets BeaconPackageFailed.
                    if (beaconPackageData == null) {
                        UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("VelveTec.Error"),
                                stringResourcesService.getString("VelveTec.ErrorDescription"));
                        positionOnFileRequiredCallbackFromCCB.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.BeaconPackageFailed));
                        return;
                    }
                    if (beaconPackageData.Success) {
                        positionOnFileRequiredCallbackFromCCB.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.BeaconPackageSuccess, null, null, null, beaconPackageData.Data));
                    } else {
                        // Error code 0 shows the returned message, and 608 renews the license with
                        // the server and scans again. Whatever the code, the caller gets
                        // BeaconPackageFailed straight after the switch, so a successful rescan
                        // afterwards sends a second, successful callback.
                        switch (beaconPackageData.ErrorCode) {

                            case 0:
                                UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("VelveTec.BluetoothError"), beaconPackageData.ErrorMessage);
                                break;
                            case 608:

                                JsonObject gcLicenseRequest = new JsonObject();


                                // The current license string is sent; a successful reply's license
                                // replaces it before the rescan, and a failed request ends there.
                                gcLicenseRequest.addProperty("License", _beaconService.getLicenseString());

                                NetWorkService.getInstance(mActivity.get()).validateVelveTecLicense(gcLicenseRequest,
                                        new NetWorkCallBacks() {
                                            @Override
                                            public void onSuccess(Response response) {

                                                if (response.isSuccessful()) {
                                                    LicenseResponse licenseResponseResult = (LicenseResponse) response.body();
                                                    _beaconService.setLicenseString(licenseResponseResult.License);


                                                    _beaconService.findBeacons(new BeaconServiceBase.RequestLocationCompletion() {
                                                        @Override
                                                        public void requestLocationCompletionSource(RequestBeaconResp retryBeaconPackageData) {

                                                            if (retryBeaconPackageData != null && retryBeaconPackageData.Success) {
                                                                positionOnFileRequiredCallbackFromCCB.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.BeaconPackageSuccess, null, null, null, retryBeaconPackageData.Data));
                                                            }
                                                            else if (retryBeaconPackageData != null && retryBeaconPackageData.ErrorCode == 0) {
                                                                UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("VelveTec.BluetoothError"), retryBeaconPackageData.ErrorMessage);
                                                            }
                                                            else {
                                                                UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("VelveTec.Error"),
                                                                        stringResourcesService.getString("VelveTec.ErrorDescription"));
                                                            }
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onFailure(Object errorMessage) {

                                            }
                                        });

                                break;
                            default:
                                break;
                        }

                        positionOnFileRequiredCallbackFromCCB.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.BeaconPackageFailed));
                    }

                }
            });
        } else {


            try {


                // When the config disables location, the check passes at once as
                // ValidPositionOnFile.
                if (isLocationRequired()) {
                    isInitialFix = false;
                    final PositionOnFileRequiredResponse[] positionOnFileRequiredResponse = {null};
                    // Asks the server which check type the player used last. When the server's
                    // current order equals the precedence, ignoring case, and that type is listed,
                    // the type is moved to the front in lower case. For example, GPS,MacAddress
                    // with last type macaddress becomes macaddress,gps. Any failure leaves the
                    // precedence unchanged.
                    if (locationValidationPrecedence != null && locationValidationPrecedence.isEmpty() == false) {

                        try {

                            Call<CheckTypeDetailsResponse> call = NetWorkService.getInstance(mActivity.get()).getPlayerLastBetCheckTypeInfo();


                            Future<?> f = NetWorkService.getInstance(mActivity.get()).doSynschrousApi(call);


                            try {

                                // get() blocks the calling thread until the request completes.
                                retrofit2.Response<CheckTypeDetailsResponse> checkTypeDetailsResponseResponse = (retrofit2.Response<CheckTypeDetailsResponse>) f.get();
                                Logger.d("Execcutor", "afteerr response");
                                if (checkTypeDetailsResponseResponse.isSuccessful()) {

                                    CheckTypeDetailsResponse checkTypeDetailsResponse = checkTypeDetailsResponseResponse.body();

                                    if (checkTypeDetailsResponse != null && checkTypeDetailsResponse.getCheckType() != null) {

                                        String checkType = checkTypeDetailsResponse.getCheckType().toLowerCase();

                                        if (locationValidationPrecedence.equalsIgnoreCase(checkTypeDetailsResponse.getCurrentcheckOrder())) {

                                            List<String> items = new ArrayList<>(Arrays.asList(locationValidationPrecedence.toLowerCase().split(",")));

                                            if (items.contains(checkType)) {

                                                items.remove(checkType);

                                                items.add(0, checkType);

                                                locationValidationPrecedence = StringUtils.join(items, ",");


                                            }

                                        }
                                    }


                                }
                                Logger.d("Execcutor", "afteerr");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (ExecutionException e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            Logger.d("Async", "Exception");
                        }
                    } else {
                        // No configured precedence means GPS only; the field keeps this value for
                        // later calls.
                        locationValidationPrecedence = "GPS";
                    }

                    // A comma means several check types, tried in order, each falling back to the
                    // next.
                    isFeatureWithCommaSeparated = locationValidationPrecedence.contains(",") ? true : false;


                    if (isFeatureWithCommaSeparated == true) {

                        List<String> items = Arrays.asList(locationValidationPrecedence.split(","));

                        // GPS first: a valid or new position passes. Any other outcome falls back
                        // to the wifi address check when permission is granted, and is reported as
                        // NoPermission when it is not.
                        if (items.get(0).equalsIgnoreCase("GPS")) {
                            positionOnFileRequired(new PositionOnFileRequiredCallback() {
                                @Override
                                public void positionOnFileRequiredCallback(PositionOnFileRequiredResponse positionOnFileRequiredResponse1) {

                                    if (positionOnFileRequiredResponse1 == null)
                                        return;

                                    positionOnFileRequiredResponse[0] = positionOnFileRequiredResponse1;

                                    if (positionOnFileRequiredResponse1.getResult() == PositionOnFileRequiredResult.ValidPositionOnFile ||
                                            positionOnFileRequiredResponse1.getResult() == PositionOnFileRequiredResult.NewPositionAcquired) {

                                        // This success is reported with only the flag and the
                                        // result; the GPS position details are not passed on.
                                        positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.ValidPositionOnFile);
                                        handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);
                                    } else {


                                        if (checkLocationPermission()) {

                                            validateMACAddressesAtLocation(ValidateLocationCheckType.MACADDRESS, new LocationHelperCallback() {
                                                @Override
                                                public void locationHelperCallBack(PositionRequiredResponse positionRequiredResponse) {

                                                    // Starts from the wifi check's own result, converted
                                                    // to the on-file enum, and upgrades it to
                                                    // ValidPositionOnFile on success, keeping the
                                                    // position and address details.
                                                    positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(false, positionRequiredResponse.getPositionOnFileRequiredResult(), null, positionRequiredResponse.getPosition(), positionRequiredResponse.getValidationTypeDetails());


                                                    if (positionRequiredResponse.getResult() == PositionRequiredResult.ValidPositionOnFile ||
                                                            positionRequiredResponse.getResult() == PositionRequiredResult.NewPositionAcquired) {

                                                        positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.ValidPositionOnFile, null, positionRequiredResponse.getPosition(), positionRequiredResponse.getValidationTypeDetails());

                                                    }
                                                    handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);
                                                }
                                            });

                                        } else {
                                            positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.NoPermission);
                                            handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Wifi address first. When it fails, GPS is tried only if GPS or gps
                            // appears in the list; otherwise the wifi failure itself is reported.
                            if (checkLocationPermission()) {
                                if (checkLocationPermission()) {
                                    validateMACAddressesAtLocation(ValidateLocationCheckType.MACADDRESS, new LocationHelperCallback() {
                                        @Override
                                        public void locationHelperCallBack(final PositionRequiredResponse positionRequiredResponse1) {

                                            positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(false, positionRequiredResponse1.getPositionOnFileRequiredResult(), null, positionRequiredResponse1.getPosition(), positionRequiredResponse1.getValidationTypeDetails());

                                            if (positionRequiredResponse1.getResult() == PositionRequiredResult.ValidPositionOnFile ||
                                                    positionRequiredResponse1.getResult() == PositionRequiredResult.NewPositionAcquired) {


                                                positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.ValidPositionOnFile, null, positionRequiredResponse1.getPosition(), positionRequiredResponse1.getValidationTypeDetails());

                                                handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);
                                            } else {

                                                if (items.contains("GPS") || items.contains("gps")) {

                                                    try {
                                                        positionOnFileRequired(new PositionOnFileRequiredCallback() {


                                                            @Override
                                                            public void positionOnFileRequiredCallback(PositionOnFileRequiredResponse positionOnFileRequiredResponse2) {

                                                                if (positionOnFileRequiredResponse2 == null)
                                                                    return;
                                                                positionOnFileRequiredResponse[0] = positionOnFileRequiredResponse2;

                                                                if (positionOnFileRequiredResponse2.getResult() == PositionOnFileRequiredResult.ValidPositionOnFile ||
                                                                        positionOnFileRequiredResponse2.getResult() == PositionOnFileRequiredResult.NewPositionAcquired) {


                                                                    positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.ValidPositionOnFile);

                                                                }
                                                                handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);

                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        // An exception while starting the GPS path is
                                                        // reported as
                                                        // CustomMessageForLocationFetchingFailure, which
                                                        // gives the wifi-radio dialog because several types
                                                        // are configured.
                                                        positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.CustomMessageForLocationFetchingFailure);
                                                        handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);

                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.NoPermission);
                                    handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);
                                }
                            } else {
                                positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.NoPermission);
                                handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);
                            }

                        }
                    } else {

                        // Single check type: GPS and MacAddress are compared without case, and a
                        // value that matches neither starts no check.
                        if (locationValidationPrecedence.equalsIgnoreCase("GPS")) {

                            try {
                                positionOnFileRequired(new PositionOnFileRequiredCallback() {


                                    @Override
                                    public void positionOnFileRequiredCallback(PositionOnFileRequiredResponse positionOnFileRequiredResponse1) {
                                        if (positionOnFileRequiredResponse1 == null)
                                            return;
                                        positionOnFileRequiredResponse[0] = positionOnFileRequiredResponse1;

                                        if (positionOnFileRequiredResponse1.getResult() == PositionOnFileRequiredResult.ValidPositionOnFile ||
                                                positionOnFileRequiredResponse1.getResult() == PositionOnFileRequiredResult.NewPositionAcquired) {


                                            // Unlike the multi-type GPS path, success here keeps
                                            // the position and address info from the GPS result.
                                            positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.ValidPositionOnFile, null, positionOnFileRequiredResponse1.getPositionInfo(), positionOnFileRequiredResponse1.getAddressInfo());

                                        }
                                        handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);

                                    }
                                });
                            } catch (Exception e) {
                                positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.CustomMessageForLocationFetchingFailure);
                                handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);
                                e.printStackTrace();
                            }

                        }

                        if (locationValidationPrecedence.equalsIgnoreCase("MacAddress")) {
                            if (checkLocationPermission()) {
                                validateMACAddressesAtLocation(ValidateLocationCheckType.MACADDRESS, new LocationHelperCallback() {
                                    @Override
                                    public void locationHelperCallBack(final PositionRequiredResponse positionRequiredResponse1) {

                                        positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(false, positionRequiredResponse1.getPositionOnFileRequiredResult(), null, positionRequiredResponse1.getPosition(), positionRequiredResponse1.getValidationTypeDetails());


                                        if (positionRequiredResponse1.getResult() == PositionRequiredResult.ValidPositionOnFile ||
                                                positionRequiredResponse1.getResult() == PositionRequiredResult.NewPositionAcquired) {

                                            positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.ValidPositionOnFile, null, positionRequiredResponse1.getPosition(), positionRequiredResponse1.getValidationTypeDetails());

                                        }
                                        handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);
                                    }
                                });
                            } else {
                                positionOnFileRequiredResponse[0] = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.NoPermission);
                                handleCallBackPoistionOnFileRequired(positionOnFileRequiredResponse[0], positionOnFileRequiredCallbackFromCCB);
                            }
                        }
                    }

                } else {
                    positionOnFileRequiredCallbackFromCCB.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.ValidPositionOnFile));
                }
            } catch (Exception ex) {

                // Any exception that escapes the flow above shows a timeout dialog and reports
                // Error.
                UiHelper.showDialog(mActivity.get(), "Locations Timeout", "The application was not able to acquire a location. Turning off your device's wifi radio may improve location performance.");

                positionOnFileRequiredCallbackFromCCB.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.Error));


            }
        }
    }


    /**
     * Wraps the position in a ValidPositionReq and converts it to JSON and back with Gson to get
     * the JsonObject the network call takes; the field names follow Gson's default serialization
     * of that request.
     */
    private JsonObject getValidPositionPayload(Position position) {

        ValidPositionReq validPositionReq = new ValidPositionReq();
        validPositionReq.setPosition(position);

        Gson gson = new Gson();
        JsonObject postValidPositionReq = gson.fromJson(gson.toJson(validPositionReq), JsonObject.class);

        return postValidPositionReq;
    }

    /**
     * Reports a rejected validation. It gives PositionInvalidRetry when invalidPosition recommends
     * a new position, and PositionInvalid for every other action, UserEnableGps included.
     */
    public void onPositionFileRequiredFail(Position position, ValidatePositionResponse responseValidatePosition, final PositionOnFileRequiredCallback positionOnFileRequiredCallback) {


        InvalidPositionAction invalidPositionReason = invalidPosition(position, responseValidatePosition);


        PositionOnFileRequiredResult positionOnFileRequiredResult = PositionOnFileRequiredResult.PositionInvalid;

        if (invalidPositionReason == InvalidPositionAction.RetryWithNewPosition)
            positionOnFileRequiredResult = PositionOnFileRequiredResult.PositionInvalidRetry;

        positionOnFileRequiredCallback.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, positionOnFileRequiredResult));

    }


    /**
     * Applies a rejected validation to currentBestFix and chooses what to do next. Only a position
     * equal in latitude, longitude and accuracy to currentBestFix is handled; any other gives Fail
     * and changes nothing. An invalid age expires the fix and asks for a retry. A Near boundary
     * from a network fix with invalid accuracy sets five GPS-preferring requests and asks for a
     * retry, or for the user to enable GPS when it is off.
     */
    public InvalidPositionAction invalidPosition(Position position, ValidatePositionResponse validatePositionResponse) {

        InvalidPositionAction invalidPosition = InvalidPositionAction.Fail;

        // The exact comparison matches only a position whose fields were copied from this same
        // fix.
        if (currentBestFix == null
                || currentBestFix.getLatitude() != position.getLatitude()
                || currentBestFix.getLongitude() != position.getLongitude()
                || currentBestFix.getAccuracy() != position.getAccuracy())
            return invalidPosition;

        currentBestFix.setValidation(validatePositionResponse.getValidation());
        if (!validatePositionResponse.getValidation().isIsAgeValid()) {
            // validUntil 0 makes positionRequired treat the fix as expired, so the retry takes a
            // new one.
            currentBestFix.getValidation().setValidUntil(0);
            return InvalidPositionAction.RetryWithNewPosition;
        } else {

            long validUntil;


            if (validatePositionResponse.getValidation().getValidFor() != null) {

                validUntil = validatePositionResponse.getValidation().calulateValidUntil();
                currentBestFix.getValidation().setValidUntil(validUntil);
            } else {
                currentBestFix.getValidation().setValidUntil(0);
            }
            boundaryResult = calculateBoundaryResult(validatePositionResponse.getValidation());
            // Any other boundary, or a GPS-sourced fix, returns Fail without going through
            // processCurrentBestFixValidation.
            if (boundaryResult != BoundaryResult.Near || currentBestFix.getLocationSource() != LocationSource.Network)
                return invalidPosition;
            // Near the boundary with a network fix: when accuracy is insufficient,
            // prefer GPS for the next attempts.

            if (!validatePositionResponse.getValidation().isIsAccuracyValid()) {
                preferGpsCount = 5;

                invalidPosition = isGpsEnabled() ? InvalidPositionAction.RetryWithNewPosition : InvalidPositionAction.UserEnableGps;
            }
            // Recomputes the boundary and, if the preference allows, schedules tracking from the
            // stored validation before returning.
            processCurrentBestFixValidation();

        }

        return invalidPosition;
    }

    /**
     * Reads a fresh LocationManager instead of the field, which stopLocationUpdates may have
     * cleared.
     */
    private boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * True when either the GPS or the network provider is on. The beacon and wifi address paths
     * use it as their no-provider check.
     */
    public boolean isLocationServiceEnabledInDevice() {

        LocationManager locationManager = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);

        boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGpsProviderEnabled || isNetworkProviderEnabled;

    }

    /**
     * Counterpart of invalidPosition for an accepted validation. When the position matches
     * currentBestFix exactly, it stores the validation with its expiry (0 without validFor) and
     * lets processCurrentBestFixValidation recompute the boundary and schedule tracking. A
     * position that does not match is ignored.
     */
    public void positionValidated(Position position, ValidatePositionResponse validatePositionResponse) {
        if (currentBestFix == null
                || currentBestFix.getLatitude() != position.getLatitude()
                || currentBestFix.getLongitude() != position.getLongitude()
                || currentBestFix.getAccuracy() != position.getAccuracy())
            return;

        currentBestFix.setValidation(validatePositionResponse.getValidation());
        long validUntil;


        if (validatePositionResponse.getValidation().getValidFor() != null) {

            validUntil = validatePositionResponse.getValidation().calulateValidUntil();
            currentBestFix.getValidation().setValidUntil(validUntil);
        } else {
            currentBestFix.getValidation().setValidUntil(0);
        }
        processCurrentBestFixValidation();
    }

    /**
     * Parses a 24-hour H:mm time and prints the Date and then the time in the 0-11 hour K:mm form
     * to standard output; for example, 13:05 prints 1:05 and 12:30 prints 0:30. A parse failure is
     * printed, not thrown, and nothing is returned.
     */
    public void getTimefromUntil(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("H:mm", Locale.getDefault());

        try {
            Date d = sdf.parse(time);           //parse input
            System.out.println(d);
            if (d != null) {
                sdf.applyPattern("K:mm");           //apply new pattern
                System.out.println(sdf.format(d));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same precedence-driven flow as the non-beacon branch of onBeforeWebSellBet, but built on
     * positionRequired. Results go through handleCallBackPoistionRequired with no dialogs. A
     * LocationException from positionRequired propagates to the caller on the single-GPS path and
     * on the multi-type GPS-first path; the wifi-first path reports it as
     * CustomMessageForLocationFetchingFailure instead.
     */
    public void locationRequiredWrapper(final PositionHandlerCallback positionHandlerCallback) throws LocationException {
        isInitialFix = false;
        final PositionRequiredResponse[] positionRequiredResponse = {null};
        // Reorders the precedence exactly as onBeforeWebSellBet does, blocking the calling thread
        // on the synchronous request.
        if (locationValidationPrecedence != null && locationValidationPrecedence.isEmpty() == false) {

            try {

                Call<CheckTypeDetailsResponse> call = NetWorkService.getInstance(mActivity.get()).getPlayerLastBetCheckTypeInfo();


                Future<?> f = NetWorkService.getInstance(mActivity.get()).doSynschrousApi(call);


                try {

                    retrofit2.Response<CheckTypeDetailsResponse> checkTypeDetailsResponseResponse = (retrofit2.Response<CheckTypeDetailsResponse>) f.get();
                    Logger.d("Execcutor", "afteerr response");
                    if (checkTypeDetailsResponseResponse.isSuccessful()) {

                        CheckTypeDetailsResponse checkTypeDetailsResponse = checkTypeDetailsResponseResponse.body();

                        if (checkTypeDetailsResponse != null && checkTypeDetailsResponse.getCheckType() != null) {

                            String checkType = checkTypeDetailsResponse.getCheckType().toLowerCase();

                            if (locationValidationPrecedence.equalsIgnoreCase(checkTypeDetailsResponse.getCurrentcheckOrder())) {

                                List<String> items = new ArrayList<>(Arrays.asList(locationValidationPrecedence.toLowerCase().split(",")));

                                if (items.contains(checkType)) {

                                    items.remove(checkType);

                                    items.add(0, checkType);

                                    locationValidationPrecedence = StringUtils.join(items, ",");

                                }
                            }
                        }

                    }
                    Logger.d("Execcutor", "afteerr");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                Logger.d("Async", "Exception");
            }
        } else {
            locationValidationPrecedence = "GPS";
        }

        isFeatureWithCommaSeparated = locationValidationPrecedence.contains(",") ? true : false;


        if (isFeatureWithCommaSeparated == true) {

            final List<String> items = Arrays.asList(locationValidationPrecedence.split(","));

            if (items.get(0).equalsIgnoreCase("GPS")) {
                positionRequired(new LocationHelperCallback() {
                    @Override
                    public void locationHelperCallBack(PositionRequiredResponse positionRequiredResponse1) {

                        if (positionRequiredResponse1 == null)
                            return;

                        positionRequiredResponse[0] = positionRequiredResponse1;

                        if (positionRequiredResponse1.getResult() == PositionRequiredResult.ValidPositionOnFile ||
                                positionRequiredResponse1.getResult() == PositionRequiredResult.NewPositionAcquired) {

                            // GPS success is reported with its position but without validation
                            // details.
                            positionRequiredResponse[0] = new PositionRequiredResponse(PositionRequiredResult.ValidPositionOnFile, positionRequiredResponse1.getPosition(), null);
                            handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);
                        } else {


                            if (checkLocationPermission()) {

                                validateMACAddressesAtLocation(ValidateLocationCheckType.MACADDRESS, new LocationHelperCallback() {
                                    @Override
                                    public void locationHelperCallBack(PositionRequiredResponse positionRequiredResponse2) {

                                        positionRequiredResponse[0] = positionRequiredResponse2;


                                        if (positionRequiredResponse2.getResult() == PositionRequiredResult.ValidPositionOnFile ||
                                                positionRequiredResponse2.getResult() == PositionRequiredResult.NewPositionAcquired) {

                                            // The wifi fallback keeps both the position and the
                                            // address details returned by the server.
                                            positionRequiredResponse[0] = new PositionRequiredResponse(PositionRequiredResult.ValidPositionOnFile, positionRequiredResponse2.getPosition(), positionRequiredResponse2.getValidationTypeDetails());

                                        }
                                        handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);
                                    }
                                });

                            } else {
                                positionRequiredResponse[0] = new PositionRequiredResponse(PositionRequiredResult.NoPermission);
                                handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);
                            }
                        }
                    }
                });
            } else if (checkLocationPermission()) {
                validateMACAddressesAtLocation(ValidateLocationCheckType.MACADDRESS, new LocationHelperCallback() {
                    @Override
                    public void locationHelperCallBack(final PositionRequiredResponse positionRequiredResponse1) {
                        positionRequiredResponse[0] = positionRequiredResponse1;
                        if (positionRequiredResponse1.getResult() == PositionRequiredResult.ValidPositionOnFile ||
                                positionRequiredResponse1.getResult() == PositionRequiredResult.NewPositionAcquired) {
                            positionRequiredResponse[0] = new PositionRequiredResponse(PositionRequiredResult.ValidPositionOnFile, positionRequiredResponse1.getPosition(), positionRequiredResponse1.getValidationTypeDetails());
                            handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);
                        } else {

                            // GPS is the fallback only when the list names it in upper or lower
                            // case; a LocationException from positionRequired is turned into a
                            // reported failure here.
                            if (items.contains("GPS") || items.contains("gps")) {

                                try {
                                    positionRequired(new LocationHelperCallback() {
                                        @Override
                                        public void locationHelperCallBack(PositionRequiredResponse positionRequiredResponse2) {

                                            if (positionRequiredResponse2 == null)
                                                return;
                                            positionRequiredResponse[0] = positionRequiredResponse2;

                                            if (positionRequiredResponse2.getResult() == PositionRequiredResult.ValidPositionOnFile ||
                                                    positionRequiredResponse2.getResult() == PositionRequiredResult.NewPositionAcquired) {


                                                positionRequiredResponse[0] = new PositionRequiredResponse(PositionRequiredResult.ValidPositionOnFile, positionRequiredResponse2.getPosition(), positionRequiredResponse2.getValidationTypeDetails());

                                            }
                                            handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);

                                        }
                                    });
                                } catch (LocationException e) {
                                    positionRequiredResponse[0] = new PositionRequiredResponse(PositionRequiredResult.CustomMessageForLocationFetchingFailure);
                                    handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);
                                    e.printStackTrace();
                                }
                            } else {
                                // Without GPS in the list, the wifi check's failure is reported as
                                // it is.
                                handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);
                            }
                        }
                    }
                });
            } else {
                positionRequiredResponse[0] = new PositionRequiredResponse(PositionRequiredResult.NoPermission);
                handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);
            }
        } else {

            if (locationValidationPrecedence.equalsIgnoreCase("GPS")) {

                try {
                    positionRequired(new LocationHelperCallback() {
                        @Override
                        public void locationHelperCallBack(PositionRequiredResponse positionRequiredResponse1) {

                            if (positionRequiredResponse1 == null)
                                return;
                            positionRequiredResponse[0] = positionRequiredResponse1;

                            if (positionRequiredResponse1.getResult() == PositionRequiredResult.ValidPositionOnFile ||
                                    positionRequiredResponse1.getResult() == PositionRequiredResult.NewPositionAcquired) {


                                positionRequiredResponse[0] = new PositionRequiredResponse(PositionRequiredResult.ValidPositionOnFile, positionRequiredResponse1.getPosition(), positionRequiredResponse1.getValidationTypeDetails());

                            }
                            handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);

                        }
                    });
                } catch (LocationException e) {
                    e.printStackTrace();
                    // Rethrown after printing, so the caller sees the state-based rejection from
                    // positionRequired.
                    throw e;
                }

            }

            if (locationValidationPrecedence.equalsIgnoreCase("MacAddress")) {
                if (checkLocationPermission()) {
                    validateMACAddressesAtLocation(ValidateLocationCheckType.MACADDRESS, new LocationHelperCallback() {
                        @Override
                        public void locationHelperCallBack(final PositionRequiredResponse positionRequiredResponse1) {

                            positionRequiredResponse[0] = positionRequiredResponse1;


                            if (positionRequiredResponse1.getResult() == PositionRequiredResult.ValidPositionOnFile ||
                                    positionRequiredResponse1.getResult() == PositionRequiredResult.NewPositionAcquired) {

                                positionRequiredResponse[0] = new PositionRequiredResponse(PositionRequiredResult.ValidPositionOnFile, positionRequiredResponse1.getPosition(), positionRequiredResponse1.getValidationTypeDetails());

                            }
                            handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);
                        }
                    });
                } else {
                    positionRequiredResponse[0] = new PositionRequiredResponse(PositionRequiredResult.NoPermission);
                    handleCallBackPoistionRequired(positionRequiredResponse[0], positionHandlerCallback);
                }
            }
        }
    }

    /**
     * Receives the final response and whether it counts as validated.
     */
    public interface PositionHandlerCallback {
        void positionHandler(PositionRequiredResponse locationHelper, boolean isValidated);
    }

    /**
     * Adds the current boundary to the response and reports it as validated only for
     * ValidPositionOnFile or NewPositionAcquired. The response must not be null.
     */
    public void handleCallBackPoistionRequired(PositionRequiredResponse positionRequiredResponse, PositionHandlerCallback positionHandlerCallback) {


        positionRequiredResponse.setBoundaryResult(boundaryResult);

        if (positionRequiredResponse.getResult() == PositionRequiredResult.ValidPositionOnFile ||
                positionRequiredResponse.getResult() == PositionRequiredResult.NewPositionAcquired) {

            positionHandlerCallback.positionHandler(positionRequiredResponse, true);
        } else {
            positionHandlerCallback.positionHandler(positionRequiredResponse, false);
        }
    }


    /**
     * For a failure, it sends the result to the caller first, then blocks on a request for the
     * configured wifi names and shows a dialog chosen by the result. For a success, it passes the
     * result on as ValidPositionOnFile with position and address info. The failure callback
     * carries only the result, without any exception or details.
     */
    public void handleCallBackPoistionOnFileRequired(PositionOnFileRequiredResponse positionOnFileRequiredResponse, PositionOnFileRequiredCallback positionOnFileRequiredCallback) {

        if (positionOnFileRequiredResponse.getResult() != PositionOnFileRequiredResult.ValidPositionOnFile
                && positionOnFileRequiredResponse.getResult() != PositionOnFileRequiredResult.NewPositionAcquired) {
            positionOnFileRequiredCallback.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, positionOnFileRequiredResponse.getResult()));


            // Fills the {0} placeholder in several messages, and stays empty unless the server
            // returns a non-empty list. For example, names A and B give a line break, "Connect
            // To:" and then A and B on separate lines.
            final String[] connectedTo = {""};
            try {
                Call<ArrayList<String>> call = NetWorkService.getInstance(mActivity.get()).getConfiguredWiFiNames();
                if (call != null) {
                    // Blocks the calling thread on the synchronous request; any failure leaves the
                    // text empty.
                    retrofit2.Response<ArrayList<String>> wifiNamesResponse = (retrofit2.Response<ArrayList<String>>) NetWorkService.getInstance(mActivity.get()).doSynschrousApi(call).get();
                    if (wifiNamesResponse.isSuccessful()) {

                        ArrayList<String> wifiNames = wifiNamesResponse.body();

                        if (wifiNames != null) {


                            connectedTo[0] = wifiNames == null || wifiNames.size() == 0 ? "" : "\n Connect To:\n".concat((StringUtils.join(wifiNames, "\n")));

                        } else {
                            connectedTo[0] = "";
                        }
                    } else {
                        connectedTo[0] = "";
                    }
                } else {
                    connectedTo[0] = "";
                }
            } catch (Exception e) {
                connectedTo[0] = "";
            }

            switch (positionOnFileRequiredResponse.getResult()) {

                case WifiDisabled: {
                    String errorMessageDesc = stringResourcesService.getString("GeoLocation.WiFiDisabledDescription");
                    // The placeholder is replaced only when it is present, so a message without
                    // {0} is shown unchanged.
                    if (errorMessageDesc.contains("{0}"))
                        errorMessageDesc = errorMessageDesc.replace("{0}", connectedTo[0]);
                    UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.WiFiDisabled"), errorMessageDesc);
                    break;
                }
                case CustomMessageForLocationFetchingFailure: {


                    // With several check types configured, the wifi-radio advice is shown; with a
                    // single type, the network message with the configured wifi names.
                    if (isFeatureWithCommaSeparated == true) {
                        UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.LocationTimeOut"), stringResourcesService.getString("GeoLocation.TurnOffWifiRadioDescription"));
                    } else {
                        String str = stringResourcesService.getString("GeoLocation.WiFiNetworkDescription");
                        if (str.contains("{0}"))
                            str = str.replace("{0}", connectedTo[0]);
                        UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.WiFiNetwork"), str);
                    }
                    break;
                }
                case CustomMessageForMacAddressVerifyFailure: {

                    String str = stringResourcesService.getString("GeoLocation.WiFiNetworkDescription");
                    if (str.contains("{0}"))
                        str = str.replace("{0}", connectedTo[0]);
                    UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.WiFiNetwork"), str);

                    break;
                }
                case ReducedAccuracy: {

                    // The dialog's button opens the system location source settings.
                    UiHelper.showDialog(mActivity.get(), "Precise Location Required", "If you want place any bet in your US state High Accuracy Location must be enabled on your device settings.",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    mActivity.get().startActivity(intent);
                                }
                            }, null, "");
                    break;
                }
                case NoPermission: {
                    UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.NoPermission"),
                            stringResourcesService.getString("GeoLocation.NoPermissionDescription"));
                    break;

                }
                case TimedOut:
                    UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.LocationTimeOut"),
                            stringResourcesService.getString("GeoLocation.LocationTimeoutDescription"));
                    break;
                case Error: {
                    UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.LocationError"),
                            stringResourcesService.getString("GeoLocation.LocationErrorDescription"));
                    break;
                }
                case PositionInvalid:
                case PositionInvalidRetry: {
                    UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.PositionInvalid"),
                            stringResourcesService.getString("GeoLocation.PositionInvalidDescription"));
                    break;
                }
                case TimedOutWifiEnabled: {
                    UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.LocationTimeOut"),
                            stringResourcesService.getString("GeoLocation.TurnOffWifiRadioDescription"));
                    break;
                }

                case NotConnectedToPremiseWiFi: {
                    String errorMessageDesc = stringResourcesService.getString("GeoLocation.NotConnectedToPremiseWiFiDescription");
                    if (errorMessageDesc.contains("{0}"))
                        errorMessageDesc = errorMessageDesc.replace("{0}", connectedTo[0]);
                    UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.NotConnectedToPremiseWiFi"), errorMessageDesc);
                    break;
                }
                // A cancelled request shows nothing.
                case Canceled: {

                    break;
                }
                case NotAllowedByPreference: {


                    String s = "";
                    // The message names the boundary whose preference blocked the request; Unknown
                    // leaves that part empty.
                    switch (boundaryResult) {


                        case Unknown:
                            break;
                        case Outside:
                            s = "outside the jurisdiction";
                            break;
                        case Near:
                            s = "very near the jurisdictional boundary";
                            break;
                        case InsideNear:
                            s = "inside the jurisdiction, but near the boundary";
                            break;
                        case Inside:
                            s = "inside the jurisdiction";
                            break;
                    }


                    UiHelper.showDialog(mActivity.get(), "Location Required", String.format("The current request requires a location, but your preferences are set to not locate you when you are %s.", s)
                            , new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Opens the location settings screen with the details for the
                                    // current boundary, where the user can change that preference.
                                    BoundaryResultDetails boundaryResultDetails = BoundaryResult.geBoundaryResultData(boundaryResult);

                                    Intent locationOptionsIntent = new Intent(mActivity.get(), LocationSettingsActivity.class);
                                    locationOptionsIntent.putExtra("LocationOption", boundaryResultDetails);
                                    mActivity.get().startActivity(locationOptionsIntent);
                                }
                            }, null, "");
                    break;
                }
                case NoProviderAvailable: {
                    UiHelper.showDialog(mActivity.get(), stringResourcesService.getString("GeoLocation.NoProviderAvailable"),
                            stringResourcesService.getString("GeoLocation.NoProviderAvailableDescription"));
                    break;
                }

                default: {

                    UiHelper.showDialog(mActivity.get(), "Location Failed", "Failed to acquire a location fix. TODO Need to be more specific.");
                    break;
                }
            }
        } else if ((positionOnFileRequiredResponse.getResult() == PositionOnFileRequiredResult.ValidPositionOnFile) || (positionOnFileRequiredResponse.getResult() == PositionOnFileRequiredResult.NewPositionAcquired)) {

            positionOnFileRequiredCallback.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.ValidPositionOnFile, null, positionOnFileRequiredResponse.getPositionInfo(), positionOnFileRequiredResponse.getAddressInfo()));
        }

    }

    /**
     * Handles the answer to the settings resolution. Accepting retries startLocationUpdates;
     * declining falls back to network updates when a manager is still held. Other request codes
     * are ignored, and the hosting activity has to forward its results here for either branch to
     * run.
     */
    @SuppressLint("MissingPermission")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CHECK_SETTINGS) {

            switch (resultCode) {
                case Activity.RESULT_OK:
                    Logger.i("Applanguage", "User agreed to make required location settings changes.");
                    startLocationUpdates();
                    break;
                case Activity.RESULT_CANCELED:
                    Logger.i("Applanguage", "User chose not to make required location settings changes.");
                    if (locationManager != null) {
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, Looper.myLooper());

                        lastGpsFix = null;


                        isListening = true;
                    }
                    break;
            }
        }
    }

    /**
     * Adapts positionRequired to the on-file callback. ValidPositionOnFile passes straight
     * through, and the listed failure results map one to one. A NewPositionAcquired position is
     * sent to ValidatePosition, and the verdict goes through positionValidated or
     * onPositionFileRequiredFail before the caller is told. A null response is ignored.
     */
    public void positionOnFileRequired(final PositionOnFileRequiredCallback positionOnFileRequiredCallback) {

        Logger.d("Location@@", "positionOnFileRequired");

        try {
            positionRequired(new LocationHelperCallback() {
                @Override
                public void locationHelperCallBack(final PositionRequiredResponse positionRequiredResponse) {
                    Logger.d("Location@@", "positionOnFileRequired locationHelperCallBack");
                    if (positionRequiredResponse != null) {


                        if (positionRequiredResponse.getResult() == PositionRequiredResult.ValidPositionOnFile) {
                            Logger.d("Location@@", "positionOnFileRequired locationHelperCallBack ValidPositionOnFile");

                            PositionOnFileRequiredResponse positionOnFileRequiredResponse = null;
                            positionOnFileRequiredResponse = new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.ValidPositionOnFile);
                            positionOnFileRequiredCallback.positionOnFileRequiredCallback(positionOnFileRequiredResponse);
                            return;
                        } else {

                            PositionOnFileRequiredResponse positionOnFileRequiredResponse = null;
                            // NewPositionAcquired and any other result without a case leave the
                            // response null and reach the server validation below, which runs only
                            // when a position is attached.
                            switch (positionRequiredResponse.getResult()) {
                                case NoPermission:
                                    positionOnFileRequiredResponse = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.NoPermission);
                                    break;
                                case NoProviderAvailable:
                                    positionOnFileRequiredResponse = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.NoProviderAvailable);
                                    break;
                                case TimedOut:
                                    positionOnFileRequiredResponse = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.TimedOut);
                                    break;
                                case ReducedAccuracy:
                                    positionOnFileRequiredResponse = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.ReducedAccuracy);
                                    break;
                                case NotAllowedByPreference:
                                    positionOnFileRequiredResponse = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.NotAllowedByPreference);
                                    break;
                                case Canceled:
                                    positionOnFileRequiredResponse = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.Canceled);
                                    break;
                                case TimedOutWifiEnabled:
                                    positionOnFileRequiredResponse = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.TimedOutWifiEnabled);
                                    break;
                                case Error:
                                    if (positionRequiredResponse.getLocationException() != null) {
                                        positionOnFileRequiredResponse = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.Error, positionRequiredResponse.getLocationException(), null, null);
                                    } else {
                                        positionOnFileRequiredResponse = new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.Error);
                                    }
                                    break;
                            }
                            if (positionOnFileRequiredResponse != null) {
                                positionOnFileRequiredCallback.positionOnFileRequiredCallback(positionOnFileRequiredResponse);
                                return;
                            }

                            if (positionRequiredResponse.getPosition() != null) {
                                final Position position = positionRequiredResponse.getPosition();
                                final JsonObject postValidPositionReq = getValidPositionPayload(position);

                                NetWorkService.getInstance(BetdroidApplication.instance()).ValidatePosition(postValidPositionReq, new NetWorkCallBacks() {
                                    @Override
                                    public void onSuccess(Response response) {

                                        if (response.isSuccessful()) {


                                            ValidatePositionResponse validatePositionResponse = (ValidatePositionResponse) response.body();
                                            if (validatePositionResponse != null && validatePositionResponse.getValidation() != null) {
                                                // A valid verdict updates currentBestFix and the
                                                // tracking through positionValidated before
                                                // reporting success.
                                                if (validatePositionResponse.getValidation().isIsValid()) {
                                                    positionValidated(position, validatePositionResponse);
                                                    positionOnFileRequiredCallback.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(true, PositionOnFileRequiredResult.ValidPositionOnFile));
                                                } else {
                                                    onPositionFileRequiredFail(position, validatePositionResponse, positionOnFileRequiredCallback);
                                                }
                                            } else {

                                                positionOnFileRequiredCallback.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.Error));
                                            }

                                        } else {

                                            positionOnFileRequiredCallback.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.Error));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Object errorMessage) {


                                        positionOnFileRequiredCallback.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.Error));
                                    }
                                });
                            }


                        }
                    }
                }

            });
        } catch (LocationException e) {
            // When positionRequired rejects the request in Stopped, Paused or RequiredFix, the
            // callback gets an Error carrying the exception.
            e.printStackTrace();
            positionOnFileRequiredCallback.positionOnFileRequiredCallback(new PositionOnFileRequiredResponse(false, PositionOnFileRequiredResult.Error, e, null, null));
        }
    }

    /**
     * Receives the outcome of an on-file position check.
     */
    public interface PositionOnFileRequiredCallback {
        void positionOnFileRequiredCallback(PositionOnFileRequiredResponse positionOnFileRequiredResponse);
    }

    /**
     * Stops updates, the timeout check and the preemptive scheduler; it is skipped before the
     * first resume. An exception from any step skips the steps after it and is only printed.
     */
    public void clenUp() {

        try {
            if (isAppInitialLaunch)
                return;

            stopLocationUpdates();
            stopLocationTimeOutTimer();
            stopCancellationTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Location is required unless the config string parses as true, ignoring case, through
     * Boolean.parseBoolean. Null, empty, or any other text such as yes means it is required.
     */
    public boolean isLocationRequired() {
        String mobileServiceAppDisabledLocation = SingleInitConfig.instance().getConfigSettings().getMobileServiceAppDisableLocation();

        if (mobileServiceAppDisabledLocation != null && mobileServiceAppDisabledLocation.length() > 0) {
            return !Boolean.parseBoolean(mobileServiceAppDisabledLocation);
        } else {
            return true;
        }
    }


    /**
     * Wifi address check. With a provider on and wifi on, it sends the BSSID of the current
     * connection to the server. A valid reply gives ValidPositionOnFile with the server's position
     * and address, an invalid one NotConnectedToPremiseWiFi, and an HTTP or transport failure
     * CustomMessageForMacAddressVerifyFailure. Wifi off gives WifiDisabled, no provider gives
     * NoProviderAvailable, and any exception gives Error.
     */
    public void validateMACAddressesAtLocation(final ValidateLocationCheckType checkType, final LocationHelperCallback locationHelperCallback) {

        try {
            if (isLocationServiceEnabledInDevice()) {

                if (ApiUtils.checkWfiEnabled(mActivity.get())) {

                    WifiInfo connectedWifi = WifiUtil.getCurrentWifiIno(mActivity.get());

                    JsonObject postValidateLocationAddressReq = new JsonObject();
                    postValidateLocationAddressReq.addProperty("Address", connectedWifi.getBSSID());

                    NetWorkService.getInstance(mActivity.get()).validateLocationAddress(postValidateLocationAddressReq, new NetWorkCallBacks() {
                        @Override
                        public void onSuccess(Response response) {
                            if (response.isSuccessful()) {

                                ValidateLocationAddressResponse validateLocationAddressResponse = (ValidateLocationAddressResponse) response.body();

                                if (validateLocationAddressResponse != null && validateLocationAddressResponse.getIsValid()) {

                                    LocationAddress locationAddress = new LocationAddress();

                                    locationAddress.setAddress(validateLocationAddressResponse.getAddress());
                                    locationAddress.setCheckType(validateLocationAddressResponse.getCheckType());


                                    locationHelperCallback.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.ValidPositionOnFile, validateLocationAddressResponse.getPosition(), locationAddress));
                                } else {
                                    locationHelperCallback.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.NotConnectedToPremiseWiFi));
                                }
                            } else {

                                locationHelperCallback.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.CustomMessageForMacAddressVerifyFailure));
                            }
                        }

                        @Override
                        public void onFailure(Object errorResponse) {

                            locationHelperCallback.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.CustomMessageForMacAddressVerifyFailure));
                        }
                    });


                } else {
                    locationHelperCallback.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.WifiDisabled));
                }
            } else {
                locationHelperCallback.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.NoProviderAvailable));
            }
        } catch (Exception ex) {
            Logger.e("MACAddressLocation",ex.getLocalizedMessage()) ;
            locationHelperCallback.locationHelperCallBack(new PositionRequiredResponse(PositionRequiredResult.Error));
        }
    }

    /**
     * Both fine and coarse location must be granted; if either is missing, there is no permission.
     */
    public boolean checkLocationPermission() {
        boolean hasPermission = (ActivityCompat.checkSelfPermission(mActivity.get(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mActivity.get(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);


        return hasPermission;
    }

    /**
     * Receives the response of positionRequired or of the wifi address check.
     */
    public interface LocationHelperCallback {
        void locationHelperCallBack(PositionRequiredResponse positionRequiredResponse);
    }

    /**
     * Interrupts whatever acquisition is running; a getInitialFix or getFix run must have created
     * the executor.
     */
    public void shutDownLocationExecutorService() {

        locationFixExecutorService.shutdownNow();
        Logger.d("Locarion@@", "locationFixExecutorService shutdown");
    }

    /**
     * Blocking acquisition for the app start, run off the main thread. Without both permissions it
     * returns NoPermission. Next it returns a cached fix if getBestLastKnownLocation finds one
     * young enough. Otherwise it races the GPS listener and, unless waiting is requested, the
     * network listener with invokeAny. Listener failure gives Error, no enabled provider
     * NoProvidersAvailable, and a null result TimedOut.
     */
    protected FixAcquisitionCompletedParams getInitialFix(long maxAge, boolean waitForLocationIfUnavailable) {


        Logger.d("Location@@", "Checking for location permission...");

        boolean hasPermission = checkLocationPermission();
        Logger.d("Location@@", "hasPermission={hasPermission}");

        if (!hasPermission) {
            return new FixAcquisitionCompletedParams(FixAcquisitionResult.NoPermission);
        }

        try {
            LocationFix position = getBestLastKnownLocation(maxAge, waitForLocationIfUnavailable);
            if (position != null) {

                Logger.d("Location@@", "Using last known location: {fix}" + position.toString());
                return new FixAcquisitionCompletedParams(FixAcquisitionResult.Success, position);
            }
        } catch (Exception e) {
            return new FixAcquisitionCompletedParams(FixAcquisitionResult.Error, e);
        }

        Logger.d("Location@@", "A usable cached fix was not available.");

        try {


            List<Callable<FixAcquisitionCompletedParams>> _locationListeners = new ArrayList<>();
            Callable<FixAcquisitionCompletedParams> gpsListener = null;
            Callable<FixAcquisitionCompletedParams> networkListener = null;


            // Each listener gets the timeout in seconds. invokeAny below sets no deadline of its
            // own, and shutting down the executor from the timeout check ends the wait early.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) == true) {
                gpsListener = new GpsListener(locationRequestTimeOut, locationManager);
                _locationListeners.add(gpsListener);
            }


            // Unlike getFix(boolean), wifi is not checked here; waitForLocationIfUnavailable alone
            // keeps the network listener out.
            if (!waitForLocationIfUnavailable && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) {

                networkListener = new NetworkListener(locationRequestTimeOut, locationManager);
                _locationListeners.add(networkListener);
            }

            if (_locationListeners.size() == 0) {
                throw new LocationServicesUnavailableException("Both the network and gps providers are disabled.");

            }
            locationFixExecutorService = Executors.newFixedThreadPool(2);
            // invokeAny returns the first listener result that completes without throwing and
            // cancels the rest; it throws when every listener fails, which the outer catch turns
            // into Error.
            FixAcquisitionCompletedParams fixAcquisitionCompletedParams = locationFixExecutorService.invokeAny(_locationListeners);

            if (fixAcquisitionCompletedParams != null) {
                Logger.d("Location@@", "Initial fix acquired: {fix}");
                isListening = false;
                locationFixExecutorService.shutdownNow();


                Logger.d("Location@@", "Executor ShutDown " + locationFixExecutorService.isTerminated() + " " + locationFixExecutorService.isShutdown());


                return fixAcquisitionCompletedParams;
            } else {
                Logger.d("Location@@", "Failed to acquire a fix.");
                locationFixExecutorService.shutdownNow();


            }
            return new FixAcquisitionCompletedParams(FixAcquisitionResult.TimedOut);

        } catch (LocationServicesUnavailableException lsu) {
            return new FixAcquisitionCompletedParams(FixAcquisitionResult.NoProvidersAvailable);
        } catch (Exception e) {
            return new FixAcquisitionCompletedParams(FixAcquisitionResult.Error, e);
        }
    }

    /**
     * Blocking on-demand acquisition. The GPS listener is used when its provider is on. The
     * network listener is added only when GPS is not preferred or not available, network is on and
     * wifi is off. For example, GPS preferred and available with wifi on gives only GPS; GPS off
     * with wifi on gives no listener and NoProvidersAvailable.
     */
    protected FixAcquisitionCompletedParams getFix(boolean gpsPreferred) {
        Logger.d("Location@@", "GetFix");


        boolean hasPermission = checkLocationPermission();

        if (!hasPermission) {
            return new FixAcquisitionCompletedParams(FixAcquisitionResult.NoPermission);
        }

        try {


            List<Callable<FixAcquisitionCompletedParams>> _locationListeners = new ArrayList<>();
            GpsListener gpsListener = null;

            boolean gpsAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (gpsAvailable) {
                new CountDownLatch(1);
                gpsListener = new GpsListener(locationRequestTimeOut, locationManager);
                _locationListeners.add(gpsListener);
            }


            NetworkListener networkListener = null;
            // This local reading, not the field, decides whether the network listener is added.
            boolean isWifiEnabled = false;

            isWifiEnabled = ApiUtils.checkWfiEnabled(mActivity.get());

            //if gps is preferred, only try to use network if gps is not available; never use network while wifi is on.
            if ((!gpsPreferred || !gpsAvailable) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true
                    && isWifiEnabled == false) {
                networkListener = new NetworkListener(locationRequestTimeOut, locationManager);
                _locationListeners.add(networkListener);
            }

            if (CollectionUtils.isEmpty(_locationListeners)) {
                throw new LocationServicesUnavailableException("Both the network and gps providers are disabled.");
            }

            locationFixExecutorService = Executors.newFixedThreadPool(2);


            try {

                // Waits at most locationRequestTimeOut seconds; on TimeoutException, both
                // listeners are cancelled before the executor is shut down, and TimedOut is
                // returned.
                FixAcquisitionCompletedParams fixAcquisitionCompletedParams = locationFixExecutorService.invokeAny(_locationListeners, locationRequestTimeOut, TimeUnit.SECONDS);
                Logger.d("Location@@", "locationFixExecutorService shutDown");
                locationFixExecutorService.shutdownNow();
                return fixAcquisitionCompletedParams;


            } catch (TimeoutException e) {


                if (gpsListener != null)
                    gpsListener.cancel();

                if (networkListener != null)
                    networkListener.cancel();

                locationFixExecutorService.shutdownNow();
                Logger.w("Location@@", "locationFixExecutorService shutDown");


            }

            return new FixAcquisitionCompletedParams(FixAcquisitionResult.TimedOut);

        } catch (LocationServicesUnavailableException lsu) {
            Logger.w("Location@@", lsu.getMessage());
            return new FixAcquisitionCompletedParams(FixAcquisitionResult.NoProvidersAvailable);
        } catch (Exception e) {
            // Any other exception, including ExecutionException when every listener fails, becomes
            // Error with a LocationException carrying its message.
            return new FixAcquisitionCompletedParams(FixAcquisitionResult.Error, new LocationException(e.getLocalizedMessage()));
        }
    }

    /**
     * Picks the best cached fix no older than maxAge. The network last-known location counts only
     * when network is on, waiting is not requested and wifi is off. The GPS one replaces it when
     * IsBetterFix prefers it. With both providers off, the exception is only printed, neither
     * branch runs, and null is returned.
     */
    @SuppressLint("MissingPermission")
    private LocationFix getBestLastKnownLocation(long maxAge, boolean waitForLocationIfUnavailable) {
        if (locationManager == null)
            locationManager = (LocationManager) mActivity.get().getSystemService(Context.LOCATION_SERVICE);

        boolean networkInUse = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsInUse = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!networkInUse && !gpsInUse)
            try {
                throw new LocationServicesUnavailableException("Both the network and gps providers are disabled.");
            } catch (LocationServicesUnavailableException e) {
                e.printStackTrace();
            }

        boolean isWifiEnabled = ApiUtils.checkWfiEnabled(BetdroidApplication.instance());

        LocationFix bestFix = null;
        Location networkLocation;
        if (networkInUse && !waitForLocationIfUnavailable && !isWifiEnabled) {
            networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (networkLocation != null) {
                bestFix = createLocationFix(networkLocation);

                // Compared with maxAge as given; getInitialFix passes ten minutes in milliseconds.
                if (bestFix.calculateAge() > maxAge)
                    bestFix = null;
            }
        }

        Location gpsLocation;
        if (gpsInUse) {
            gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gpsLocation != null) {
                // Both cached fixes are stamped through createLocationFix moments apart, so the
                // GPS one is only marginally newer and IsBetterFix decides on accuracy.
                LocationFix fix = createLocationFix(gpsLocation);

                //The GPS fix is acceptable if we have no previous fix,
                //or if it is better than the network fix.
                if (fix.calculateAge() <= maxAge && (bestFix == null || IsBetterFix(fix, bestFix))) {
                    bestFix = fix;
                }
            }
        }

        return bestFix;
    }

    /**
     * Ranks two fixes. A gap of more than one minute in acquisition time decides on its own.
     * Otherwise the more accurate fix wins, then a newer fix that is not less accurate, then a
     * newer fix from the same source at most 50 m worse. For example, lhs 30 s newer and 40 m
     * worse wins from the same source but loses from a different one.
     */
    protected static boolean IsBetterFix(LocationFix lhs, LocationFix rhs) {
        if (lhs == null)
            try {
                throw new ArgumentNullException(lhs.getClass().getName());
            } catch (ArgumentNullException e) {
                e.printStackTrace();
            }
        if (rhs == null)
            try {
                throw new ArgumentNullException(rhs.getClass().getName());
            } catch (ArgumentNullException e) {
                e.printStackTrace();
            }

        // Use a whole minute difference in time to enforce a major age bias.
        long timeDelta = lhs.getAcquired() - rhs.getAcquired();

        boolean isSignificantlyNewer = timeDelta > TimeUnit.MINUTES.toMillis(1);
        boolean isSignificantlyOlder = timeDelta < -TimeUnit.MINUTES.toMillis(1);
        boolean isNewer = timeDelta > 0;

        if (isSignificantlyNewer) {
            return true;
        } else if (isSignificantlyOlder) {
            return false;
        }

        // The difference is cut to an int, so lhs 0.9 m better gives 0 and counts as equally
        // accurate; accuracy then no longer decides, and the newer fix wins.
        int accuracyDelta = (int) (lhs.getAccuracy() - rhs.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 50;

        boolean isFromSameSource = lhs.getLocationSource() == rhs.getLocationSource();

        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameSource) {
            return true;
        }
        return false;
    }

    /**
     * The body is empty, so a call has no effect.
     */
    private void waitForStateChange(LocationProviderState state) {
    }

    /**
     * Receives the outcome of an acquisition. getInitialFix and getFix call it on the main looper;
     * handleLocationUpdate calls it from the location listener.
     */
    interface FixedParamsCallback {
        void performAppstartCallback(FixAcquisitionCompletedParams fixAcquisitionCompletedParams);
    }

}
