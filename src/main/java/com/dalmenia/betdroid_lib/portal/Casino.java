package com.dalmenia.betdroid_lib.portal;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.content_description.ContentDescription;
import com.dalmenia.betdroid_lib.content_description.ContentDescriptionType;
import com.dalmenia.betdroid_lib.ui.activity.WebCasinoGamesActivity;
import com.dalmenia.betdroid_lib.ui.navigation.ENPController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Controls the web casino: whether it is offered (casino config switched on and the user's region
 * allowed), the casino category last chosen, and the web views that show casino games. Listeners
 * hear when the casino is switched on or off and when a game page logs the user out. It is used
 * on the main thread.
 */
public class Casino implements AppConfig.ConfigListener, ENPController.OnItemClickListener {

    public interface StateListener {
        void onEnabled();

        void onDisabled();

        void onCasinoLogout();
    }

    private final List<StateListener> mListeners = new CopyOnWriteArrayList<>();
    private boolean mEnabled;
    private boolean mForceReloadLobby;
    private String mCurrentCategoryID = "";

    public Casino(@NonNull BetdroidApplication application, @NonNull AppConfig config) {
        mEnabled = isEnabled(config);
        config.addConfigListener(this);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void registerListener(StateListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterListener(StateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Tells the listeners when a new config switches the casino on or off.
     */
    @Override
    public void onConfigObtained(AppConfig appConfig) {
        boolean enabled = isEnabled(appConfig);
        if (enabled == mEnabled) {
            return;
        }
        mEnabled = enabled;
        for (StateListener listener : mListeners) {
            if (enabled) {
                listener.onEnabled();
            } else {
                listener.onDisabled();
            }
        }
    }

    /**
     * The category whose lobby a casino menu entry opens.
     */
    public void setCurrentCategoryID(String categoryID) {
        mCurrentCategoryID = categoryID != null ? categoryID : "";
    }

    /**
     * Choosing a casino entry in the navigation menu opens the lobby of the current category on
     * the current content activity.
     */
    @Override
    public void onItemClick(@NonNull ContentDescription description) {
        Activity activity = AppHelper.getInstance().getCurrentContentActivity();
        if (!mEnabled || activity == null || description.type != ContentDescriptionType.casino) {
            return;
        }
        Intent intent = new Intent(activity, WebCasinoGamesActivity.class);
        intent.putExtra("intent.extra.transferred.url", AppUrls.casino().getCasinoLobby(mCurrentCategoryID, false));
        activity.startActivity(intent);
    }

    /**
     * Set when another web page may have changed what the casino shows, for example the balance
     * after a deposit, so the game page reloads when it comes back.
     */
    public void setForceReloadLobby(boolean forceReloadLobby) {
        mForceReloadLobby = forceReloadLobby;
    }

    /**
     * Games need JavaScript, DOM storage and sound that starts without a tap.
     */
    public void tuneWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    /**
     * Restarts the web view timers the pause stopped, and reloads the page when another web page
     * asked for it.
     */
    public void onResumeGame(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        webView.resumeTimers();
        if (mForceReloadLobby) {
            mForceReloadLobby = false;
            webView.reload();
        }
    }

    /**
     * Stops the web view timers, so a game left in the background stops running.
     */
    public void onPauseGame(Activity activity, WebView webView) {
        if (webView != null) {
            webView.pauseTimers();
        }
    }

    public CasinoPageClient createGameWebViewClient(WebCasinoGamesActivity activity) {
        return new CasinoPageClient(activity, this);
    }

    /**
     * Called by a game page that logged the user out.
     */
    void onCasinoLogout() {
        for (StateListener listener : mListeners) {
            listener.onCasinoLogout();
        }
    }

    private static boolean isEnabled(AppConfig config) {
        return config.getCasinoConfig().isEnable() && InitializeManager.isCasinoRegionAccessible();
    }
}
