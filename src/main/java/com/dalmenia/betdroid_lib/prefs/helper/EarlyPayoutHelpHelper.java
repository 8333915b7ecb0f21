/*
 * Opens the early-payout help dialog as soon as its preference screen resumes, and closes the
 * screen when that dialog is dismissed. onCreate finds the dialog preference by key and finishes
 * the activity if it is missing or of another type. onResume shows the dialog and sets a dismiss
 * listener that finishes the activity. onPause clears that listener, so a dismissal while the
 * screen is paused does not finish it.
 */
package com.dalmenia.betdroid_lib.prefs.helper;

import android.content.DialogInterface;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.dalmenia.betdroid_lib.prefs.view.HelpDialogPreference;
import com.dalmenia.common_lib.Logger;

public class EarlyPayoutHelpHelper extends GeneralHelpHelper {
    private static final String TAG = EarlyPayoutHelpHelper.class.getName();
    private HelpDialogPreference mEarlyPayoutHelpDialog;

    @Override
    public void onCreate(PreferenceActivity preferenceActivity) {
        super.onCreate(preferenceActivity);

        Preference preference = preferenceActivity.findPreference("preferencescreen_help_earlypayout");

        if (preference instanceof HelpDialogPreference) {
            mEarlyPayoutHelpDialog = (HelpDialogPreference) preference;
        } else {
            Logger.e(TAG, "Error not found key=preferencescreen_help_earlypayout");
            preferenceActivity.finish();
        }
    }

    @Override
    public void onResume(final PreferenceActivity prefsActivity) {
        // The dialog is shown before its listener is attached, and both happen on every resume.
        mEarlyPayoutHelpDialog.performShowDialog();

        mEarlyPayoutHelpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                prefsActivity.finish();
            }
        });
    }

    @Override
    public void onPause(PreferenceActivity preferenceActivity) {
        mEarlyPayoutHelpDialog.setOnDismissListener(null);
    }
}
