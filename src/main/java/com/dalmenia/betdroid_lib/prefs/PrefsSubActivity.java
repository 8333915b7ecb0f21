/*
 * Shows a settings sub-screen whose content comes from a GeneralHelpHelper named by class in the
 * starting intent. showGeneralHelp passes the base class; onCreate creates the helper by
 * reflection and lets it build the screen. Each lifecycle step also reports to AppHelper, and the
 * helper hears resume and pause.
 */
package com.dalmenia.betdroid_lib.prefs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.prefs.helper.GeneralHelpHelper;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;

/**
 * A sub-screen of the settings. The screen is built and driven by a {@link GeneralHelpHelper}
 * (or subclass) named in the starting intent.
 */
public class PrefsSubActivity extends PreferenceActivity {

    /**
     * Intent extra that holds the fully qualified class name of the helper to create.
     */
    private static final String EXTRA_HELPER = "prefs_sub_helper";

    private GeneralHelpHelper mHelper;

    public static void showGeneralHelp(Activity activity) {
        final Intent intent = new Intent(activity, PrefsSubActivity.class);
        intent.putExtra(EXTRA_HELPER, GeneralHelpHelper.class.getName());
        activity.startActivity(intent);
    }

    /**
     * Opens the responsible gaming page of the portal.
     */
    public static void showResponsableGamingScreen(Activity activity) {
        final Intent intent = new Intent(activity, CommonWebViewActivity.class);
        // The portal URL goes straight to the web view under its extra key; no helper is involved
        // here.
        intent.putExtra("intent.extra.transferred.url", AppUrls.portal().getHelpResponsibleGaming());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mHelper must exist before onResume and onPause use it; the helper's onCreate sets the
        // preference screen.
        mHelper = createHelper(getIntent().getStringExtra(EXTRA_HELPER));
        mHelper.onCreate(this);
    }

    /**
     * A missing extra falls back to the base helper. The named class needs an accessible
     * no-argument constructor, and any failure to load, create or cast it becomes an
     * IllegalArgumentException that aborts onCreate.
     */
    private static GeneralHelpHelper createHelper(String className) {
        if (className != null) {
            try {
                return (GeneralHelpHelper) Class.forName(className).newInstance();
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
                throw new IllegalArgumentException("no help helper " + className, e);
            }
        }
        return new GeneralHelpHelper();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppHelper.getInstance().onStartPrefsActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.getInstance().onResumePrefsActivity(this);
        mHelper.onResume(this);
    }

    @Override
    protected void onPause() {
        // Teardown runs in the reverse order of onResume: the helper first, then AppHelper, then
        // the platform.
        mHelper.onPause(this);
        AppHelper.getInstance().onPausePrefsActivity();
        super.onPause();
    }

    @Override
    protected void onStop() {
        AppHelper.getInstance().onStopPrefsActivity();
        super.onStop();
    }
}
