/*
 * Builds an alert dialog that tells the user how many bonus offers are waiting, taking the count
 * from the application's bonus list. Its positive button starts the bonus page activity, and the
 * "later" button only closes the dialog. However the dialog goes away, its dismiss listener tells
 * the optional close listener.
 */
package com.dalmenia.betdroid_lib.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.fragment.AccountInfoFragment;

/**
 * Builds the start-up dialog that tells the user about bonus offers waiting for them. The
 * positive button opens the bonus page.
 */
public final class BonusDialogBuilder {

    public interface OnDialogCloseListener {
        void onDialogClosed();
    }

    private BonusDialogBuilder() {
    }

    public static Dialog build(final Activity activity, final OnDialogCloseListener listener) {
        // The count is read once, when the dialog is built, and is not updated while the dialog is
        // open.
        final int offers = BetdroidApplication.instance().getMyBonuses().getCount();
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.bonus_dialog_title)
                .setMessage(activity.getString(R.string.bonus_dialog_message, offers))
                .setPositiveButton(R.string.alert_dialog_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        activity.startActivity(AccountInfoFragment.buildMyBonusesPageIntent(activity));
                    }
                })
                .setNegativeButton(R.string.alert_dialog_button_later, null)
                .create();
        // A dismiss listener runs for every way the dialog closes (either button, back or a tap
        // outside), so the close listener is told exactly once per dialog and never needs its own
        // button hook.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDialogClosed();
                }
            }
        });
        return dialog;
    }
}
