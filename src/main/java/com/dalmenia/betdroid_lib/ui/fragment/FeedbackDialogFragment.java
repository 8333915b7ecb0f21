/*
 * Collects a star rating and a short free-text comment in a dialog, then submits them together
 * with app and device details. The text watcher and the rating container's slide listener both
 * write the shared fields mText and mRating and then call onEnteredDataChanged, which decides
 * whether the submit button is enabled. Clicking submit clears the text focus and then posts
 * submitFeedback and dismiss to run later on the button's queue. submitFeedback builds a parameter
 * map for sendFeedbackToDataBase, sends an email only for non-empty text with a rating below 4,
 * and then shows a confirmation dialog.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.ui.ActivityHelper;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.ui.view.FavouriteIconView;
import com.dalmenia.betdroid_lib.ui.view.RatingContainer;
import com.dalmenia.betdroid_lib.util.EmailFeedbackSender;
import com.dalmenia.betdroid_lib.util.StringHelper;
import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FeedbackDialogFragment extends AbstractDialogFragment {

    /**
     * Holds the trimmed text from onTextChanged. It starts empty so that the length check in
     * onEnteredDataChanged works before anything is typed.
     */
    private String mText = "";
    /**
     * Number of checked stars, set to childIndex + 1 by the slide listener; 0 means no rating has
     * been chosen yet.
     */
    private int mRating = 0;
    private EditText mEditField;
    private Button mSubmitButton;

    private void onEnteredDataChanged() {
        // Input counts as enough once there is any rating or at least three trimmed characters.
        // For example, "  ab " trims to "ab" (length 2), so with no rating the button stays
        // disabled. This is the same threshold that submitFeedback checks before sending.
        mSubmitButton.setEnabled((mRating > 0) || (mText.length() >= 3));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_dialog_feedback, container, false);

        // The submit button is set up first because the text watcher and the slide listener both
        // call onEnteredDataChanged, which dereferences mSubmitButton.
        setupSubmitButton((Button) v.findViewById(R.id.dialog_button_ok));
        setupEditField((EditText) v.findViewById(R.id.feedback_dialog_edit_text));
        setupRatingView((RatingContainer) v.findViewById(R.id.feedback_dialog_rating_stars_container));

        return v;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        // Removes the title bar. The window feature has to be requested before the content view is
        // set, and the fragment view is attached after onCreateDialog returns.
        d.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        d.setCanceledOnTouchOutside(true);
        return d;
    }

    private void setupRatingView(final RatingContainer container) {
        // The child count is read once at setup. Stars added to the container later would not be
        // repainted by the loop below.
        final int childCount =  container.getChildCount();
        container.setSlideListener(new RatingContainer.SlideListener() {
            @Override
            public void onChildTouch(int childIndex) {
                // childIndex is zero-based. Touching the third star (index 2) gives a rating of 3
                // and checks stars 0, 1 and 2.
                int count = childIndex + 1;
                if (mRating != count) {
                    mRating = count;
                    onEnteredDataChanged();
                }
                else {
                    // Sliding over the star that is already selected changes nothing, so the
                    // repaint and the focus change are skipped.
                    return;
                }

                for (int i = 0; i < childCount; i++) {
                    FavouriteIconView child = (FavouriteIconView) container.getChildAt(i);
                    child.setChecked(i <= childIndex);
                }

                if (mEditField.hasFocus()){
                    // Taking focus away from the text field makes its focus listener hide the
                    // keyboard.
                    mEditField.clearFocus();
                }
            }
        });
    }

    private void setupSubmitButton(Button b) {
        mSubmitButton = b;
        mSubmitButton.setEnabled(false);
        InstrumentationCallbacks.setOnClickListenerCalled(mSubmitButton, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus hides the keyboard through the focus listener before the dialog
                // goes away.
                if (mEditField.hasFocus()) {
                    mEditField.clearFocus();
                }

                mSubmitButton.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so that submission and dismissal run after the current click and
                        // focus handling has finished. The host activity must be a HomeActivity,
                        // or the cast fails.
                        submitFeedback((HomeActivity) getActivity(), mText, mRating);
                        dismiss();
                    }
                });
            }
        });
    }

    private static void submitFeedback(@NonNull HomeActivity home, @NonNull String text, int rating) {
        // Mirrors the button rule. Text shorter than three characters together with no rating
        // sends nothing; for example, "ok" with rating 0 returns here.
        if ((text.length() < 3) && (rating < 1)) {
            return;
        }

        BetdroidApplication bdApp = (BetdroidApplication) home.getApplication();

        String agentString = ActivityHelper.agentString(bdApp);

        String instanceId;
        String lastUsedUsername;
        instanceId = Prefs.getAppInstanceId(bdApp);

        String manufacturer = android.os.Build.MANUFACTURER;
        String model = Build.MODEL;
        String updateSystem = Build.VERSION.RELEASE;
        int operatingSystemLevel = Build.VERSION.SDK_INT;
        String operatingSystem = Build.FINGERPRINT;
        String region = bdApp.getCountryID();
        String time = AppHelper.formatTime(Calendar.getInstance().getTime());
        lastUsedUsername = Prefs.getLastUsername(bdApp);
        String feedbackemail = AppConfig.instance().getFeedbackConfig().getFeedbackEmail();
        ArrayList<String> feedbackCCEmails = AppConfig.instance().getFeedbackConfig().getFeedbackCCEmails();

        // Each nullable value is stored as "-" when missing. The apilevel and rating entries are
        // always numeric strings, and operatingsystem and feedback are stored as they are.
        Map<String, String> parameters = new HashMap<>();

        parameters.put("time", time);

        if (agentString != null)
            parameters.put("version", agentString);
        else
            parameters.put("version", "-");

        if (model != null)
            parameters.put("device", model);
        else
            parameters.put("device", "-");

        if (manufacturer != null)
            parameters.put("manufacturer", manufacturer);
        else
            parameters.put("manufacturer", "-");

        if (instanceId != null)
            parameters.put("instance", instanceId);
        else
            parameters.put("instance", "-");

        if (updateSystem != null)
            parameters.put("androidversion", updateSystem);
        else
            parameters.put("androidversion", "-");

        parameters.put("apilevel", "" + operatingSystemLevel);
        parameters.put("operatingsystem", operatingSystem);
        parameters.put("rating", String.valueOf(rating));

        if (region != null)
            parameters.put("region", region);
        else
            parameters.put("region", "-");

        parameters.put("feedback", text);

        if (lastUsedUsername != null)
            parameters.put("lastusedusername", lastUsedUsername);
        else
            parameters.put("lastusedusername", "-");

        sendFeedbackToDataBase(parameters);

        // An email goes out only when there is text and the rating is 0 to 3. For example, text
        // with rating 2 is mailed, while text with rating 5 only reaches the parameter map.
        boolean doSendMail = StringHelper.isEmptyString(text) == false && (rating < 4);
        if (doSendMail) {
            // LinkedHashMap keeps insertion order, so the fields reach EmailFeedbackSender in the
            // order in which they are put.
            final Map<String, String> mapMail = new LinkedHashMap<>();
            mapMail.put("Rating", String.valueOf(rating));
            mapMail.put("Label", bdApp.getString(R.string.label_url));
            mapMail.put("LastUsedUsername", lastUsedUsername);
            mapMail.put("Version", agentString);
            mapMail.put("Time", time);
            mapMail.put("Region", region == null ? "-" : region);
            mapMail.put("IPAddress", bdApp.getIpAddressFromPos() != null ? bdApp.getIpAddressFromPos() : "-");
            mapMail.put("Device", model);
            mapMail.put("Manufacturer", manufacturer);
            mapMail.put("OSVersion", Build.VERSION.RELEASE);
            mapMail.put("OperatingSystem", operatingSystem);

            new EmailFeedbackSender().send(text, mapMail, feedbackemail, feedbackCCEmails);
        }

        // The confirmation is shown for every submission that passes the initial guard, whether or
        // not an email was sent.
        UiHelper.showDialog(home, bdApp.getString(R.string.feedback_submitted));
    }

    private static void sendFeedbackToDataBase(Map<String, String> mapData) {
    }

    private void setupEditField(EditText editText) {
        mEditField = editText;
        // Caps input at 250 characters, so mText never exceeds that length.
        mEditField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
        InstrumentationCallbacks.setOnFocusChangeListenerCalled(mEditField, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus forces the soft keyboard visible for the dialog window. Losing
                // focus hides the keyboard with no delay.
                if (hasFocus) {
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                else {
                    UiHelper.hideVirtualKeyboard(mEditField, 0L);
                }
            }
        });
        mEditField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Because of the trim, whitespace-only input counts as length 0 and cannot enable
                // the button.
                mText = charSequence.toString().trim();
                onEnteredDataChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEditField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action, such as Done, clears focus, which hides the keyboard.
                // Returning true consumes the action.
                mEditField.clearFocus();
                return true;
            }
        });
    }
}
