package com.dalmenia.betdroid_lib.login;

/**
 * The tokens of a POS session: the session and user tokens sent with every request, and the SSO
 * token used for web pages. The POS renews the session token on many answers, from any thread, so
 * access is synchronized.
 */
public class PosSession {

    private String sessionToken;
    private String userToken;
    private String ssoTokenString;

    public PosSession() {
    }

    /**
     * A separate session holding the same tokens as the given one.
     */
    public PosSession(PosSession other) {
        synchronized (other) {
            sessionToken = other.sessionToken;
            userToken = other.userToken;
            ssoTokenString = other.ssoTokenString;
        }
    }

    /**
     * The session and user tokens as they are now. Later updates do not change the returned copy.
     */
    public synchronized ReadOnlyPosSession getPosTokens() {
        return new ReadOnlyPosSession(sessionToken, userToken);
    }

    public synchronized void updateSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public synchronized void updateTokens(String sessionToken, String userToken) {
        this.sessionToken = sessionToken;
        this.userToken = userToken;
    }

    public synchronized String getSsoTokenString() {
        return ssoTokenString;
    }

    public synchronized void setSsoTokenString(String ssoTokenString) {
        this.ssoTokenString = ssoTokenString;
    }

    /**
     * True when both the session and the user token are present.
     */
    public boolean isValid() {
        return getPosTokens().isValid();
    }
}
