package com.dalmenia.betdroid_lib.login;

import android.os.SystemClock;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.pos.PosManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's login session: the current POS session tokens and whether the user is logged in with
 * them. A single instance serves the whole app.
 */
public class Session {

    private static final Session INSTANCE = new Session();

    /**
     * Token refreshes run one at a time, off the calling thread.
     */
    private static final ExecutorService sRefreshExecutor = Executors.newSingleThreadExecutor();

    private volatile PosSession posSession = new PosSession();
    private volatile boolean authorized;
    /**
     * On the SystemClock.elapsedRealtime() clock.
     */
    private volatile long authorizedAtMilliSeconds;

    private Session() {
    }

    public static Session instance() {
        return INSTANCE;
    }

    /**
     * Never null; after expire() it is a new session without tokens.
     */
    public PosSession getPosSession() {
        return posSession;
    }

    public void setPosSession(PosSession posSession) {
        this.posSession = posSession != null ? posSession : new PosSession();
    }

    /**
     * Authorizing records the moment, which the login duration counts from.
     */
    public void setAuthorized(boolean authorized) {
        if (authorized) {
            authorizedAtMilliSeconds = SystemClock.elapsedRealtime();
        }
        this.authorized = authorized;
    }

    public long getAuthorizedAtMilliSeconds() {
        return authorizedAtMilliSeconds;
    }

    /**
     * Logged in: authorized and holding both POS tokens.
     */
    public boolean isValid() {
        return authorized && posSession.isValid();
    }

    public void updateTokens(String sessionToken, String userToken) {
        posSession.updateTokens(sessionToken, userToken);
    }

    /**
     * "" when there is no SSO token, so it can go into URLs as it is.
     */
    public String getSsoTokenString() {
        String ssoToken = posSession.getSsoTokenString();
        return ssoToken != null ? ssoToken : "";
    }

    public void setSsoTokenString(String ssoToken) {
        posSession.setSsoTokenString(ssoToken);
    }

    /**
     * Ends the session: it is no longer authorized and its tokens are dropped.
     */
    public void expire() {
        authorized = false;
        posSession = new PosSession();
    }

    /**
     * The login duration is shown only to a logged-in user, and only when the features config
     * asks for it.
     */
    public boolean needLoginDurationTime() {
        return isValid() && AppConfig.instance().getFeaturesConfig().isDisplayLoginDuration();
    }

    /**
     * Coming back to the app renews the POS session token in the background, so a session kept
     * open while the app was away does not time out on the next request.
     */
    public void onResumeActivity() {
        if (!isValid()) {
            return;
        }
        sRefreshExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PosManager.instance().refreshSessionToken();
            }
        });
    }
}
