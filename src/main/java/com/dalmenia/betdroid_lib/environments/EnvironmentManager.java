/*
 * Provides static lookups over one lazily built EnvCurrentConfig: the current environment's config
 * data with saved edited values merged in, GeoIP override values, POS URLs and partner id, the GCM
 * sender id, and whether the environment is production. The POS URL methods pick a saved host,
 * then outside production replace it with the first POS API URL from AppConfig, which the saved
 * environment data may itself have set. Methods without a Context parameter take the context from
 * BetdroidApplication.instance().
 */
package com.dalmenia.betdroid_lib.environments;

import android.content.Context;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.environments.config.EnvCurrentConfig;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigData;
import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigManager;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInitInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;

import java.util.ArrayList;

public class EnvironmentManager {

    /**
     * Guards lazy creation of mCurrentConfig; once created, the same instance is returned on every
     * later call, as nothing here resets it.
     */
    private static final Object mLock = new Object();
    private static EnvCurrentConfig mCurrentConfig;

    public static EnvCurrentConfig getCurrentConfig(Context context) {
        synchronized (mLock) {
            if (mCurrentConfig == null) {
                // Keeps the application context rather than the caller's, so the shared instance
                // does not hold on to an Activity.
                mCurrentConfig = new EnvCurrentConfig(context.getApplicationContext());
            }
            return mCurrentConfig;
        }
    }

    // Get current edited config data
    public static EnvironmentConfigData getCurrentEnvironmentConfig(Context context) {
        return getCurrentConfig(context).getEnvironmentConfig();
    }

    public static void applyEnvironmentConfigToAppConfig(DynaconConfigInfo configInfo) {
        // Writes the saved edited values into the dynamic config; nothing is written when no saved
        // page matches the current environment name.
        getCurrentConfig(BetdroidApplication.instance().getApplicationContext()).applySavedEnvironmentData(configInfo);
    }

    public static void applyEnvironmentConfigToAppConfig(DynaconConfigInitInfo configInitInfo) {
        // For the init info the registered entries leave it unchanged, so in effect only the lazy
        // load of the current config happens here.
        getCurrentConfig(BetdroidApplication.instance().getApplicationContext()).applySavedEnvironmentData(configInitInfo);
    }

    public static boolean isOverrideGeoIpCountryId() {
        EnvironmentConfigData config = getCurrentEnvironmentConfig(BetdroidApplication.instance().getApplicationContext());
        return config.isValueEnabled(config.tags.GeoIpOverride.countryId);
    }

    public static String getOverrideGeoIpCountryId() {
        EnvironmentConfigData config = getCurrentEnvironmentConfig(BetdroidApplication.instance().getApplicationContext());
        return config.getValue(config.tags.GeoIpOverride.countryId);
    }

    public static boolean isOverrideGeoIpAddress() {
        EnvironmentConfigData config = getCurrentEnvironmentConfig(BetdroidApplication.instance().getApplicationContext());
        boolean overrideEnabled = config.isValueEnabled(config.tags.GeoIpOverride.ipAddress);
        if(overrideEnabled) {
            String value = config.getValue(config.tags.GeoIpOverride.ipAddress);
            overrideEnabled = value!=null && !value.trim().isEmpty() && !"0.0.0.0".equals(value);
         }
        return overrideEnabled;
    }

    public static String getOverrideGeoIpAddress() {
        EnvironmentConfigData config = getCurrentEnvironmentConfig(BetdroidApplication.instance().getApplicationContext());
        return config.getValue(config.tags.GeoIpOverride.ipAddress);
    }

    public static boolean isWin2Env() {
        EnvironmentConfigData config = getCurrentEnvironmentConfig(BetdroidApplication.instance().getApplicationContext());
        // Needs both a non-production config and a name starting with "win2" in any case, e.g.
        // "Win2-QA" as non-production gives true, the same name marked production gives false.
        return (!config.isProduction()) && (config.getName().toLowerCase().startsWith("win2"));
    }

    public static String getPosApiUrl(Context context) {
        String unifiedRegionsList = "";
        // The two branches differ only in which saved host Prefs returns; outside production the
        // first AppConfig POS API URL replaces it, e.g. saved host H and list [A, B] gives A,
        // while an empty list keeps H. In production the saved host is returned.
        if(Prefs.checkForUnifiedLastStateBaseUrlAndAccessID(context)){
            unifiedRegionsList = Prefs.getLastAvailableConfigHost(context);
            if (!getCurrentEnvironmentConfig(context).isProduction()) {
                ArrayList<String> posApiUrlArray = AppConfig.instance().getServicesConfig().getPosApiUrl();
                if (!posApiUrlArray.isEmpty()) {
                    unifiedRegionsList = posApiUrlArray.get(0);
                }
            }
            return unifiedRegionsList;
        }else{
            unifiedRegionsList = Prefs.getLastAvailableInitConfigHost(context);
            if (!getCurrentEnvironmentConfig(context).isProduction()) {
                ArrayList<String> posApiUrlArray = AppConfig.instance().getServicesConfig().getPosApiUrl();
                if (!posApiUrlArray.isEmpty()) {
                    unifiedRegionsList = posApiUrlArray.get(0);
                }
            }
            return unifiedRegionsList;
        }
    }

