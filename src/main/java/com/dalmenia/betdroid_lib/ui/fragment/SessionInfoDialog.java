/*
 * Shows how long the current session has lasted and the current clock time, with an OK button to
 * close. newInstance stores the duration in milliseconds in the fragment arguments, and
 * onCreateView formats it as hours and minutes.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

// Session info dialog showing the elapsed session time

public class SessionInfoDialog extends AbstractDialogFragment {
    /**
     * Argument key for the session duration in milliseconds.
     */
    private static String ARG_DURATION_MS = "ARG_PARAM1";

    public static SessionInfoDialog newInstance(int duration) {
        SessionInfoDialog sessionInfoDialog = new SessionInfoDialog();
        Bundle args = new Bundle();
        // Kept in the arguments bundle, which the framework restores when the fragment is
        // recreated.
        args.putInt(ARG_DURATION_MS, duration);
        sessionInfoDialog.setArguments(args);
        return sessionInfoDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Hours are the whole hours in the duration, and minutes are taken modulo 60: 5,400,000 ms
        // gives "1 h 30 m". The current time uses a 12-hour pattern with an AM/PM marker, such as
        // "03:45 PM".
        final View view = inflater.inflate(R.layout.session_dialog_layout, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(LocaleHelper.getString(getActivity(), R.string.session_time_info_text, new String[]{
                TimeUnit.MILLISECONDS.toHours(getArguments().getInt(ARG_DURATION_MS)) + " h "
                        + TimeUnit.MILLISECONDS.toMinutes(getArguments().getInt(ARG_DURATION_MS)) % TimeUnit.HOURS.toMinutes(1) + " m",  new SimpleDateFormat("hh:mm a").format(Calendar.getInstance().getTime())}));
        Button btnYes = view.findViewById(R.id.yes);

        btnYes.setText(LocaleHelper.getString(getActivity(), R.string.alert_dialog_button_ok));

        InstrumentationCallbacks.setOnClickListenerCalled(btnYes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    // For transparent dialog
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        // Unlike the request dialogs, this one can also be dismissed by back-press or an outside
        // touch, not only by OK.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        setCancelable(true);
        return dialog;
    }
}
