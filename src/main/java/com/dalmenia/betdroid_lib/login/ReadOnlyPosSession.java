package com.dalmenia.betdroid_lib.login;

/**
 * An unchangeable copy of the POS session and user tokens, taken at one moment.
 */
public class ReadOnlyPosSession {

    private final String sessionToken;
    private final String userToken;

    public ReadOnlyPosSession(String sessionToken, String userToken) {
        this.sessionToken = sessionToken;
        this.userToken = userToken;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * True when both tokens are present and non-empty.
     */
    public boolean isValid() {
        return sessionToken != null && !sessionToken.isEmpty() && userToken != null && !userToken.isEmpty();
    }
}