    public static PosUrls getPosUrls(Context context) {

        String unifiedRegionsList = "";
        String unifiedLastStateBaseUrl  = "";
        // The URL and betting API URL are found the same way in both branches; only the third
        // value differs: the saved access id with unified last-state data, otherwise the POS
        // partner id of the current environment config.
        if(Prefs.checkForUnifiedLastStateBaseUrlAndAccessID(context)){
            getCurrentEnvironmentConfig(context);
            unifiedRegionsList = getPosApiUrl(context);
            unifiedLastStateBaseUrl    = AppConfig.instance().getServicesConfig().getBettingApiUrl();
            String unifiedLastStateAccessId   = Prefs.getUnifiedLastStateAccessId(context);
            return new PosUrls(unifiedRegionsList, unifiedLastStateBaseUrl, unifiedLastStateAccessId);
        }else{
            EnvironmentConfigData config = getCurrentEnvironmentConfig(context);
            unifiedRegionsList = getPosApiUrl(context);
            unifiedLastStateBaseUrl    = AppConfig.instance().getServicesConfig().getBettingApiUrl();
            String partnerID      = config.getValue(config.tags.POS.partnerId);
            return new PosUrls(unifiedRegionsList, unifiedLastStateBaseUrl, partnerID);
        }
    }

    public static String getPosApiUrlBackup(Context context) {
        String unifiedRegionsListBackup = "";
        // Chooses the host by SingleInitConfig state instead of Prefs: unified data with a region
        // map and a valid state use the last config host, anything else the last init-config host;
        // the non-production override works as in getPosApiUrl.
        if(SingleInitConfig.instance().getUnifiedDataConfig() != null &&
                SingleInitConfig.instance().getUnifiedDataConfig().getRegionsMapData() != null &&
                SingleInitConfig.instance().isValidState()){
            unifiedRegionsListBackup = Prefs.getLastAvailableConfigHost(context);
            if (!getCurrentEnvironmentConfig(context).isProduction()) {
                ArrayList<String> posApiUrlArray = AppConfig.instance().getServicesConfig().getPosApiUrl();
                if (!posApiUrlArray.isEmpty()) {
                    unifiedRegionsListBackup = posApiUrlArray.get(0);
                }
            }
            return unifiedRegionsListBackup;
        }else{
            unifiedRegionsListBackup = Prefs.getLastAvailableInitConfigHost(context);
            if (!getCurrentEnvironmentConfig(context).isProduction()) {
                ArrayList<String> posApiUrlArray = AppConfig.instance().getServicesConfig().getPosApiUrl();
                if (!posApiUrlArray.isEmpty()) {
                    unifiedRegionsListBackup = posApiUrlArray.get(0);
                }
            }
            return unifiedRegionsListBackup;
        }
    }

    public static PosUrls getPosUrlsBackup(Context context) {

        String unifiedRegionsList = "";
        String unifiedLastStateBaseUrl  = "";

        // This test does not include isValidState, so with region data present but an invalid
        // state the URL comes from the init-config host while the id still comes from
        // SingleInitConfig's final data.
        if(SingleInitConfig.instance().getUnifiedDataConfig() != null &&
                SingleInitConfig.instance().getUnifiedDataConfig().getRegionsMapData() != null){
            getCurrentEnvironmentConfig(context);
            unifiedRegionsList = getPosApiUrlBackup(context);
            unifiedLastStateBaseUrl    = AppConfig.instance().getServicesConfig().getBettingApiUrl();
            String unifiedLastStateAccessId   = SingleInitConfig.getInstance().getFinalDataTobeLoaded().getPartnerId();
            return new PosUrls(unifiedRegionsList, unifiedLastStateBaseUrl, unifiedLastStateAccessId);

        }else{
            EnvironmentConfigData config = getCurrentEnvironmentConfig(context);
            unifiedRegionsList = getPosApiUrlBackup(context);
            unifiedLastStateBaseUrl    = AppConfig.instance().getServicesConfig().getBettingApiUrl();
            String partnerID      = config.getValue(config.tags.POS.partnerId);
            return new PosUrls(unifiedRegionsList, unifiedLastStateBaseUrl, partnerID);
        }
    }

    public static String getPosPartnerIdProd() {
        // Reads the partner id from the production environment config, whichever environment is
        // currently selected.
        EnvironmentConfigData config = EnvironmentConfigManager.getProdEnvironmentConfig(BetdroidApplication.instance().getApplicationContext());
        return config.getValue(config.tags.POS.partnerId);
    }

    public static String getPosPartnerId() {
        EnvironmentConfigData config = getCurrentEnvironmentConfig(BetdroidApplication.instance().getApplicationContext());
        return config.getValue(config.tags.POS.partnerId);
    }


    public static String getGcmSenderId(Context context) {
        EnvironmentConfigData config = getCurrentEnvironmentConfig(context);
        return config.getValue(config.tags.GCM.senderId);
    }

    public static boolean isProductionEnvironment() {
        // Passes the application instance itself as the Context; getCurrentConfig still reduces it
        // to the application context.
        EnvironmentConfigData config = getCurrentEnvironmentConfig(BetdroidApplication.instance());
        return config.isProduction();
    }

}
