/*
 * A mutable holder with no logic: each setter stores the given reference and each getter returns
 * it. Every field is null until set, and list fields are shared with whoever passed them in rather
 * than copied.
 */
package com.dalmenia.betdroid_lib.login;

import com.dalmenia.betdroid_lib.freebet.FreeBet;
import com.dalmenia.betdroid_lib.live_alerts.LiveAlertSubscriptionParams;
import com.dalmenia.betdroid_lib.pos.ConfigSettingsData;
import com.dalmenia.betdroid_lib.pos.TermsAndConditionData;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.settings.UserSettings;

import java.util.List;

/**
 * Everything a finished login hands to the app: the session, the user and the settings, free bets,
 * live alerts and terms fetched after login.
 */
public class AuthorizeData {

    /**
     * Held by reference. PosSession synchronizes its own token updates, so renewals made on that
     * object after login show up here too, and changes made through this getter reach every holder
     * of the same object.
     */
    private PosSession posSession;
    /**
     * userName and screenName are separate strings, and nothing here derives one from the other.
     */
    private String userName;
    private Userdata userData;
    private String screenName;
    private String language;
    private String nameIdentifier;
    private UserSettings userSettings;
    private ConfigSettingsData configSettings;
    /**
     * The three lists are kept as given. A caller that changes its list after calling the setter
     * changes what the getter returns, and null stays null rather than becoming empty.
     */
    private List<FreeBet> freeBetList;
    private List<LiveAlertSubscriptionParams> liveAlertSubscriptionData;
    private List<TermsAndConditionData> tacList;

    public PosSession getPosSession() {
        return posSession;
    }

    public void setPosSession(PosSession posSession) {
        this.posSession = posSession;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Userdata getUserData() {
        return userData;
    }

    public void setUserData(Userdata userData) {
        this.userData = userData;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getNameIdentifier() {
        return nameIdentifier;
    }

    public void setNameIdentifier(String nameIdentifier) {
        this.nameIdentifier = nameIdentifier;
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public void setUserSettings(UserSettings userSettings) {
        this.userSettings = userSettings;
    }

    public ConfigSettingsData getConfigSettings() {
        return configSettings;
    }

    public void setConfigSettings(ConfigSettingsData configSettings) {
        this.configSettings = configSettings;
    }

    public List<FreeBet> getFreeBetList() {
        return freeBetList;
    }

    public void setFreeBetList(List<FreeBet> freeBetList) {
        this.freeBetList = freeBetList;
    }

    /**
     * Null when live alerts are not enabled for the brand.
     */
    public List<LiveAlertSubscriptionParams> getLiveAlertSubscriptionData() {
        return liveAlertSubscriptionData;
    }

    /**
     * Accepts null, which the getter documents as the disabled case, so readers must check for
     * null before iterating.
     */
    public void setLiveAlertSubscriptionData(List<LiveAlertSubscriptionParams> liveAlertSubscriptionData) {
        this.liveAlertSubscriptionData = liveAlertSubscriptionData;
    }

    public List<TermsAndConditionData> getTacList() {
        return tacList;
    }

    public void setTacList(List<TermsAndConditionData> tacList) {
        this.tacList = tacList;
    }
}
