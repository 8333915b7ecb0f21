package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

/**
 * The "customUserAgent" feature value: whether the web view gets a replacement user agent, and
 * that agent's text.
 */
public class CustomUserAgentConfig {

    private volatile boolean enableUserAgent;
    private volatile String userAgentValue;

    public boolean isEnableUserAgent() {
        return enableUserAgent;
    }

    public void setEnableUserAgent(boolean enableUserAgent) {
        this.enableUserAgent = enableUserAgent;
    }

    public String getUserAgentValue() {
        return userAgentValue;
    }

    public void setUserAgentValue(String userAgentValue) {
        this.userAgentValue = userAgentValue;
    }
}
