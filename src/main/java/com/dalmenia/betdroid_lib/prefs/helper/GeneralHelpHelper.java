package com.dalmenia.betdroid_lib.prefs.helper;

import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.prefence.HelpPreferenceGeneral;

/**
 * Builds the general help screen shown by {@link com.dalmenia.betdroid_lib.prefs.PrefsSubActivity}
 * and follows its lifecycle. Subclasses add to the screen and react to resume and pause.
 */
public class GeneralHelpHelper {

    public static final String KEY_GENERAL_HELP = "preferencescreen_help_general";

    public void onCreate(PreferenceActivity preferenceActivity) {
        final PreferenceScreen screen = preferenceActivity.getPreferenceManager().createPreferenceScreen(preferenceActivity);

        final HelpPreferenceGeneral general = new HelpPreferenceGeneral(preferenceActivity, null);
        general.setKey(KEY_GENERAL_HELP);
        general.setTitle(R.string.help_general_title);
        general.setDialogTitle(R.string.help_general_title);
        general.setDialogMessage(R.string.help_general_text);
        general.setPositiveButtonText(R.string.alert_dialog_button_ok);
        general.setNegativeButtonText(null);
        screen.addPreference(general);

        preferenceActivity.setPreferenceScreen(screen);
    }

    /**
     * Hook: the help screen came to the front.
     */
    public void onResume(PreferenceActivity preferenceActivity) {
    }

    /**
     * Hook: the help screen left the front.
     */
    public void onPause(PreferenceActivity preferenceActivity) {
    }
}
