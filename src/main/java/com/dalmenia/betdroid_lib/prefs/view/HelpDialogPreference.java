package com.dalmenia.betdroid_lib.prefs.view;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Help entry of the settings whose dialog can be opened from code, and whose dismissal can be
 * observed.
 */
public class HelpDialogPreference extends DialogPreference {

    private DialogInterface.OnDismissListener mOnDismissListener;

    public HelpDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens the dialog as a tap on the entry would.
     */
    public void performShowDialog() {
        showDialog(null);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
