/*
 * Android implementation of the beacon service, a lazily created singleton that drives a
 * VelveTecClient. platformInit stores the user, license and session values and builds the client
 * with one VelveTecListener attached; requestFindingBeaconDevice copies those values onto the
 * client and starts updating. SDK events come back through the listener into the onX methods,
 * which wrap them in RequestBeaconResp and hand them to the completion given with the request.
 * _requestLocationCompletionSource doubles as the pending-request marker: callbacks deliver only
 * while it is non-null, and onStopUpdatingVelveTec or cancelBeaconRequest clear it.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.common_lib.Logger;
import com.velvetec.client.ClientDeviceConfigListenerNotFoundException;
import com.velvetec.client.DependenciesNotFoundException;
import com.velvetec.client.VelveTecClient;
import com.velvetec.client.GeolocationInProgressException;
import com.velvetec.client.InvalidLicenseFormatException;
import com.velvetec.client.IsUpdatingLocationException;
import com.velvetec.client.NetworkConnectionException;
import com.velvetec.client.PermissionNotGrantedException;

public class BeaconServiceDroid extends BeaconServiceBase implements VelveTecUpdateseLister{
    private String Tag = BeaconServiceDroid.class.getName();

    private VelveTecClient _gcClient = null;
    /**
     * Non-null from the start of a request until a stop or a cancel; every callback checks it
     * before calling requestLocationCompletion, so events outside a request are dropped.
     */
    private RequestBeaconResp _requestLocationCompletionSource = null;
    // Copies of input values from PlatformInit.
    private String _userId;
    /**
     * Written by platformInit and SetVelveTecLicenseString and reset by platformUninit; whichever
     * ran last is what requestFindingBeaconDevice passes to setLicense.
     */
    private String _licenseString;
    private int _sessionId;
    private static BeaconServiceDroid beaconServiceDroid;
    /**
     * One listener object serves the event, device-config and Bluetooth registrations and forwards
     * each SDK event back to this instance.
     */
    private VelveTecListener _gcListener  = new VelveTecListener(this);
    private RequestLocationCompletion requestLocationCompletion;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static BeaconServiceDroid getInstance()
    {
        if (beaconServiceDroid == null)
            beaconServiceDroid = new BeaconServiceDroid();

        return beaconServiceDroid;
    }


    protected void platformInit(String userId, String licenseString, int sessionId) {
        Logger.d(Tag, "PlatformInit");
        // An existing client means the last init was not undone by platformUninit, so the stored
        // user, license and session stay as they were and a second login without a logout keeps
        // the first values.
        if (_gcClient != null) {
            Logger.d(Tag, "Already initted. Doing nothing.");
            return;
        }

        try {

            this._licenseString = licenseString;
            this._sessionId = sessionId;
            this._userId = userId;
            InitializingGcClient();

        } catch (Exception e) {
            e.getMessage();
        }
    }
    /**
     * Builds the client on the application context and attaches the listener; if the SDK throws
     * for missing dependencies or permissions, the stack trace is printed and _gcClient stays
     * null.
     */
    private void InitializingGcClient()
    {
        try {
            _gcClient = new VelveTecClient(BetdroidApplication.instance());
            _gcClient.setEventListener(_gcListener);
            _gcClient.setDeviceConfigEventListener(_gcListener);
            _gcClient.setBluetoothListener(_gcListener);

        } catch (DependenciesNotFoundException e) {
            e.printStackTrace();
        } catch (PermissionNotGrantedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void platformUninit() {
        Logger.d(Tag, "PlatformUninit");
        if(_gcClient == null){
            Logger.d(Tag, "Not initted. Doing nothing.");
            return;
        }

        _gcClient.setEventListener(null);
        _gcClient.setDeviceConfigEventListener(null);
        // Dropping the client lets the next platformInit pass its null check and build a new one.
        _gcClient = null;
        _userId = "";
        _licenseString = "";
        _sessionId = 0;
    }

    @Override
    protected void requestFindingBeaconDevice(RequestLocationCompletion requestLocationCompletion) {
        this.requestLocationCompletion = requestLocationCompletion;

        // A request without a prior init still builds a client here, but the user and session
        // copies are only what the last platformInit or platformUninit left.
        if (_gcClient == null) {

            Logger.e(Tag, "{nameof(RequestFindingBeaconDevice)} called while not initted.");
            InitializingGcClient();
        }

        // A second request while one is pending is only logged: the new completion has already
        // replaced the old one, and the marker is overwritten below.
        if (_requestLocationCompletionSource != null)
        {
            Logger.e(Tag, "{nameof(RequestFindingBeaconDevice)} called while a location request is already in progress.");
        }
        _gcClient.setUserId(_userId);
        _gcClient.setGeolocationReason("SportsGamePlay");

        // The session number is sent as a decimal string, so session 42 becomes "42".
        _gcClient.getCustomFields().put("Session_Id", String.valueOf(this._sessionId));

        try {
            _gcClient.setLicense(_licenseString);
        } catch (InvalidLicenseFormatException e) {
            e.printStackTrace();
        }

        // Marks the request pending before startUpdating, so callbacks fired during or after that
        // call are delivered.
        _requestLocationCompletionSource = new RequestBeaconResp(null);
        try {
            _gcClient.startUpdating();
        } catch (DependenciesNotFoundException e) {
            e.printStackTrace();
        } catch (NetworkConnectionException e) {
            e.printStackTrace();
        } catch (InvalidLicenseFormatException e) {
            e.printStackTrace();
        } catch (ClientDeviceConfigListenerNotFoundException e) {
            e.printStackTrace();
        } catch (PermissionNotGrantedException e) {
            e.printStackTrace();
        } catch (IsUpdatingLocationException e) {
            e.printStackTrace();
        } catch (GeolocationInProgressException e) {
            e.printStackTrace();
        }

    }


    /// <summary>
    /// Cancel before receiving a response.
    /// </summary>
    protected void cancelBeaconRequest() {
        // The completion receives null as the cancel signal; the marker is cleared first, so a
        // stop event raised by stopUpdating finds it null and delivers nothing more.
        if (_requestLocationCompletionSource != null) {
            _requestLocationCompletionSource = null;
            requestLocationCompletion.requestLocationCompletionSource(_requestLocationCompletionSource);
            _gcClient.stopUpdating();
        }
    }



    @Override
    public void onGeolocationAvailable(GeolocationAvailableEventArgs geolocationAvailableEventArgs) {
        // Reports the data and stops updating. The pending marker is not cleared here;
        // onStopUpdatingVelveTec clears it.
        if (_requestLocationCompletionSource != null) {
            _requestLocationCompletionSource = new RequestBeaconResp(geolocationAvailableEventArgs.data);
            requestLocationCompletion.requestLocationCompletionSource(_requestLocationCompletionSource);
            // Because the marker stays set, the completion is called again from
            // onStopUpdatingVelveTec if the SDK reports the stop.
            _gcClient.stopUpdating();

        }
    }

    @Override
    public void onGeolocationFailed(GeolocationFailedEventArgs geolocationFailedEventArgs) {


        Logger.d(Tag, "{nameof(OnGeolocationFailed)}: ErrorCode={args.ErrorCode}, ErrorMessage=\"{args.ErrorMessage}\"");

        if (_requestLocationCompletionSource != null) {
            // The SDK error is reduced to its numeric code plus the message before delivery.
            _requestLocationCompletionSource = new RequestBeaconResp(geolocationFailedEventArgs.ErrorCode.getCode(), geolocationFailedEventArgs.ErrorMessage);
            requestLocationCompletion.requestLocationCompletionSource(_requestLocationCompletionSource);
            _gcClient.stopUpdating();
        }
    }

    @Override
    public void onVelveTecLogUpdating(VelveTecClientLogEventArgs velveTecClientLogEventArgs) {

    }

    @Override
    public void onStopUpdatingVelveTec(VelveTecClientStopUpdatingEventArgs velveTecClientStopUpdatingEventArgs) {
        if (_requestLocationCompletionSource != null) {
            // Reports the stop reason, then clears the marker, which ends the request; later
            // events are ignored until the next request.
            _requestLocationCompletionSource = new RequestBeaconResp(velveTecClientStopUpdatingEventArgs.ErrorCode.getCode(), velveTecClientStopUpdatingEventArgs.ErrorMessage);
            requestLocationCompletion.requestLocationCompletionSource(_requestLocationCompletionSource);
            _requestLocationCompletionSource = null;
        }
    }

    @Override
    public void onVelveTecBluetoothHandling(VelveTecClientBluetoothEventArgs velveTecClientBluetoothEventArgs) {
        if (_requestLocationCompletionSource != null) {
            // Bluetooth notices are reported with code 0 and the SDK message, without stopping
            // updates or clearing the marker, so the request stays open.
            _requestLocationCompletionSource = new RequestBeaconResp(0, velveTecClientBluetoothEventArgs.Message);
            requestLocationCompletion.requestLocationCompletionSource(_requestLocationCompletionSource);
        }
    }

    @Override
    protected void SetVelveTecLicenseString(String licenseString) {
        // Only stores the value; it reaches the client on the next requestFindingBeaconDevice.
        this._licenseString = licenseString;
    }
}
