/*
 * Maps the app-authentication response: configuration settings, a password rule and two
 * history-window numbers. Gson fills the fields by key, but it reads ConfigSettings through
 * SettingValidationValues.ConfigSettingsReader instead of default reflection, so that reader alone
 * decides what settings callers receive.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.dalmenia.betdroid_lib.nativeNetwork.SettingValidationValues;
import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.dalmenia.betdroid_lib.nativeNetwork.model.PwdRule;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class AppAuthResponse {
    @SerializedName("ConfigSettings")
    @Expose
    @JsonAdapter(SettingValidationValues.ConfigSettingsReader.class)
    private ConfigSettings configSettings;
    /**
     * Primitive long, so a response that omits HistoryNumWeeks or HistoryFirstDow leaves 0 rather
     * than null, and callers cannot tell a missing value from a real zero.
     */
    @SerializedName("HistoryNumWeeks")
    @Expose
    private long historyNumWeeks;

    @SerializedName("HistoryFirstDow")
    @Expose
    private long historyFirstDow;

    public PwdRule getPwdRule() {
        return pwdRule;
    }

    public void setPwdRule(PwdRule pwdRule) {
        this.pwdRule = pwdRule;
    }

    @SerializedName("PwdRule")
    @Expose
    private PwdRule pwdRule;

    public long getHistoryNumWeeks() {
        return historyNumWeeks;
    }

    public void setHistoryNumWeeks(long historyNumWeeks) {
        this.historyNumWeeks = historyNumWeeks;
    }

    public long getHistoryFirstDow() {
        return historyFirstDow;
    }

    public void setHistoryFirstDow(long historyFirstDow) {
        this.historyFirstDow = historyFirstDow;
    }

    public ConfigSettings getConfigSettings() {
        return configSettings;
    }

    public void setConfigSettings(ConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

}
