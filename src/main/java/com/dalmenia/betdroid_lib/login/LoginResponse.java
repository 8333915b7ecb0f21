/*
 * A mutable result object: callers test hasError(), which looks only at responseError, then read
 * the tokens and user data through getters. Scalar and string fields keep Java defaults (0 or
 * null) until set. The two value objects exist from construction and are filled in place through
 * their getters.
 */
package com.dalmenia.betdroid_lib.login;

import com.dalmenia.betdroid_lib.pos.ClaimValues;
import com.dalmenia.betdroid_lib.pos.PostLoginValues;
import com.dalmenia.betdroid_lib.pos.ResponseError;
import com.dalmenia.betdroid_lib.pos.Userdata;

/**
 * The outcome of a POS login: the tokens, account and user data of a success, or the error of a
 * failure.
 */
public class LoginResponse {

    /**
     * Setting any non-null error makes hasError() true even if tokens were also set, and setting
     * it back to null clears the failure.
     */
    private ResponseError responseError;
    private final ClaimValues claimValues = new ClaimValues();
    /**
     * Like claimValues, this is final with no setter. The getter hands out the one instance, so
     * whatever a caller writes into it is what every later reader sees.
     */
    private final PostLoginValues postLoginValues = new PostLoginValues();
    /**
     * Stays 0 when a response never sets it, which cannot be told apart from an account id of 0.
     */
    private int accountId;
    private String sessionToken;
    private String ssoToken;
    private String userToken;
    private String language;
    private String screenName;
    private String userName;
    /**
     * Defaults to 0, so a response that never sets it reads as nothing pending.
     */
    private int workflowType;
    private Userdata userData;

    /**
     * True when the login failed.
     */
    public boolean hasError() {
        return responseError != null;
    }

    public ResponseError getResponseError() {
        return responseError;
    }

    public void setResponseError(ResponseError responseError) {
        this.responseError = responseError;
    }

    /**
     * Empty until a response fills it, never null.
     */
    public ClaimValues getClaimValues() {
        return claimValues;
    }

    public PostLoginValues getPostLoginValues() {
        return postLoginValues;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 0 when nothing is pending, 1 for terms to accept, other values for a web workflow.
     */
    public int getWorkflowType() {
        return workflowType;
    }

    public void setWorkflowType(int workflowType) {
        this.workflowType = workflowType;
    }

    public Userdata getUserData() {
        return userData;
    }

    public void setUserData(Userdata userData) {
        this.userData = userData;
    }
}
