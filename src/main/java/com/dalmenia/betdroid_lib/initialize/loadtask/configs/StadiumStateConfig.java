/*
 * Holds one state's stadium connection settings (environment, version, launch and base URLs,
 * pinning flag, key hashes) together with a map of per-version override objects. The getters for
 * env, version, launch URL, url, pinning and key hashes look up the map by the running app's
 * version name. When an entry is found, they return the override's value. Otherwise they return
 * the state-wide field. getAndroidLaunchUrl, getPublicKey and the app-specific pair return their
 * fields as stored, with no lookup. setStadiumSpecificKeysMap must have been given a non-null map
 * before any overriding getter is called, because those getters call get on it directly.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;

import java.util.ArrayList;
import java.util.Map;

public class StadiumStateConfig {
    /**
     * env, version, launchApiUrl and url serve only as fallbacks when no override exists for the
     * current version; androidLaunchUrl and the app-specific pair are never overridden.
     */
    private volatile String env, version,launchApiUrl,url, appSpecificEnvironment,appSpecificVersion,androidLaunchUrl;
    private volatile ArrayList<String> androidPublicKeyHash;
    private volatile Boolean enablePublicPinning;
    private volatile String publicKey;
    /**
     * Keyed by app version name; when filled by UnifiedDataConfig.parseVersionSpecificData it
     * holds at most one entry, under the version that was running at parse time, so any other
     * version name finds nothing here.
     */
    private Map<String, StadiumSpecificKeys> stadiumSpecificKeysMap;

    public  Map<String, StadiumSpecificKeys>  getStadiumSpecificKeysMap() {
        return stadiumSpecificKeysMap;
    }

    public String getAndroidLaunchUrl() {
        return androidLaunchUrl;
    }

    public void setAndroidLaunchUrl(String androidLaunchUrl) {
        this.androidLaunchUrl = androidLaunchUrl;
    }


    public String getAppSpecificEnvironment() {
        return appSpecificEnvironment;
    }

    public void setAppSpecificEnvironment(String appSpecificEnvironment) {
        this.appSpecificEnvironment = appSpecificEnvironment;
    }

    public String getAppSpecificVersion() {
        return appSpecificVersion;
    }


    public void setAppSpecificVersion(String appSpecificVersion) {
        this.appSpecificVersion = appSpecificVersion;
    }


    public void setStadiumSpecificKeysMap(Map<String, StadiumSpecificKeys> stadiumSpecificKeysMap ) {
        this.stadiumSpecificKeysMap = stadiumSpecificKeysMap;
    }

    // Values keyed by the current app version take precedence over the state-wide ones.
    public String getLaunchApiUrl() {
        // The version name is resolved again for the read below; a key mapped to a null value also
        // falls through to the state-wide field.
        if(stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance()))!=null){
            // The override's androidLaunchUrl is returned here, so for a version such as "5.1"
            // with an override entry the state-wide launchApiUrl is ignored entirely.
            return stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance())).getAndroidLaunchUrl();
        }else {
            return launchApiUrl;
        }

    }

    public void setLaunchApiUrl(String launchApiUrl) {
        this.launchApiUrl = launchApiUrl;
    }

    public String getUrl() {
        if(stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance()))!=null){
            return stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance())).getUrl();
        }else {
            return url;
        }

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getVersion() {
        if(stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance()))!=null){
            return stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance())).getVersion();
        }else {
            return version;
        }

    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getEnv() {
        if(stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance()))!=null){
            // The override's environment value stands in for env; an override that lacks it still
            // wins, because only the presence of the entry is checked, not the field inside it.
            return stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance())).getEnvironment();
        }else {
            return env;
        }

    }

    public void setEnv(String env) {
        this.env = env;
    }


    public Boolean getEnablePublicPinning() {
        // An override entry decides pinning on its own, even when the state-wide flag was set to
        // true.
        if(stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance()))!=null){
            return stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance())).isEnablePublicPinning();
        }else {
            // May be null when the state JSON had no enablePublicPinning key, since the field is a
            // boxed Boolean that is only set when the key is present.
            return enablePublicPinning;
        }

    }

    public void setEnablePublicPinning(Boolean enablePublicPinning) {
        this.enablePublicPinning = enablePublicPinning;
    }

    public ArrayList<String> getAndroidPublicKeyHash() {
        if(stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance()))!=null){
            // With an override, its hash list replaces the state-wide list completely; the two
            // lists are not merged.
            return stadiumSpecificKeysMap.get(ActivityHelper.versionName(BetdroidApplication.instance())).getAndroidPublicKeyHash();
        }else {
            return androidPublicKeyHash;
        }

    }

    public void setAndroidPublicKeyHash(ArrayList<String>  androidPublicKeyHash) {
        this.androidPublicKeyHash = androidPublicKeyHash;
    }


}
