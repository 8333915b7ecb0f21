package com.dalmenia.betdroid_lib.slidergame;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.dalmenia.betdroid_lib.R;

/**
 * Asks for the screen name the user is shown with in the slider and casino games. The dialog stays
 * open until a name of at least MIN_LENGTH visible characters is entered or it is cancelled.
 */
public class ScreenNameDialog {

    public interface ScreenNameListener {
        void onScreenNameObtained(String screenName);

        void onDismiss();
    }

    private static final int MIN_LENGTH = 3;
    private static final int MAX_LENGTH = 20;

    private final Context mContext;
    private ScreenNameListener mListener;
    private boolean mObtained;

    public ScreenNameDialog(Context context) {
        mContext = context;
    }

    public void setScreenNameListener(ScreenNameListener listener) {
        mListener = listener;
    }

    public void show() {
        final EditText input = new EditText(mContext);
        input.setSingleLine(true);
        input.setHint(R.string.screen_name_dialog_hint);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});

        final AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.screen_name_dialog_title)
                .setView(input)
                .setPositiveButton(R.string.alert_dialog_button_ok, null)
                .setNegativeButton(R.string.alert_dialog_button_cancel, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!mObtained && mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
        dialog.show();
        // Set after show() so a click with an invalid name keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String screenName = input.getText().toString().trim();
                if (screenName.length() < MIN_LENGTH) {
                    input.setError(mContext.getString(R.string.screen_name_dialog_hint));
                    return;
                }
                mObtained = true;
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onScreenNameObtained(screenName);
                }
            }
        });
    }
}
