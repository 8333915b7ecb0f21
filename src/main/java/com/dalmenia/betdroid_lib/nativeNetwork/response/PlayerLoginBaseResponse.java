/*
 * Maps the JSON body of a player login reply onto fields via Gson, with the nested Player,
 * Currency and Balance objects parsed by their own classes. Each field has a plain getter and
 * setter, and nothing is computed or validated. Boxed fields (Integer, Boolean) and object fields
 * stay null when their key is absent, while the three primitive booleans fall back to false, so a
 * missing key cannot be told apart from an explicit false.
 */
package com.dalmenia.betdroid_lib.nativeNetwork.response;

import com.dalmenia.betdroid_lib.nativeNetwork.model.Balance;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Currency;
import com.dalmenia.betdroid_lib.nativeNetwork.model.Player;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class PlayerLoginBaseResponse {
    @Expose
    @SerializedName("PlayerSessionID")
    private Integer playerSessionID;
    @Expose
    @SerializedName("UserName")
    private String userName;
    @Expose
    @SerializedName("Player")
    private Player player;
    @Expose
    @SerializedName("Currency")
    private Currency currency;
    /**
     * Boolean, not boolean: null means the key was missing, which is distinct from false, so
     * unboxing it in an if statement throws NullPointerException when the key is absent.
     */
    @Expose
    @SerializedName("CardsEnabled")
    private Boolean cardsEnabled;
    @Expose
    @SerializedName("PwdExpires")
    private String pwdExpires;
    @Expose
    @SerializedName("KycStatus")
    private String kycStatus;
    @Expose
    @SerializedName("EmailStatus")
    private String emailStatus;
    @Expose
    @SerializedName("Balance")
    private Balance balance;
    @Expose
    @SerializedName("LastLoginStart")
    private String lastLoginStart;
    /**
     * Gson matches this key string literally, so its spelling must equal the JSON member name;
     * changing it here without the same change in the JSON leaves the field false.
     */
    @Expose
    @SerializedName("ConsentUpgradeRequred")
    private boolean consentUpgradeRequred;
    @Expose
    @SerializedName("PlayerKycWelcomeViewed")
    private boolean playerKycWelcomeViewed;
    @Expose
    @SerializedName("IsPlayerRegisterdFromCRM")
    private boolean isPlayerRegisterdFromCRM;
    /**
     * Gson builds this as a map of string to string: a JSON number value is read as its text, but
     * a nested object or array as a value makes parsing fail.
     */
    @Expose
    @SerializedName("AuthDelegateData")
    private HashMap<String, String> authDelegateData;

    /**
     * The declared return type is Object although the field is a HashMap, so callers must cast to
     * read entries; the result is null when the key was absent.
     */
    public Object getAuthDelegateData() {
        return authDelegateData;
    }

    public void setAuthDelegateData(HashMap<String, String> authDelegateData) {
        this.authDelegateData = authDelegateData;
    }

    public boolean isConsentUpgradeRequred() {
        return consentUpgradeRequred;
    }

    public void setConsentUpgradeRequred(boolean consentUpgradeRequred) {
        this.consentUpgradeRequred = consentUpgradeRequred;
    }

    public boolean isPlayerKycWelcomeViewed() {
        return playerKycWelcomeViewed;
    }

    public void setPlayerKycWelcomeViewed(boolean playerKycWelcomeViewed) {
        this.playerKycWelcomeViewed = playerKycWelcomeViewed;
    }

    public boolean isPlayerRegisterdFromCRM() {
        return isPlayerRegisterdFromCRM;
    }

    /**
     * This assigns the field directly without this, which works because the parameter name lacks
     * the is prefix and so does not shadow the field.
     */
    public void setPlayerRegisterdFromCRM(boolean playerRegisterdFromCRM) {
        isPlayerRegisterdFromCRM = playerRegisterdFromCRM;
    }

    public Integer getPlayerSessionID() {
        return playerSessionID;
    }

    public void setPlayerSessionID(Integer playerSessionID) {
        this.playerSessionID = playerSessionID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Boolean getCardsEnabled() {
        return cardsEnabled;
    }

    public void setCardsEnabled(Boolean cardsEnabled) {
        this.cardsEnabled = cardsEnabled;
    }

    public String getPwdExpires() {
        return pwdExpires;
    }

    public void setPwdExpires(String pwdExpires) {
        this.pwdExpires = pwdExpires;
    }

    public String getKycStatus() {
        return kycStatus;
    }

    public void setKycStatus(String kycStatus) {
        this.kycStatus = kycStatus;
    }

    public String getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }

    public String getLastLoginStart() {
        return lastLoginStart;
    }

    public void setLastLoginStart(String lastLoginStart) {
        this.lastLoginStart = lastLoginStart;
    }
}
