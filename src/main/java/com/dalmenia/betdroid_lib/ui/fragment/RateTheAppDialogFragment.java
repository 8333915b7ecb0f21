/*
 * Shows a modal rate-the-app prompt with two panes: a thumbs pane, and a feedback pane with a text
 * box and a submit button. Thumbs up sends the user to the Play Store listing when the app came
 * from there. Otherwise it switches to the feedback pane with rating 5, and thumbs down switches
 * to it with the default rating 1. Submitting passes the trimmed text and rating to
 * submitFeedback, which emails them with device and account metadata and shows a confirmation.
 * Clicks update Prefs flags that decide whether the prompt is pending or given, and log events to
 * the Kibana and GTM trackers.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.InitializeManager;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.tracking.GTMTracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.EmailFeedbackSender;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.dalmenia.kibana.model.KibanaEventTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rate the app dialog
 */
public class RateTheAppDialogFragment extends AbstractDialogFragment {
    /**
     * Shared instance handed out by getInstance; onDestroy clears it only when it is this
     * fragment, so the next call builds a fresh one.
     */
    private static RateTheAppDialogFragment mRateTheAppDialogFragment = null;

    /**
     * Trimmed on every text change, so its length is what gates the submit button.
     */
    private String mText = ""; /* the content of feedback */
    /**
     * Stays 1 on the thumbs-down path; thumbs up sets 5 before opening the feedback pane, which
     * also selects the positive recipients in submitFeedback.
     */
    private int mRating = 1; /* rating for feedback */

    private EditText mEditField;
    private Button mSubmitButton;

    /**
     * Set once the feedback pane is shown; the close button uses it to tell a dismissed prompt
     * from an abandoned feedback form.
     */
    private boolean isInFeedbackOptions;

