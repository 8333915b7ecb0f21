/*
 * Holds the feedback settings as volatile fields written one by one through setters. RateAppConfig
 * extends this class, so a field added here also reaches that type and the objects that hold it.
 * The two CC lists are kept by reference, not copied.
 */
package com.dalmenia.betdroid_lib.initialize.loadtask.configs;

import java.util.ArrayList;

/**
 * The feedback section: where feedback and positive ratings are mailed, and the rate-app menu
 * switch. The cancel count starts at -1, the parser's value for a missing count.
 */
public class FeedbackConfig {

    /**
     * Both flags are false until set.
     */
    private volatile boolean enable;
    private volatile boolean enableRateAppMenuItem;
    /**
     * The int default would be 0, so starting at -1 keeps a missing count apart from an explicit
     * count of zero.
     */
    private volatile int maxCancelCount = -1;
    private volatile String feedbackEmail;
    /**
     * The setter keeps the caller's list and the getter returns that same list, so a later change
     * made through either is seen by both.
     */
    private volatile ArrayList<String> feedbackCCEmails;
    /**
     * The positive address and its CC list are separate fields from the general pair, so setting
     * one pair leaves the other null until it is set too.
     */
    private volatile String feedbackEmailPositive;
    private volatile ArrayList<String> feedbackCCEmailsPositive;
    private volatile String cfg;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnableRateAppMenuItem() {
        return enableRateAppMenuItem;
    }

    public void setEnableRateAppMenuItem(boolean enableRateAppMenuItem) {
        this.enableRateAppMenuItem = enableRateAppMenuItem;
    }

    public void setMaxCancelCount(int maxCancelCount) {
        this.maxCancelCount = maxCancelCount;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public ArrayList<String> getFeedbackCCEmails() {
        return feedbackCCEmails;
    }

    public void setFeedbackCCEmails(ArrayList<String> feedbackCCEmails) {
        this.feedbackCCEmails = feedbackCCEmails;
    }

    public String getFeedbackEmailPositive() {
        return feedbackEmailPositive;
    }

    public void setFeedbackEmailPositive(String feedbackEmailPositive) {
        this.feedbackEmailPositive = feedbackEmailPositive;
    }

    public ArrayList<String> getFeedbackCCEmailsPositive() {
        return feedbackCCEmailsPositive;
    }

    public void setFeedbackCCEmailsPositive(ArrayList<String> feedbackCCEmailsPositive) {
        this.feedbackCCEmailsPositive = feedbackCCEmailsPositive;
    }

    public void setCfg(String cfg) {
        this.cfg = cfg;
    }
}
