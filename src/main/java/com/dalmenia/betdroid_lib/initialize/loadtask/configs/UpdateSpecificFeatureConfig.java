/*
 * Holds the version lists and app type used for update decisions: the last supported versions, the
 * latest versions and an app type string, each set and read as is. toString joins all three into
 * one line.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.List;

public class UpdateSpecificFeatureConfig {

    private volatile List<String> lastSupportedVersions;
    private volatile List<String> latestVersions;
    private volatile String apptype ;

    public List<String> getLastSupportedVersions() {
        return lastSupportedVersions;
    }

    public void setLastSupportedVersions(List<String> lastSupportedVersions) {
        this.lastSupportedVersions = lastSupportedVersions;
    }

    public List<String> getLatestVersions() {
        return latestVersions;
    }

    public void setLatestVersions(List<String> latestVersions) {
        this.latestVersions = latestVersions;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }

    @Override
    public String toString() {
        // With latest [5.2], type "x" and last supported [5.0], this yields "versions :[5.2]; type
        // : x;[5.0]"; a null list prints as "null".
        return new StringBuilder("versions :").append(latestVersions)
                .append("; type : ")
                .append(apptype)
                .append(";")
                .append(lastSupportedVersions)
                .toString();
    }
}
