/*
 * Shows a bottom dialog that the user cannot cancel, with texts from downloaded site content and a
 * message naming the biometric method and a number of hours taken from the auto-clear timeout
 * setting. onCreateView reads the "from" argument to decide whether the don't-show-again button
 * appears, fills the texts, wires both buttons to log an event and close, and schedules an
 * automatic close. A failure while doing this closes the dialog. Every dismissal tells the
 * HomeActivity to drop its reference to this fragment.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.pos.TouchIdPopUpData;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.ui.view.FontIconTextView;
import com.dalmenia.kibana.model.KibanaEventTracker;

public class TouchIdAutoClearDialogFragment extends AbstractDialogFragment {

    private Context context;
    private TextView title;
    private TextView alertNote;
    private Button gotIt;
    private Button dontShowBtn;
    private FontIconTextView fontIcon;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom dialog style must be set here, before onCreateDialog builds the dialog from
        // it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        // anchor the dialog at the bottom
        window.setBackgroundDrawable((getResources().getDrawable(R.drawable.rounded_corner_elevation)));
        WindowManager.LayoutParams params = window.getAttributes();
        // Gravity is set on the window's live attributes object, placing the dialog at the bottom
        // of the screen.
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.setCanceledOnTouchOutside(false);
        // Both the Dialog and the fragment are made non-cancellable, so back presses and outside
        // touches never close it; only the buttons, the timer or an error path call dismiss.
        dialog.setCancelable(false);
        setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();


        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();

            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialog.getWindow().setDimAmount(0.6f);
            // Full width with content height, applied each time the dialog starts; the 0.6 dim set
            // here replaces the 0.8 from onCreateDialog.
            dialog.getWindow().setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);


            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            if (null != getArguments()) {
                String from = getArguments().getString("from");
                from.equalsIgnoreCase("login");
            }


            dialog.getWindow().setAttributes(params);
        }
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.touchid_alert_layout, container, false);
        alertNote = view.findViewById(R.id.alertContent);
        title = view.findViewById(R.id.title);
        gotIt = view.findViewById(R.id.gotItBtn);
        dontShowBtn = view.findViewById(R.id.dontshowBtn);
        fontIcon = view.findViewById(R.id.lockFontIcon);



        try {
            // A missing "from" argument throws here, and the catch below closes the dialog.
            String from = getArguments().getString("from");
            // Only the login flow offers the don't-show-again button; any other value hides it.
            if (from.equalsIgnoreCase("login")) {
                dontShowBtn.setVisibility(View.VISIBLE);
            } else {
                dontShowBtn.setVisibility(View.GONE);
            }


            // Empty defaults let the code below run when no content exists; a key missing from
            // present content yields null instead, and the replace below then throws into the
            // catch.
            String fontIconName = "";
            String headerValue = "";
            String posiBtnText = "";
            String negBtnText = "";
            String mainContent = "";

            TouchIdPopUpData touchIdPopUpData=null;
            if (null!= BetdroidApplication.instance().getSiteCoreData()){
                touchIdPopUpData=BetdroidApplication.instance().getSiteCoreData().
                        getTouchIdPopUpData();
            }


            if (null != touchIdPopUpData) {
                fontIconName = touchIdPopUpData.getParameters().get("icon");
                headerValue = touchIdPopUpData.getParameters().get("title");
                posiBtnText = touchIdPopUpData.getParameters().get("positive_btn_text");
                negBtnText = touchIdPopUpData.getParameters().get("negative_btn_text");
                mainContent = touchIdPopUpData.getParameters().get("main_content");

            } else {
                // Closes when the site content has no entry for this popup; the rest of the method
                // still runs on the empty texts.
                dismiss();

            }
            title.setText(headerValue);
            fontIcon.setText(BetdroidApplication.instance().getFontIcons().getIcon(fontIconName));



            Prefs.isFingerprintLogin(getActivity());
            String methodName = "Biometric";
            // Dividing twice by 60 turns a timeout in seconds into hours; for an integer value of
            // 86400 the text is "24", and 5400 gives "1".
            String hoursRound = "" + AppConfig.instance().getFeaturesConfig().getAutoClearCredentialsTimeout() / 60 / 60;
            // Placeholders are filled in place, so "Cleared after {hrs} hours via {method}"
            // becomes "Cleared after 24 hours via Biometric".
            mainContent = mainContent.replace("{method}", methodName);
            mainContent = mainContent.replace("{hrs}", hoursRound);
            alertNote.setText(mainContent);
            gotIt.setText(posiBtnText);
            dontShowBtn.setText(negBtnText);






            InstrumentationCallbacks.setOnClickListenerCalled(gotIt, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KibanaEventTracker.getInstance().log24HrsLogoutGotIt();
                    dismiss();
                }
            });
            InstrumentationCallbacks.setOnClickListenerCalled(dontShowBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The argument is read again at click time, and the preference is set only for
                    // the login flow, the same case in which the button is visible.
                    String from = getArguments().getString("from");
                    if (from.equalsIgnoreCase("login")) {
                        Prefs.dontShowAgainEnabled(getActivity(), true);

                    }
                    KibanaEventTracker.getInstance().log24HrsLogoutDontShow();
                    dismiss();
                }
            });

            //dialog is auto dismissed after 11 sec
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check avoids a second dismiss when a button has already closed the
                    // dialog within the 11 seconds.
                    if (getDialog() != null && getDialog().isShowing()) {
                        dismiss();
                    }
                }
            }, 11 * 1000);


        } catch (Exception exception) {
            // A failure while filling the view is logged and the dialog closed, as with no data,
            // since it cannot be cancelled and has no working button.
            Log.i("nj_crash", "touchIdAutoClearDialogFragment-" + exception.toString());
            dismiss();


        }


        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs for every close, by button, timer or error path, so the activity's reference to
        // this dialog is cleared in each case; the cast requires a HomeActivity host.
        HomeActivity homeActivity = (HomeActivity) getActivity();
        if (null != homeActivity) {
            homeActivity.setTouchIdAutoClearDialogFragment(null);
        }
    }
}
