/*
 * Update prompt dialog that the user can close or ignore. show stores the HomeActivity and hands
 * the fragment to the home fragment manager. The close icon and the ignore text both record the
 * current time and dismiss the dialog. The download button starts the update and records the time
 * but leaves the dialog open. The activity field is set only in show, so dismissDialog and
 * downLoad depend on the fragment having been shown through it.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.SystemHelper;

public class ForceUpdateDialogFragment extends AbstractDialogFragment implements View.OnClickListener {
    public static final String SOFTUPDATE_TITLE = "softupdate_title";
    public static final String SOFTUPDATE_DOWNLOADBTN_TEXT = "softupdate_downloadbtn_text";
    public static final String SOFTUPDATE_CONTENT = "softupdate_content";
    public static final String UPDATE_PLAYSTORE_TEXT = "update_playstore_text";

    private AppCompatImageView ivClose;
    private AppCompatTextView title;
    private AppCompatTextView ignoreTxt;
    private AppCompatTextView content;
    private AppCompatButton btnUpdate;
    public static final String SOFTUPDATE_IGONOREBTN_TEXT = "softupdate_igonorebtn_text";


    private HomeActivity activity;


    @SuppressLint("NewApi")
    public void show(HomeActivity activity) {
        this.activity = activity;
        // When the home fragment manager is null, nothing is displayed, but the activity is still
        // stored.
        if(activity.getHomeFManager()!=null){
            activity.getHomeFManager().showDialogFragment (this);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow ().requestFeature (Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show, with the area behind
        // dimmed to 0.8.
        dialog.getWindow ().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        // A touch outside does not close the dialog, but back does.
        dialog.setCanceledOnTouchOutside (false);
        dialog.setCancelable (true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the window to full width with content height. The cancel flags are set again
        // here to match onCreateDialog.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside (false);
        getDialog().setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (R.layout.mgm_soft_force_upgrade_dlg, container, false);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_ignore).setOnClickListener(this);
        view.findViewById(R.id.btn_download).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ignore) {
            // Ignore and the close icon follow the same path, so both are tracked as a cancel and
            // both reset the display timestamp.
            dismissDialog();
        } else if (view.getId() == R.id.btn_download) {
            downLoad();
        } else if (view.getId() == R.id.iv_close) {
            dismissDialog();
        }
    }

    private void dismissDialog() {
        Tracker.handleUpgradeCancelButtonClick(false);

        // Stores the dismissal time in milliseconds through Prefs, under the same setter that
        // downLoad uses.
        Prefs.setLastUpdateDialogDisplayed(activity, System.currentTimeMillis());
        // Allowing state loss avoids an exception if the activity has already saved its state.
        this.dismissAllowingStateLoss();
    }

    private void downLoad() {
        Tracker.handleUpgradeOkButtonClick(false, false);
        // Starts the update with the flag set to false. The dialog is not dismissed here, so it
        // stays on screen when the user returns.
        SystemHelper.updateNewVersion(activity, false);
        Prefs.setLastUpdateDialogDisplayed(activity, System.currentTimeMillis());
    }


}
