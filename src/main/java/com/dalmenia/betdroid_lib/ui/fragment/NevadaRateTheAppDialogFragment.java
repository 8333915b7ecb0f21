/*
 * Runs a two-stage app rating dialog. The player first taps thumbs up or down, which records the
 * choice in the action field, hides the thumbs options and shows a free-text feedback section; the
 * player then either submits the trimmed text or closes. Submitting, or closing from the first
 * stage, posts the action and comments to the PlayerAppRating endpoint, and the dialog dismisses
 * itself only from that request's success or failure callback; closing from the feedback stage
 * dismisses at once. Shared fields carry the state between listeners: the action, the trimmed
 * text, the stage flag and the views wired up in onCreateView. GTM rate-the-app events are sent on
 * each tap of a thumb, the close button or submit.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkCallBacks;
import com.dalmenia.betdroid_lib.nativeNetwork.NetWorkService;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.tracking.GTMTracker;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.EmailFeedbackSender;
import com.dalmenia.betdroid_lib.util.LocaleHelper;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Response;

public class NevadaRateTheAppDialogFragment extends AbstractDialogFragment {
    private EditText mEditField;
    private Button mSubmitButton;
    /**
     * Trimmed text of the feedback field, refreshed on each edit; submit sends it as the comments,
     * and its length gates the submit button.
     */
    private String mText = "";
    private int mRating = 1;
    /**
     * Set by a thumb tap or by close in the first stage; submit posts whatever value it holds at
     * that moment.
     */
    private PlayerRatingAction action;
    /**
     * Becomes true once a thumb is tapped and is never reset here; it decides which branch the
     * close button takes.
     */
    private boolean isInFeedbackOptions;
    /**
     * Only the second constructor sets this. With the no-arg constructor, which Android uses to
     * recreate fragments, it stays null and the confirmation after a successful submit is skipped.
     */
    private HomeActivity homeActivity;

    /**
     * Each constant's name() is sent as the action property, so renaming a constant changes what
     * the server receives.
     */
    enum PlayerRatingAction {
        Like,
        Dislike,
        Cancel
    }

    public NevadaRateTheAppDialogFragment() {
    }

    public NevadaRateTheAppDialogFragment(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    /**
     * Enables submit when the trimmed text has at least 3 characters: "  ok " trims to "ok" and
     * stays disabled, while "good" enables it.
     */
    private void onEnteredDataChanged() {
        mSubmitButton.setEnabled(mText.length() >= 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frag_dialog_rate_the_app, container, false);

        setupThumbsUp(v.findViewById(R.id.thumb_up));

        setupThumbsDown(v.findViewById(R.id.thumb_down));

        // The localized description is used as a format pattern, with the app name as its only
        // argument.
        String description = String.format(LocaleHelper.getString(getActivity(), R.string.rate_app_dialog_desc), getString(R.string._app_name));

        TextView dialogInfoSubtitle = v.findViewById(R.id.dialog_info_subtitle_1);
        dialogInfoSubtitle.setText(description);

        TextView dialogInfoTitle = v.findViewById(R.id.dialog_info_title);
        dialogInfoTitle.setText(LocaleHelper.getString(getActivity(), R.string.rate_app_dialog_title));

        EditText editField = v.findViewById(R.id.rate_app_dialog_edit_text);
        Button submitButton = v.findViewById(R.id.rate_app_dialog_button_ok);

        // This must run before setupEditField. The text watcher enables the field mSubmitButton,
        // which only setupSubmitButton assigns.
        setupSubmitButton(submitButton);
        setupEditField(editField);

        editField.setHint(LocaleHelper.getString(getActivity(), R.string.rate_app_feedback_dialog_hint));
        submitButton.setText(LocaleHelper.getString(getActivity(), R.string.rate_app_feedback_dialog_submit));
        setupCloseButton(v.findViewById(R.id.rate_app_close));

        setVisibility(R.id.thumbs_options, View.VISIBLE);
        setVisibility(R.id.feedback_options, View.GONE);

        return v;
    }

    private void setupThumbsUp(View thumbup) {
        InstrumentationCallbacks.setOnClickListenerCalled(thumbup, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pending flag is cleared here, and also by thumbs down, by close in the first
                // stage and by submit.
                Prefs.setRateAppPending(getActivity(), false);
                action = PlayerRatingAction.Like;
                // An empty description clears the subtitle, whereas thumbs down fills it with a
                // feedback prompt.
                showFeedbackOptions("");
                GTMTracker.getInstance(getActivity()).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppLike);


            }
        });
    }

    /**
     * Builds a body of the form {"action": name, "comments": text}; Gson stores the null comments
     * that close passes in the first stage as JSON null. Both callbacks dismiss, so the dialog
     * closes whether the request succeeds or fails, but only after the request completes.
     */
    private void sendPlayerAppRating(PlayerRatingAction action, String comments) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", action.name());
        jsonObject.addProperty("comments", comments);
        NetWorkService.getInstance(getActivity()).PlayerAppRating(jsonObject, new NetWorkCallBacks() {
            @Override
            public void onSuccess(Response response) {
                // The confirmation appears only on success with non-empty comments and a known
                // activity, so a cancel with null comments closes silently.
                if (comments != null && comments.length() > 0) {
                    String message = LocaleHelper.getString(getActivity(), R.string.feedback_submitted);
                    if (homeActivity != null) {
                        UiHelper.showDialog(homeActivity, message);
                    }
                }
                dismiss();
            }

            @Override
            public void onFailure(Object response) {
            dismiss();
            }
        });
    }
    private void setupThumbsDown(View thumbdown) {
        InstrumentationCallbacks.setOnClickListenerCalled(thumbdown, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Prefs.setRateAppPending(getActivity(), false);
                action = PlayerRatingAction.Dislike;
                showFeedbackOptions(LocaleHelper.getString(getActivity(), R.string.rate_app_feedback_dialog_desc));
                GTMTracker.getInstance(getActivity()).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppDisLike);
            }
        });
    }

    /**
     * Called only from the thumb click listeners, after the view exists, so getView() is non-null
     * here. Setting the flag turns the close button into a plain dismiss.
     */
    private void showFeedbackOptions(String desc) {
        setVisibility(R.id.thumbs_options, View.GONE);
        setVisibility(R.id.feedback_options, View.VISIBLE);
        TextView dialogInfoTitle = getView().findViewById(R.id.dialog_info_title);
        dialogInfoTitle.setText(LocaleHelper.getString(getActivity(), R.string.rate_app_feedback_dialog_title));
        TextView dialogInfoSubtitle = getView().findViewById(R.id.dialog_info_subtitle_1);
        dialogInfoSubtitle.setText(desc);
        isInFeedbackOptions = true;
        // Marked as given as soon as a thumb is tapped, even if the player then closes without
        // submitting.
        Prefs.setRatingGiven(getActivity(), true);

    }

    private void setupCloseButton(View closeButton) {
        InstrumentationCallbacks.setOnClickListenerCalled(closeButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the first stage, close counts as a cancel: it bumps the cancel count, posts
                // Cancel with null comments and leaves dismissal to the request callbacks. In the
                // feedback stage it dismisses at once, so the thumb choice is never posted unless
                // submit is tapped.
                if (!isInFeedbackOptions) {
                    action = PlayerRatingAction.Cancel;
                    Prefs.setRateAppPending(getActivity(), false);
                    Prefs.incrementCancelCount(getContext(), false);
                    GTMTracker.getInstance(getActivity()).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppClose);
                    sendPlayerAppRating(action, null);
                } else {
                    GTMTracker.getInstance(getActivity()).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppFbClose);
                    dismiss();
                }
            }
        });
    }

    /**
     * Does nothing when the fragment has no view.
     */
    private void setVisibility(int id, int v) {
        if (getView() != null) {
            getView().findViewById(id).setVisibility(v);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        // Neither an outside tap nor back closes this dialog; the close button and the request
        // callbacks are the only exits.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // DialogFragment applies its own cancelable flag to its dialog, so the flag must also be
        // false here or back presses would close the dialog.
        setCancelable(false);
        return dialog;
    }

    private void setupSubmitButton(Button submitButton) {
        mSubmitButton = submitButton;
        // Starts disabled; onEnteredDataChanged enables it once the trimmed text reaches 3
        // characters.
        mSubmitButton.setEnabled(false);

        InstrumentationCallbacks.setOnClickListenerCalled(mSubmitButton, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Prefs.setRateAppPending(getActivity(), false);

                // Clearing focus fires the focus listener's else branch, which hides the keyboard
                // before the request starts.
                if (mEditField.hasFocus()) {
                    mEditField.clearFocus();
                }

                GTMTracker.getInstance(getActivity()).onRateTheAppEvent(GTMTracker.RateTheApp.RateTheAppSubmit);
                // Posts the trimmed text together with the action the earlier thumb tap recorded.
                sendPlayerAppRating(action, mText);
            }
        });
    }

    private static void submitFeedback(@NonNull HomeActivity activity, @NonNull String feedback, int rating) {


        if (!(feedback.length() >= 3 || rating >= 1)) {
            return;
        }

        final BetdroidApplication app = (BetdroidApplication) activity.getApplication();
        String agentVersion = ActivityHelper.agentString(app);
        String appInstanceId = Prefs.getAppInstanceId(app);
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.MODEL;
        String softwareVersion = Build.VERSION.RELEASE;
        int sdk = Build.VERSION.SDK_INT;
        String fingerprint = Build.FINGERPRINT;

        String region = app.getCountryID();
        String time = AppHelper.formatTime(Calendar.getInstance().getTime());
        Userdata uData = app.getUserData();
        String lastUsedUserName = null;
        if (uData == null) {
            lastUsedUserName = "-";
        } else {
            lastUsedUserName = app.getUserData().getUserName();
        }
        lastUsedUserName = null == lastUsedUserName ? "-" : lastUsedUserName;
        String ipAddress = app.getIpAddressFromPos();
        ipAddress = null == ipAddress ? "-" : ipAddress;
        region = null == region ? "-" : region;

        boolean hasFeedback = !StringHelper.isEmptyString(feedback);

        String replyEmail = AppConfig.instance().getFeedbackConfig().getFeedbackEmail();
        ArrayList<String> CCEmailList = AppConfig.instance().getFeedbackConfig().getFeedbackCCEmails();

        if (hasFeedback) {
            Map<String, String> properties = new LinkedHashMap<>();
            properties.put("Rating", String.valueOf(rating));
            properties.put("Label", app.getString(R.string.label_url));
            properties.put("LastUsedUsername", lastUsedUserName);
            properties.put("Version", agentVersion);
            properties.put("Time", time);
            properties.put("Region", region);
            properties.put("IPAddress", ipAddress);
            properties.put("Device", brand);
            properties.put("Manufacturer", manufacturer);
            properties.put("OSVersion", Build.VERSION.RELEASE);
            properties.put("OperatingSystem", fingerprint);
            if (rating == 5) {
                replyEmail = AppConfig.instance().getFeedbackConfig().getFeedbackEmailPositive();
                CCEmailList = AppConfig.instance().getFeedbackConfig().getFeedbackCCEmailsPositive();
            }
            new EmailFeedbackSender().send(feedback, properties, replyEmail, CCEmailList);
        }


        UiHelper.showDialog(activity, LocaleHelper.getString(activity, R.string.feedback_submitted));
    }

    private void setupEditField(EditText edit) {
        mEditField = edit;
        // The 250-character limit applies to the raw input, so leading and trailing spaces count
        // toward it even though mText drops them.
        mEditField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});

        InstrumentationCallbacks.setOnFocusChangeListenerCalled(mEditField, new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // When the field gains focus inside a shown dialog, the keyboard is forced
                // visible; in any other case, including loss of focus, the keyboard is hidden.
                if (hasFocus && getDialog() != null) {
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else {
                    UiHelper.hideVirtualKeyboard(mEditField, 0);
                }
            }
        });

        mEditField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, deletions included, so the button is disabled again when the
                // trimmed text drops below 3 characters.
                NevadaRateTheAppDialogFragment.this.mText = s.toString().trim();
                onEnteredDataChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