    public RateTheAppDialogFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRateTheAppDialogFragment == this) {
            mRateTheAppDialogFragment = null;
        }
    }

    /**
     * Lazily creates the shared instance; until that instance is destroyed, every call returns the
     * same object.
     */
    public static RateTheAppDialogFragment getInstance() {
        if (mRateTheAppDialogFragment == null) {
            mRateTheAppDialogFragment = new RateTheAppDialogFragment();
        }
        return mRateTheAppDialogFragment;
    }

    private void onEnteredDataChanged() {
        // Submit needs at least 3 characters after trimming: typing "  ok " gives "ok", length 2,
        // so the button stays disabled, while "good" enables it.
        mSubmitButton.setEnabled(mText.length() >= 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_dialog_rate_the_app, container, false);
        setupThumbsUp(view.findViewById(R.id.thumb_up));
        setupThumbsDown(view.findViewById(R.id.thumb_down));

        String text = String.format(LocaleHelper.getString(getActivity(), R.string.rate_app_dialog_desc), getString(R.string._app_name));
        ((TextView) view.findViewById(R.id.dialog_info_subtitle_1)).setText(text);
        ((TextView) view.findViewById(R.id.dialog_info_title)).setText(LocaleHelper.getString(getActivity(), R.string.rate_app_dialog_title));

        EditText editField = (EditText) view.findViewById(R.id.rate_app_dialog_edit_text);
        Button submitButton = (Button) view.findViewById(R.id.rate_app_dialog_button_ok);
        // The submit button is stored before the edit field gets its text watcher, because each
        // text change calls onEnteredDataChanged, which reads mSubmitButton.
        setupSubmitButton(submitButton);
        setupEditField(editField);
        editField.setHint(LocaleHelper.getString(getActivity(), R.string.rate_app_feedback_dialog_hint));
        submitButton.setText(LocaleHelper.getString(getActivity(), R.string.rate_app_feedback_dialog_submit));

        setupCloseButton(view.findViewById(R.id.rate_app_close));

        // The dialog always opens on the thumbs pane; showFeedbackOptions later swaps the two
        // panes.
        view.findViewById(R.id.thumbs_options).setVisibility(View.VISIBLE);
        view.findViewById(R.id.feedback_options).setVisibility(View.GONE);

        return view;
    }

    private void setupThumbsUp(View thumbsUp) {
        InstrumentationCallbacks.setOnClickListenerCalled(thumbsUp, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either thumb clears the pending flag first, so the prompt is not left pending
                // whichever branch follows.
                Prefs.setRateAppPending(getActivity(), false);

                KibanaEventTracker.getInstance().logRTADialogLikeEvent();
                // Only store installs get the store listing; other installs fall back to
                // collecting written feedback with the top rating of 5.
                if (InitializeManager.isAppFromPlayMarket(getContext())) {
                    String appPackageName = getContext().getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    // The rating counts as given once the listing has been launched, and the
                    // dialog closes without showing the feedback pane.
                    Prefs.setRatingGiven(getActivity(), true);
                    dismiss();
                } else {
                    mRating = 5;
                    // An empty subtitle is passed, so the feedback pane shows only its title.
                    showFeedbackOptions("");
                }

                GTMTracker.getInstance(getActivity()).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppLike);
            }
        });
    }

    private void setupThumbsDown(View thumbsDown) {
        InstrumentationCallbacks.setOnClickListenerCalled(thumbsDown, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prefs.setRateAppPending(getActivity(), false);

                KibanaEventTracker.getInstance().logRTADialogDisLikeEvent();
                // mRating is left at its initial 1 here, so feedback submitted from this path
                // carries the lowest rating.
                showFeedbackOptions(LocaleHelper.getString(getActivity(), R.string.rate_app_feedback_dialog_desc));

                GTMTracker.getInstance(getActivity()).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppDisLike);
            }
        });
    }

    private void showFeedbackOptions(String title) {
        setVisibility(R.id.thumbs_options, View.GONE);
        setVisibility(R.id.feedback_options, View.VISIBLE);

        ((TextView) getView().findViewById(R.id.dialog_info_title)).setText(LocaleHelper.getString(getActivity(), R.string.rate_app_feedback_dialog_title));
        ((TextView) getView().findViewById(R.id.dialog_info_subtitle_1)).setText(title);

        // With this flag set, the close button logs a feedback close and skips the cancel counter.
        isInFeedbackOptions = true;
        // don't show rating dialog again
        Prefs.setRatingGiven(getActivity(), true);
    }

    private void setupCloseButton(View close) {
        InstrumentationCallbacks.setOnClickListenerCalled(close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KibanaEventTracker.getInstance().logRTADialogCloseEvent();
                dismiss();
                // A close from the thumbs pane counts as a cancel: it clears the pending flag and
                // bumps the cancel count. From the feedback pane the rating was already marked
                // given, so only the event is logged.
                if (!isInFeedbackOptions) {
                    Prefs.setRateAppPending(getActivity(), false);
                    Prefs.incrementCancelCount(getContext(), false);
                    GTMTracker.getInstance(getActivity()).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppClose);
                } else {
                    GTMTracker.getInstance(getActivity()).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppFbClose);
                }
            }
        });
    }

    private void setVisibility(int id, int visibility) {
        // getView() returns null before onCreateView and after the view is destroyed; the
        // visibility change is then skipped.
        if (getView() != null) {
            getView().findViewById(id).setVisibility(visibility);
        }
    }

    // For transparent dialog
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature is requested here, before the fragment's view becomes the dialog
        // content, because a window feature has to be requested before content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout draw its own shape, while the 0.8 dim
        // darkens the screen behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The fragment-level flag is set too, because DialogFragment applies its own cancelable
        // setting to the dialog. Together these block back-press and outside-touch dismissal,
        // leaving the close button as the way out.
        setCancelable(false);
        return dialog;
    }

    private void setupSubmitButton(Button button) {
        mSubmitButton = button;

        // Starts disabled until the text watcher sees at least 3 trimmed characters.
        mSubmitButton.setEnabled(false);
        InstrumentationCallbacks.setOnClickListenerCalled(mSubmitButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Prefs.setRateAppPending(getActivity(), false);

                // Clearing focus fires the focus listener, which hides the keyboard.
                if (mEditField.hasFocus()) {
                    mEditField.clearFocus();
                }
                // Posting defers submission and dismissal to a later turn of the UI thread's
                // message queue, after the focus change and keyboard hide have been handled.
                mSubmitButton.post(new Runnable() {
                    @Override
                    public void run() {
                        KibanaEventTracker.getInstance().logRTADialogFeedbackSubmittedEvent();
                        // The host activity must be a HomeActivity; the cast throws otherwise.
                        submitFeedback((HomeActivity) getActivity(), mText, mRating);
                        GTMTracker.getInstance(getActivity()).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppSubmit);
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * Gathers app, device and account details and emails them with the text when the text is not
     * empty. Unless the early return is taken, it always ends with a confirmation dialog. Being
     * static, it works only through the passed activity and its application.
     */
    private static void submitFeedback(@NonNull HomeActivity activity, @NonNull String text, int rating) {
        // Returns early only when both conditions hold: text shorter than 3 characters and a
        // rating below 1.
        if (text.length() < 3 && rating < 1) {
            return;
        }

        final BetdroidApplication app = (BetdroidApplication) activity.getApplication();

        String version = ActivityHelper.agentString(app);
        String appInstanceId = Prefs.getAppInstanceId(app);
        String device = Build.MANUFACTURER;
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        int sdkInt = Build.VERSION.SDK_INT;
        String os = Build.FINGERPRINT;
        String region = app.getCountryID();
        String time = AppHelper.formatTime(Calendar.getInstance().getTime());
        final Userdata userData = app.getUserData();
        // A missing user yields "-" instead of a lookup; a null user name is replaced with "-"
        // again when the map is filled.
        String userName = userData == null ? "-" : app.getUserData().getUserName();
        String ipAddress = app.getIpAddressFromPos() != null ? app.getIpAddressFromPos() : "-";

        boolean isTextNotEmpty = !StringHelper.isEmptyString(text);

        // Default recipients, replaced by the positive-feedback addresses below when the rating is
        // 5.
        String toEmail = AppConfig.instance().getFeedbackConfig().getFeedbackEmail();
        ArrayList<String> ccValues = AppConfig.instance().getFeedbackConfig().getFeedbackCCEmails();

        if (isTextNotEmpty) {
            // LinkedHashMap keeps the fields in insertion order, so they reach EmailFeedbackSender
            // in the order listed.
            Map<String, String> meta = new LinkedHashMap<>();
            meta.put("Rating", String.valueOf(rating));
            meta.put("Label", app.getString(R.string._app_name) );
            meta.put("LastUsedUsername", userName == null ? "-" : userName);
            meta.put("Version", version);
            meta.put("Time", time);
            meta.put("Region", region == null ? "-" : region);
            meta.put("IPAddress", ipAddress);
            // "Device" takes Build.MODEL, and "Manufacturer" takes the local named device, which
            // holds Build.MANUFACTURER.
            meta.put("Device", model);
            meta.put("Manufacturer", device);
            meta.put("OSVersion", Build.VERSION.RELEASE);
            meta.put("OperatingSystem", os);

            // Rating 5 only arises from thumbs up on a non-store install, and that path routes to
            // the positive inbox and CC list.
            if (rating == 5) {
                toEmail = AppConfig.instance().getFeedbackConfig().getFeedbackEmailPositive();
                ccValues = AppConfig.instance().getFeedbackConfig().getFeedbackCCEmailsPositive();
            }
            EmailFeedbackSender emailFeedbackSender = new EmailFeedbackSender();
            emailFeedbackSender.send(text, meta, toEmail, ccValues);
        }
        // Shown whether or not an email was sent, so an empty text still gets the confirmation.
        UiHelper.showDialog(activity, LocaleHelper.getString(activity, R.string.feedback_submitted));
    }

    /**
     * Setup the edit field
     */
    private void setupEditField(EditText editField) {
        mEditField = editField;

        // Caps input at 250 characters; the filter truncates longer pastes.
        mEditField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
        InstrumentationCallbacks.setOnFocusChangeListenerCalled(mEditField, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Forces the soft keyboard open while the field has focus inside the dialog
                    // window.
                    getDialog().getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else {
                    UiHelper.hideVirtualKeyboard(mEditField, 0);
                }
            }
        });
        mEditField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means leading and trailing spaces never count toward the 3-character
                // minimum.
                mText = s.toString().trim();
                onEnteredDataChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
