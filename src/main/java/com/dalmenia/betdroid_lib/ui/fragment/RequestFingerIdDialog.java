/*
 * Asks the user, in a modal yes/no dialog, whether to enable fingerprint login. Either answer
 * stores the choice and marks the fast-login request as shown through setFingerAccess. After a no,
 * RequestKeepMeLoginDialog opens as a follow-up question through the home fragment manager,
 * provided auto-login is enabled in the feature config and a HomeActivity is attached.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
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
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.LocaleHelper;

public class RequestFingerIdDialog extends AbstractDialogFragment {

    /**
     * Host captured in onAttach; it is used only to open the follow-up keep-me-logged-in dialog.
     */
    private HomeActivity homeActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a HomeActivity; any other activity throws
        // ClassCastException here.
        homeActivity = (HomeActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.request_layout, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(LocaleHelper.getString(getActivity(), R.string.touch_id_title));
        ((TextView)view.findViewById(R.id.description)).setText(LocaleHelper.getString(getActivity(), R.string.touch_id_message));
        Button btnYes = view.findViewById(R.id.yes);
        Button btnNo = view.findViewById(R.id.no);

        btnYes.setText(LocaleHelper.getString(getActivity(), R.string.yes_cta_title));
        btnNo.setText(LocaleHelper.getString(getActivity(), R.string.no_cta_title));

        InstrumentationCallbacks.setOnClickListenerCalled(btnYes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the preference is written; both steps run
                // synchronously within this click.
                dismiss();
                setFingerAccess(true);
            }
        });
        InstrumentationCallbacks.setOnClickListenerCalled(btnNo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                setFingerAccess(false);
                // The follow-up only appears after a no, so a user who accepts fingerprint login
                // is not also asked about staying logged in.
                if(AppConfig.instance().getFeaturesConfig().isEnableAutoLogin() && (homeActivity != null)) {
                    homeActivity.getHomeFManager().showDialogFragment(new RequestKeepMeLoginDialog());
                }
            }
        });

        return view;
    }

    private void setFingerAccess(boolean isEnabled){
        Prefs.setFingerprintLogin(getContext(), isEnabled);
        // Set for both answers, so the request is recorded as shown whatever the choice.
        Prefs.setFastLoginRequestShown(getContext(), true);
    }

    // For transparent dialog
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Same modal setup as the other request dialog: no title, transparent background and 0.8
        // dim. Back-press and outside touches are blocked, so only yes or no closes it.
        setCancelable(false);
        return dialog;
    }
}
