/*
 * Shows a dismissible dialog with a bold deposit heading, a close button and an info text whose
 * middle segment opens a sportsbook URL in an external viewer. getInstance hands out one static
 * instance that is reused across shows. onCreateDialog styles the window as a full-width,
 * untitled, transparent popup. onCreateView inflates the layout, takes the StringResourcesService
 * singleton and then builds the linked text from two of its string keys, so the service must be
 * fetched before setClickableText runs.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.nativeNetwork.StringResourcesService;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.google.android.material.button.MaterialButton;

public class KYCPenidngDialogFragment extends AbstractDialogFragment {

    /**
     * Static holder for the instance that getInstance returns; the same fragment object is kept
     * between shows, so fields set in onCreateView stay on it.
     */
    private static KYCPenidngDialogFragment kycPenidngDialogFragment;
    private StringResourcesService stringResources;

    /**
     * Creates one shared instance on first call; the close button dismisses the fragment that
     * owns the view.
     */
    public static KYCPenidngDialogFragment getInstance() {
        if (kycPenidngDialogFragment == null) {
            kycPenidngDialogFragment = new KYCPenidngDialogFragment();
        }
        return kycPenidngDialogFragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Match-parent width with wrap-content height spans the screen width while sizing to the
        // content; the transparent background lets the layout's own shape show.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 0.9 darkens whatever is behind the dialog to 90 percent.
        dialog.getWindow().setDimAmount(0.9f);
        // Tapping outside, pressing back or tapping the close button each close the dialog.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.neveda_kyc_pending_fragment, container, false);
        TextView title = view.findViewById(R.id.account_created_dialog_text2);
        title.setText(Html.fromHtml("<b>Deposit funds </b> into your BetMGM Account"));
        MaterialButton btnSports = view.findViewById(R.id.btn_kyc_pending);
        TextView kycInfoText = view.findViewById(R.id.kyc_info_text);
        // Assigned here rather than in a constructor; setClickableText reads it on the next line,
        // so this order must stay.
        stringResources = StringResourcesService.getInstance();
        setClickableText(kycInfoText);

        InstrumentationCallbacks.setOnClickListenerCalled(btnSports, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KYCPenidngDialogFragment.this.dismiss();
            }
        });

        return view;
    }

    // The verify text holds the link part between '@' markers; the part after the second marker is appended as plain text.
    private void setClickableText(final TextView tv) {
        // Needs at least two '@' markers: verifyTextParts[1] and verifyTextParts[2] are read
        // unguarded, so fewer markers throw ArrayIndexOutOfBoundsException.
        String[] verifyTextParts = stringResources.getString("Login.VerifyText").split("@", 3);
        String textWithLink = verifyTextParts[0] + verifyTextParts[1];
        if (textWithLink.contains("@")) {
            textWithLink = textWithLink.replaceAll("@", "");
        }
        String linkText = verifyTextParts[1];
        // The click handler captures this value, and tapping the span hands it to any activity
        // that can view the URI through ACTION_VIEW.
        final String url = stringResources.getString("Login.SportsBookUrl");
        final ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(@NonNull View textView) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        };
        // Indices refer to the marker-free text and land on the first occurrence of the link part.
        // Example: "Please @verify@ now" gives "Please verify", so the span runs from 7 to 13, and
        // " now" is appended after it.
        int clickStartIndex = textWithLink.indexOf(linkText);
        int clickEndIndex = linkText.length() + clickStartIndex;
        SpannableString spannableString = new SpannableString(textWithLink);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at the span's edges outside it, so the tail
        // appended below stays plain.
        spannableString.setSpan(clickableSpan, clickStartIndex, clickEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, and the
        // link would not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setHighlightColor(Color.BLUE);
        // Because of the split limit, the third part keeps any later markers, and they are removed
        // here: "a@b@c@d" splits into "a", "b" and "c@d", so "cd" is appended.
        tv.append(verifyTextParts[2].replace("@", ""));
    }
}
