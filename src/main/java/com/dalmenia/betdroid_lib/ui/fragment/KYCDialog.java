/*
 * Non-cancelable dialog that prompts for identity verification. The verify button opens
 * CommonWebViewActivity with the KYC URL under request code 123. When a result for that code
 * arrives, the dialog dismisses and reports onVerificationEnded; the decline button only
 * dismisses. Every dismissal reaches onDismiss, which reports onDismissed. While the dialog is
 * resumed, the sliding menu of a HomeActivity host is disabled, and onPause enables it again.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.CommonWebViewActivity;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;

public class KYCDialog extends AbstractDialogFragment {
    public static final String KYC_DATA_ID = "kyc_data_id";
    public static final String KYC_BUNDLE = "kyc_bundle";
    /**
     * Read from KYC_DATA_ID in onCreate. It stays 0 when the key or the arguments are absent.
     */
    private int verificationDaysLeft;
    public interface KycCallback {
        void onDismissed();

        void onVerificationStarted();

        void onVerificationEnded();
    }

    /**
     * The default no-op callback lets the dialog call its methods even if setCallback is never
     * used.
     */
    private KycCallback callback = new KycCallback() {
        @Override
        public void onDismissed() {
        }

        @Override
        public void onVerificationStarted() {
        }

        @Override
        public void onVerificationEnded() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Holo_Dialog);
        // Back and outside touches cannot close the dialog; only the buttons or a returning
        // verification result do.
        setCancelable(false);
        // The fragment instance survives configuration changes, so the day count and callback are
        // kept across rotation.
        setRetainInstance(true);

        Bundle extras = getArguments();
        if (extras != null && extras.containsKey(KYC_DATA_ID)) {
            verificationDaysLeft = extras.getInt(KYC_DATA_ID);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root layout params are not applied; the lint warning
        // for this is suppressed above.
        View view = inflater.inflate(R.layout.frag_kyc, null);

        TextView kycTxt = (TextView) view.findViewById(R.id.kyc_text);
        // A positive day count is formatted into the text. Zero or a negative count uses the
        // string unformatted.
        if (verificationDaysLeft > 0) {
            kycTxt.setText(String.format(getString(R.string.string_empty), verificationDaysLeft));
        } else {
            kycTxt.setText(getString(R.string.string_empty));
        }

        Button verifyBtn = (Button) view.findViewById(R.id.kyc_accept_button);
        Button declineBtn = (Button) view.findViewById(R.id.kyc_decline_button);

        InstrumentationCallbacks.setOnClickListenerCalled(verifyBtn, handleVerifyNowClick());
        InstrumentationCallbacks.setOnClickListenerCalled(declineBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A tracking event is sent on every resume, not only on first display.
        Tracker.handleKYCPage(getContext());

        // The sliding menu is disabled while the dialog is in front and enabled again in onPause.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateSlidingMenuState(false);
        }

        // Get notified when the dialog is dismissed
        getDialog().setOnDismissListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateSlidingMenuState(true);
        }
    }

    /**
     * Triggered when clicking on Verify now button.
     *
     * @return onClickListener action to complete
     */
    private View.OnClickListener handleVerifyNowClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kycURL = AppUrls.portal().getKyc();

                Intent i = new Intent(getActivity(), CommonWebViewActivity.class);
                i.putExtra("intent.extra.transferred.url", kycURL);

                // 123 is the request code that onActivityResult matches. The result is delivered
                // to this fragment because it calls startActivityForResult itself.
                startActivityForResult(i, 123);

                callback.onVerificationStarted();
            }
        };
    }

    @SuppressWarnings("ResourceType")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code for request 123, including cancel, ends the flow. Other request codes
        // are ignored.
        if (requestCode == 123) {
            dismiss();
            callback.onVerificationEnded();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback is notified first, then the fragment's own dismiss handling runs. This
        // fires for decline and also for the dismiss after verification.
        callback.onDismissed();

        super.onDismiss(dialog);
    }

    public void setCallback(KycCallback callback) {
        // Replaces the default no-op callback.
        this.callback = callback;
    }
}
