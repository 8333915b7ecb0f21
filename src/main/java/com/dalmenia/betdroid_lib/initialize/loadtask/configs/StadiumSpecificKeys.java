/*
 * Holds the stadium settings for one environment: launch URLs, a version, a URL, a list of public
 * key hashes and a pinning flag. Each has a getter and setter and starts unset: strings and the
 * list are null, and the flag is false.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;

public class StadiumSpecificKeys {

    private volatile String environment;
    private volatile String iOSLaunchUrl;
    private volatile String androidLaunchUrl;
    private volatile String version;
    /**
     * volatile covers only the list reference. The getter returns that same list, so a change made
     * by a caller shows up here.
     */
    private volatile ArrayList<String> androidPublicKeyHash;
    private volatile boolean enablePublicPinning;
    private volatile String url;

    public String getiOSLaunchUrl() {
        return iOSLaunchUrl;
    }

    public void setiOSLaunchUrl(String iOSLaunchUrl) {
        this.iOSLaunchUrl = iOSLaunchUrl;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getAndroidLaunchUrl() {
        return androidLaunchUrl;
    }

    public void setAndroidLaunchUrl(String androidLaunchUrl) {
        this.androidLaunchUrl = androidLaunchUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<String> getAndroidPublicKeyHash() {
        return androidPublicKeyHash;
    }

    public void setAndroidPublicKeyHash(ArrayList<String> androidPublicKeyHash) {
        this.androidPublicKeyHash = androidPublicKeyHash;
    }

    public boolean isEnablePublicPinning() {
        return enablePublicPinning;
    }

    public void setEnablePublicPinning(boolean enablePublicPinning) {
        this.enablePublicPinning = enablePublicPinning;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
