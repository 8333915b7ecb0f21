/*
 * Shows a non-cancellable dialog that offers fast login and records the user's choice in Prefs.
 * show asks HomeActivity's fragment manager to display the dialog. onCreateView inflates the
 * layout, takes the host activity if none was given, and replaces the four texts with non-empty
 * values from the site-core pop-up content parameters. Each button writes a FastLoginType
 * selection and the fingerprint-login flag; "no thanks" also saves today's date, and accepting
 * sets the biometric event flags and plays a tick-mark animation before closing. A configuration
 * change closes this instance and shows a new one bound to the same activity.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.UpdatePopUpContent;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.FastLoginType;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.kibana.model.KibanaBioMetricEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class FastLoginDialogFragment extends AbstractDialogFragment implements View.OnClickListener {

    private TextView description, title, noThanks;
    private Button useFastLogin;
    private ImageView close, tickMark;
    private RelativeLayout tickMarkLayout;
    private HomeActivity activity;
    private Resources mResources;
    /**
     * Parameter keys looked up in the pop-up content; a missing or empty value leaves the layout's
     * own text.
     */
    public static final String FAST_LOGIN_DLG_TITLE = "fast_login_dlg_title";
    public static final String FAST_LOGIN_DLG_DESC = "fast_login_dlg_desc";
    public static final String FAST_LOGIN_USE_FAST_LOGIN = "fast_login_use_fast_login";
    public static final String FAST_LOGIN_DLG_NO_THANKS = "fast_login_dlg_no_thanks";

    /**
     * Used by the fragment manager when the dialog is restored. The activity is then taken from the
     * host in onCreateView.
     */
    public FastLoginDialogFragment() {
    }

    /**
     * The activity is supplied through this constructor, or from the host after a restore. It is
     * used for Prefs writes and for showing the dialog.
     */
    public FastLoginDialogFragment(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @SuppressLint("NewApi")
    public void show() {
        // activity must be non-null here, because it is dereferenced directly; without a fragment
        // manager the call does nothing.
        if (activity.getHomeFManager() != null) {
            activity.getHomeFManager().showDialogFragment(this, "UpgradeDialog_Playstore");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mResources = getResources();
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the window's content is set, which is why the title bar
        // is removed here, before the dialog is returned.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The background behind the dialog is dimmed by a factor of 0.8, and the transparent
        // window background leaves only the inflated layout visible.
        dialog.getWindow().setDimAmount(0.8F);
        // Neither back nor an outside touch closes the dialog, so the user must pick one of the
        // three controls.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size is set in onStart, when the dialog window exists and is about to show; the
        // cancel flags are applied again on the dialog.
        changeDialogWidth(R.dimen.soft_upgrade_dlg_width);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the system creates the fragment without the constructor argument, the host is taken
        // here if it is a HomeActivity.
        if (activity == null && getActivity() instanceof HomeActivity) {
            activity = (HomeActivity) getActivity();
        }
        View view = inflater.inflate(R.layout.mgm_fast_login_dlg, container, false);
        description = view.findViewById(R.id.fast_login_desc);
        title = view.findViewById(R.id.fast_login_title);
        noThanks = view.findViewById(R.id.no_thanks_btn);
        useFastLogin = view.findViewById(R.id.use_fast_login_btn);
        close = view.findViewById(R.id.close);
        tickMark = view.findViewById(R.id.tick_mark);
        tickMarkLayout = view.findViewById(R.id.tick_mark_layout);
        // This fragment is the single click handler for all three controls and tells them apart by
        // view id.
        InstrumentationCallbacks.setOnClickListenerCalled(noThanks, this);
        InstrumentationCallbacks.setOnClickListenerCalled(useFastLogin, this);
        InstrumentationCallbacks.setOnClickListenerCalled(close, this);
        noThanks.setPaintFlags(noThanks.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);// to display underline

        // Any failure while reading the remote texts is logged, the layout's default texts stay,
        // and the view is still returned.
        try {
            if (BetdroidApplication.instance().getSiteCoreData() != null) {
                UpdatePopUpContent upd = BetdroidApplication.instance().getSiteCoreData().getTouchFaceIdPopUpContent();
                HashMap<String, String> params = null;
                if (upd != null) {
                    params = upd.getParameters();
                    // containsKey guards the get, and the empty check keeps a blank remote value
                    // from wiping the default text.
                    if (params.containsKey(FAST_LOGIN_DLG_TITLE) && !params.get(FAST_LOGIN_DLG_TITLE).isEmpty()) {
                        title.setText(params.get(FAST_LOGIN_DLG_TITLE));
                    }
                    if (params.containsKey(FAST_LOGIN_DLG_DESC) && !params.get(FAST_LOGIN_DLG_DESC).isEmpty()) {
                        description.setText(params.get(FAST_LOGIN_DLG_DESC));
                    }
                    if (params.containsKey(FAST_LOGIN_USE_FAST_LOGIN) && !params.get(FAST_LOGIN_USE_FAST_LOGIN).isEmpty()) {
                        useFastLogin.setText(params.get(FAST_LOGIN_USE_FAST_LOGIN));
                    }
                    if (params.containsKey(FAST_LOGIN_DLG_NO_THANKS) && !params.get(FAST_LOGIN_DLG_NO_THANKS).isEmpty()) {
                        noThanks.setText(params.get(FAST_LOGIN_DLG_NO_THANKS));
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(Logger.Type.other, "fastlogin dlg " + e.getMessage());
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Close and no-thanks both turn fingerprint login off and dismiss at once; they differ
        // only in the stored FastLoginType and the saved date.
        if (v.getId() == R.id.close) {
            Prefs.setFastLoginSelVal(activity, FastLoginType.CLOSE.name());
            Prefs.setFingerprintLogin(activity, false);
            dismissDialog();
        } else if (v.getId() == R.id.no_thanks_btn) {
            saveNoThanksDate();
            Prefs.setFastLoginSelVal(activity, FastLoginType.NO_THANKS.name());
            Prefs.setFingerprintLogin(activity, false);
            dismissDialog();
        } else if (v.getId() == R.id.use_fast_login_btn) {
            // Accepting does not dismiss right away; the dialog closes when the tick animation
            // ends.
            Prefs.setFastLoginSelVal(activity, FastLoginType.USE_FAST_LOGIN.name());
            Prefs.setFingerprintLogin(activity, true);
            performTickMarkAnim();
            KibanaBioMetricEvent kibanaBioMetricEvent = KibanaBioMetricEvent.getInstance();
            kibanaBioMetricEvent.setEnable(String.valueOf(true));
            kibanaBioMetricEvent.setIsBioMetricSupported(String.valueOf(true));
        }
    }

    private void saveNoThanksDate() {
        try {
            Date cal = new Date();
            // Stored as day-month-year text with two-digit day and month, in the default time
            // zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String today = dateFormat.format(cal);
            Prefs.setNoThanksDate(activity, today);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void performTickMarkAnim() {
        tickMarkLayout.setVisibility(View.VISIBLE);
        Animation animZoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
        tickMark.startAnimation(animZoomOut);
        // The listener is attached right after startAnimation; only onAnimationEnd acts, and it
        // closes the dialog.
        animZoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissDialog();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void dismissDialog() {
        // Allowing state loss lets the dismiss go through even after the host has saved its state,
        // for example when the animation ends while the app is in the background.
        dismissAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog is rebuilt rather than resized, so the new instance's onStart recomputes the
        // width for the new orientation; it reuses the same activity reference.
        dismissDialog();
        FastLoginDialogFragment fastLoginDialogFragment = new FastLoginDialogFragment(activity);
        fastLoginDialogFragment.show();
    }

    private void changeDialogWidth(int percentIdDimen) {
        mResources.getDimension(percentIdDimen);
        // Portrait uses the full screen width minus convertPixelsToDp(40); landscape uses 80
        // percent of the width, so 2400 px gives 1920. The height wraps the content in both cases.
        if (mResources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout((int) (getDeviceWidth() - convertPixelsToDp(40)), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getDialog().getWindow().setLayout((int) (getDeviceWidth() * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private float getDeviceWidth() {
        return mResources.getDisplayMetrics().widthPixels;
    }

    private float getDeviceHeight() {
        return mResources.getDisplayMetrics().heightPixels;
    }

    /**
     * Divides px by densityDpi/160, the density scale; at 480 dpi the scale is 3, so 40 gives
     * about 13.3, which changeDialogWidth subtracts from the width as pixels.
     */
    public float convertPixelsToDp(float px) {
        float dpi = mResources.getDisplayMetrics().densityDpi;
        return (px / (dpi / 160F));
    }
}
