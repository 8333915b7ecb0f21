package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import com.dalmenia.betdroid_lib.initialize.loadtask.HostInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Which pages show the native header and back button: rules for known and unknown hosts, each
 * with a default rule for hosts not listed. The lists start empty and the default rules null.
 */
public class ForceHeaderConfig {

    private volatile List<HostInfo> knownUrls = new ArrayList<>();
    private volatile List<HostInfo> unknownUrls = new ArrayList<>();
    private volatile HostInfo defaultRule4Known;
    private volatile HostInfo defaultRule4Unknown;

    public List<HostInfo> getKnownUrls() {
        return knownUrls;
    }

    public void setKnownUrls(List<HostInfo> knownUrls) {
        this.knownUrls = knownUrls;
    }

    public List<HostInfo> getUnknownUrls() {
        return unknownUrls;
    }

    public void setUnknownUrls(List<HostInfo> unknownUrls) {
        this.unknownUrls = unknownUrls;
    }

    public HostInfo getDefaultRule4Known() {
        return defaultRule4Known;
    }

    public void setDefaultRule4Known(HostInfo defaultRule4Known) {
        this.defaultRule4Known = defaultRule4Known;
    }

    public HostInfo getDefaultRule4Unknown() {
        return defaultRule4Unknown;
    }

    public void setDefaultRule4Unknown(HostInfo defaultRule4Unknown) {
        this.defaultRule4Unknown = defaultRule4Unknown;
    }
}
