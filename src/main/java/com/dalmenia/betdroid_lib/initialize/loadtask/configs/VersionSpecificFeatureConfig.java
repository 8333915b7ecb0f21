package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.List;

/**
 * A feature switched on only for listed app version codes of one app type ("both" matches every
 * type). The setters keep the given list references.
 */
public class VersionSpecificFeatureConfig {

    private volatile List<String> appVersions;
    private volatile String apptype;

    public List<String> getAppVersions() {
        return appVersions;
    }

    public void setAppVersions(List<String> appVersions) {
        this.appVersions = appVersions;
    }

    public String getApptype() {
        return apptype;
    }

    public void setApptype(String apptype) {
        this.apptype = apptype;
    }
}
