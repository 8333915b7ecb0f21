package com.dalmenia.betdroid_lib;

import com.dalmenia.betdroid_lib.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State points for UI automation tests. The app reports splash close, end of background
 * initialization, menu and login animations, preloading and web page loading here. While
 * {@link #isAutomationTestsMode} is set, each report is written to the log, where a test run can
 * wait for it; outside that mode the reports are dropped. The mode also suppresses the tutorial and,
 * unless {@link #isSliderGamePrompterEnabled} is set, the slider game prompter.
 */
public final class UTAppState {

    public static final AtomicBoolean isAutomationTestsMode = new AtomicBoolean(false);

    public static final AtomicBoolean isSliderGamePrompterEnabled = new AtomicBoolean(false);

    public interface AnimationListener {
        void beginAnimation();

        void endAnimation();
    }

    public interface PreloadStateListener {
        void onDataLoaded();
    }

    public interface WebViewPageLoadStateListener {
        void onCreateWebViewClient();

        void onPageStarted(String url);

        void onPageFinished(String url);

        void onReceivedError(int errorCode, String description, String failingUrl);
    }

    private static final AnimationListener APP_MENU_ANIMATION = new LoggingAnimationListener("app menu");
    private static final AnimationListener LOGIN_ANIMATION = new LoggingAnimationListener("login");

    private static final PreloadStateListener PRELOAD_STATE = new PreloadStateListener() {
        @Override
        public void onDataLoaded() {
            report("preload: data loaded");
        }
    };

    private static final WebViewPageLoadStateListener WEB_VIEW_PAGE_LOAD_STATE = new WebViewPageLoadStateListener() {
        @Override
        public void onCreateWebViewClient() {
            report("web view: client created");
        }

        @Override
        public void onPageStarted(String url) {
            report("web view: page started " + url);
        }

        @Override
        public void onPageFinished(String url) {
            report("web view: page finished " + url);
        }

        @Override
        public void onReceivedError(int errorCode, String description, String failingUrl) {
            report("web view: error " + errorCode + " " + description + " " + failingUrl);
        }
    };

    private UTAppState() {
    }

    public static AnimationListener getAppMenuAnimationListener() {
        return APP_MENU_ANIMATION;
    }

    public static AnimationListener getLoginAnimationListener() {
        return LOGIN_ANIMATION;
    }

    public static PreloadStateListener getPreloadStateListener() {
        return PRELOAD_STATE;
    }

    public static WebViewPageLoadStateListener getWebViewPageLoadStateListener() {
        return WEB_VIEW_PAGE_LOAD_STATE;
    }

    public static void onCloseSplashScreen() {
        report("splash screen closed");
    }

    public static void onFinishBackgroundInitialization() {
        report("background initialization finished");
    }

    private static void report(String state) {
        if (isAutomationTestsMode.get()) {
            Logger.i(Logger.Type.View, "UTAppState " + state);
        }
    }

    private static final class LoggingAnimationListener implements AnimationListener {
        private final String mName;

        LoggingAnimationListener(String name) {
            mName = name;
        }

        @Override
        public void beginAnimation() {
            report(mName + " animation begins");
        }

        @Override
        public void endAnimation() {
            report(mName + " animation ends");
        }
    }
}
