/*
 * Keeps, for the whole process, the initialization state: the unified regional data, geolocation,
 * the auth, login, init and locator responses, deposit info and a session id. updateConfigs adopts
 * a fetched DynaconConfigInitInfo after environment overrides are applied. It also saves the
 * current state's partner id, base URL and state-switch URL in Prefs. Lookups keyed by the last
 * state code in Prefs read from the unified data, and getFinalDataTobeLoaded falls back to the
 * saved Prefs values when no region map is loaded.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import android.content.Context;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInitInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.dalmenia.betdroid_lib.nativeNetwork.model.GetDepositWithDrawInfo;
import com.dalmenia.betdroid_lib.nativeNetwork.response.AppAuthResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.AppInitResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.LocatorApiResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PlayerLoginBaseResponse;
import com.dalmenia.betdroid_lib.pos.GeoLocationData;
import com.dalmenia.betdroid_lib.util.Logger;

public class SingleInitConfig {

    private UnifiedDataConfig unifiedDataConfig;
    private MgmDataConfig mgmDataConfig;
    private GeoLocationData geoLocationData;
    private volatile AppAuthResponse appAuthResponse;
    private LocatorApiResponse locatorApiResponse;
    private volatile PlayerLoginBaseResponse playerLoginResponse;
    private volatile AppInitResponse appInitResponse;
    public static String LANDING_URL = "";
    private GetDepositWithDrawInfo depositInfo;
    private volatile String sessionIDNV;
    private String stateSwitchDomain;

    /**
     * Derives the domain from the state-switch URL. Any exception, including a null
     * unifiedDataConfig, makes it return "".
     */
    public String getStateSwitchDomain() {
        try {
            return AppHelper.getDomainName(unifiedDataConfig.getStateWitchUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Non-null defaults mean the getters for these three objects return usable instances before
     * updateConfigs runs.
     */
    public SingleInitConfig() {
        this.geoLocationData = new GeoLocationData();
        this.unifiedDataConfig = new UnifiedDataConfig();
        this.mgmDataConfig = new MgmDataConfig();
    }

    /**
     * Created eagerly. getInstance() and instance() return the same reference, and setInstance
     * replaces it for every later caller.
     */
    private static SingleInitConfig instance = new SingleInitConfig();

    public static SingleInitConfig getInstance() {
        return instance;
    }

    /**
     * Returns false when no unified config is set, for example after updateConfigs copied a null
     * one.
     */
    public boolean isValidState() {
        return unifiedDataConfig != null && unifiedDataConfig.isValidState();
    }

    public boolean isValidState(String state) {
        return unifiedDataConfig != null && unifiedDataConfig.isValidState(state);
    }

    public static void setInstance(SingleInitConfig instance) {
        SingleInitConfig.instance = instance;
    }

    public static SingleInitConfig instance() {
        return instance;
    }


    public UnifiedDataConfig getUnifiedDataConfig() {
        return unifiedDataConfig;
    }

    public void setUnifiedDataConfig(UnifiedDataConfig unifiedDataConfig) {
        this.unifiedDataConfig = unifiedDataConfig;
    }


    public GeoLocationData getGeoLocationData() {
        return geoLocationData;
    }

    public void setGeoLocationData(GeoLocationData geoLocationData) {
        this.geoLocationData = geoLocationData;
    }

    public MgmDataConfig getMgmDataConfig() {
        return mgmDataConfig;
    }

    public void setMgmDataConfig(MgmDataConfig mgmDataConfig) {
        this.mgmDataConfig = mgmDataConfig;
    }

    /**
     * Returns this so calls can be chained. A null argument leaves everything unchanged. The
     * environment step runs before any field is read, so whatever it changes in configInitInfo is
     * what gets copied.
     */
    public SingleInitConfig updateConfigs(DynaconConfigInitInfo configInitInfo) {
        if (configInitInfo == null)
            return this;
        // the values edited on the environment screen override the fetched ones
        EnvironmentManager.applyEnvironmentConfigToAppConfig(configInitInfo);

        // Both objects are taken as given, even null. A null unifiedDataConfig then makes the
        // lookup below throw, and the exception is swallowed silently.
        setUnifiedDataConfig(configInitInfo.unifiedDataConfig);
        setGeoLocationData(configInitInfo.geoLocationData);
        try {
            // Picks the region entry for the state code last saved in Prefs. When there is no
            // entry, the saved partner id and base URL keep their previous values.
            MgmDataConfig mgmDataConfig = configInitInfo.unifiedDataConfig.getRegionsMapData().get(Prefs.getLastStateCode(BetdroidApplication.instance()));

            if (mgmDataConfig != null) {
                Logger.i(Logger.Type.Update, "mgmDataConfig-------------");
                Logger.i(Logger.Type.Performancre, mgmDataConfig.getPartnerId() + "-&&" + mgmDataConfig.getBaseUrlAccount());
                Prefs.setUnifiedLastStateAccessId(BetdroidApplication.instance(), mgmDataConfig.getPartnerId());
                Prefs.setUnifiedLastStateBaseUrl(BetdroidApplication.instance(), mgmDataConfig.getBaseUrlAccount());
            }
            // Reads through getInstance() rather than this, so the saved URL matches this object's
            // data only when updateConfigs is called on the singleton.
            Prefs.setStateSwitchUrl(BetdroidApplication.instance(), getInstance().getUnifiedDataConfig().getStateWitchUrl());
        } catch (Exception ex) {

        }


        return this;
    }

    /**
     * There are three outcomes. A loaded region map is used even when it has no entry for the
     * state, and the result is then null with no Prefs fallback. With no map, a config is rebuilt
     * from the Prefs base URL and partner id if Prefs reports both. Otherwise the result is null.
     */
    public MgmDataConfig getFinalDataTobeLoaded() {
        BetdroidApplication app = BetdroidApplication.instance();
        if (unifiedDataConfig != null && unifiedDataConfig.getRegionsMapData() != null)
            return unifiedDataConfig.getRegionsMapData().get(Prefs.getLastStateCode(app));
        else if (Prefs.checkForUnifiedLastStateBaseUrlAndAccessID(app)) {
            MgmDataConfig mgmData = new MgmDataConfig();
            mgmData.setBaseUrlAccount(Prefs.getUnifiedLastStateBaseUrl(app));
            mgmData.setPartnerId(Prefs.getUnifiedLastStateAccessId(app));
            return mgmData;
        }
        return null;

    }

    /**
     * Requires unifiedDataConfig to be non-null. Returns null when there is no stadium map or no
     * entry for the last state code.
     */
    public StadiumStateConfig getFinalStadiumStateConfig() {
        if (unifiedDataConfig.getStadiumStateConfigMap() != null) {
            return unifiedDataConfig.getStadiumStateConfigMap().get(Prefs.getLastStateCode(BetdroidApplication.instance()));
        }
        return null;
    }

    /**
     * Throws NullPointerException when getFinalDataTobeLoaded returns null, so this should be
     * called only once a region has been resolved.
     */
    public String getCurrentPosApi() {
        return getFinalDataTobeLoaded().getBaseUrlAccount();
    }

    public LocatorApiResponse getLocatorApiResponse() {
        return locatorApiResponse;
    }

    public void setLocatorApiResponse(LocatorApiResponse locatorApiResponse) {
        this.locatorApiResponse = locatorApiResponse;
    }

    public AppInitResponse getAppInitResponse() {
        return appInitResponse;
    }

    public void setAppInitResponse(AppInitResponse initResponse) {
        this.appInitResponse = initResponse;
    }

    public void setAppAuthResponse(AppAuthResponse appAuthResponse) {
        this.appAuthResponse = appAuthResponse;
    }

    public String getSessionIDNV() {
        return sessionIDNV;
    }

    public void setSessionIDNV(String sessionIDNV) {
        this.sessionIDNV = sessionIDNV;
    }

    public AppAuthResponse getAppAuthResponse() {
        return appAuthResponse;
    }

    public PlayerLoginBaseResponse getPlayerLoginResponse() {
        return playerLoginResponse;
    }

    public void setPlayerLoginResponse(PlayerLoginBaseResponse playerLoginResponse) {
        this.playerLoginResponse = playerLoginResponse;
    }

    public GetDepositWithDrawInfo getDepositInfo() {
        return depositInfo;
    }

    public void setDepositInfo(GetDepositWithDrawInfo depositInfo) {
        this.depositInfo = depositInfo;
    }

    /**
     * Returns null until an auth response has been stored.
     */
    public ConfigSettings getConfigSettings() {

        return appAuthResponse != null ? appAuthResponse.getConfigSettings() : null;
    }

    /**
     * Boolean.parseBoolean is true only for "true", ignoring case. A null or any other text gives
     * false. Config settings must already be present.
     */
    public boolean isAppDisableLocation() {
        return Boolean.parseBoolean(getConfigSettings().getMobileServiceAppDisableLocation());
    }

    /**
     * A login counts only if the stored response has a non-empty user name. A response with an
     * empty name is treated as logged out.
     */
    public boolean isLoggedIn() {
        return playerLoginResponse != null && playerLoginResponse.getUserName() != null && playerLoginResponse.getUserName().length() > 0;
    }

    /**
     * Non-sports products always return false. Otherwise a true Prefs stadium flag is enough.
     * Failing that, the last saved state code is looked up in the stadium map.
     */
    public boolean checkCurrentStateIsStadium(Context context) {
        if (!BetdroidApplication.instance().isSportsProduct()) return false;

        if (Prefs.isValidStadiumState(context))
            return true;
        else
            return unifiedDataConfig.getStadiumStateConfigMap() != null ? unifiedDataConfig.getStadiumStateConfigMap().containsKey(Prefs.getLastStateCode(context)) : false;
    }

    /**
     * Same map check for an explicit state code, but the Prefs stadium flag is not consulted here.
     */
    public boolean checkCurrentStateIsStadium(String stateCode) {
        if (!BetdroidApplication.instance().isSportsProduct()) return false;

        return unifiedDataConfig.getStadiumStateConfigMap() != null ? unifiedDataConfig.getStadiumStateConfigMap().containsKey(stateCode) : false;
    }

}
