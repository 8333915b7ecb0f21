/*
 * Asks the user, in a modal yes/no dialog built on the same request_layout as the fingerprint
 * prompt, whether to stay logged in. Both buttons write the answer to the auto-login preference,
 * mark the fast-login request as shown, and then dismiss.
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
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.LocaleHelper;

public class RequestKeepMeLoginDialog extends AbstractDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.request_layout, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(LocaleHelper.getString(getActivity(), R.string.autologin_title));
        ((TextView)view.findViewById(R.id.description)).setText(LocaleHelper.getString(getActivity(), R.string.autologin_message));
        Button btnYes = view.findViewById(R.id.yes);
        Button btnNo = view.findViewById(R.id.no);

        btnYes.setText(LocaleHelper.getString(getActivity(), R.string.yes_cta_title));
        btnNo.setText(LocaleHelper.getString(getActivity(), R.string.no_cta_title));

        InstrumentationCallbacks.setOnClickListenerCalled(btnYes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before dismiss here, whereas the fingerprint dialog
                // dismisses first.
                setKeepMeLoginAccess(true);
                dismiss();
            }
        });
        InstrumentationCallbacks.setOnClickListenerCalled(btnNo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setKeepMeLoginAccess(false);
                dismiss();
            }
        });

        return view;
    }

    private void setKeepMeLoginAccess(boolean isEnabled){
        Prefs.setAutoLogin(getContext(), isEnabled);
        // Recorded for both answers, so the fast-login request counts as shown once the user picks
        // either option.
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
        // Cancel is disabled on both the dialog and the fragment, since DialogFragment pushes its
        // own flag onto the dialog, so the user has to answer yes or no.
        setCancelable(false);
        return dialog;
    }
}
