package com.dalmenia.betdroid_lib.nativeNetwork.location.beacon;

import com.dalmenia.betdroid_lib.nativeNetwork.response.PlayerLoginBaseResponse;

/**
 * Holds the login data and license shared by every platform-specific beacon service.
 */
public abstract class BeaconServiceBase implements IBeaconService {
    private String Tag = BeaconServiceBase.class.getName();
    private PlayerLoginBaseResponse _loginRespData;
    private String _licenseString;

    public String getLicenseString() {

        return _licenseString;
    }

    /**
     * Also forwards the license to the subclass, which applies it on the next beacon request.
     */
    public void setLicenseString(String licenseString) { this._licenseString = licenseString;
        SetVelveTecLicenseString(_licenseString); }

    protected abstract void SetVelveTecLicenseString(String licenseString);

    protected abstract void platformInit(String userId, String licenseString, int sessionId);


    /// <summary>
    /// Stubbed for cleanup.
    /// </summary>
    protected abstract void platformUninit();

    /**
     * BeaconServiceDroid may call this more than once per request, and passes null when a request
     * is cancelled.
     */
    public interface RequestLocationCompletion{
        void requestLocationCompletionSource(RequestBeaconResp model);
    }

    /// <summary>
    /// Call for initialization after a login response is received.
    /// </summary>
    public void playerLogin(PlayerLoginBaseResponse loginRespData)
    {
        this._loginRespData = loginRespData;
        // Passes an empty license. A license set with setLicenseString before login is replaced by
        // it, so set the license after login.
        platformInit(_loginRespData.getUserName(), "", _loginRespData.getPlayerSessionID());
    }

    /// <summary>
    /// Call for cleanup of object.
    /// Should be called when a user is logged out.
    /// </summary>
    public void playerLogout() {
        // Cleared before uninit so that no login data from the ended session remains.
        _loginRespData = null;
        platformUninit();
    }

    /// <summary>
    /// Call when you need a beacon device ID.
    /// </summary>
    public void findBeacons(RequestLocationCompletion requestLocationCompletion)
    {
        requestFindingBeaconDevice(requestLocationCompletion);
    }

    protected abstract void requestFindingBeaconDevice(RequestLocationCompletion requestLocationCompletion);
    /// <summary>
    /// Cancel before receiving a response.
    /// </summary>
    protected abstract void cancelBeaconRequest();
}
