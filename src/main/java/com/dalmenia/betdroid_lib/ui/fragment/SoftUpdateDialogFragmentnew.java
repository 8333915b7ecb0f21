/*
 * Presents an optional app-update prompt whose texts come from downloaded site content, and
 * records the user's choice. show() stores the HomeActivity and asks its fragment manager to
 * display the dialog. That stored activity is later used to save the time of the prompt and to
 * launch the update. Ignore and close lead to dismissDialog, which tracks a cancel, saves the time
 * and closes. Download tracks acceptance, starts the update and saves the time while leaving the
 * dialog open, so show() must be the entry point because both actions rely on the activity it
 * sets.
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

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.UpdatePopUpContent;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.util.SystemHelper;

import java.util.HashMap;

public class SoftUpdateDialogFragmentnew extends AbstractDialogFragment implements View.OnClickListener {


    /**
     * Set only by show(); it stays null if the dialog is displayed another way.
     */
    private HomeActivity activity;
    private AppCompatTextView title, content, ignoreTxt;
    private AppCompatButton btnUpdate;
    private AppCompatImageView ivClose;
    public static final String SOFTUPDATE_TITLE = "softupdate_title";
    public static final String SOFTUPDATE_CONTENT = "softupdate_content";
    public static final String SOFTUPDATE_IGONOREBTN_TEXT = "softupdate_igonorebtn_text";
    public static final String SOFTUPDATE_DOWNLOADBTN_TEXT = "softupdate_downloadbtn_text";
    public static final String SOFTUPDATE_PLAYSTORE_WHIT_ICON = "softupdate_playstore_white_icon";
    public static final String SOFTUPDATE_PLAYSTORE_BLACK_ICON = "softupdate_playstore_black_icon";
    public static final String SOFTUPDATE_BG_IMAGE_URL = "softupdate_bg_img_url";
    public static final String SOFTUPDATE_GET_APP_ICON = "softupdate_playstore_black_icon";
    public static final String UPDATE_PLAYSTORE_TEXT = "update_playstore_text";


    @SuppressLint("NewApi")
    public void show(HomeActivity homeActivity) {
        this.activity = homeActivity;
        // With no fragment manager on the activity nothing is shown, yet the activity reference is
        // still kept.
        if (homeActivity.getHomeFManager() != null) {
            homeActivity.getHomeFManager().showDialogFragment(this);
        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the window gets its content, which
        // happens after this method returns.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        // Touching outside does nothing, while the back key, allowed by setCancelable(true), still
        // closes the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onStart() {

        super.onStart();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.soft_update_dailog, container, false);
        title = (AppCompatTextView) view.findViewById(R.id.tv_title);
        content = (AppCompatTextView) view.findViewById(R.id.tv_content);
        ignoreTxt = (AppCompatTextView) view.findViewById(R.id.tv_ignore);
        btnUpdate = (AppCompatButton) view.findViewById(R.id.btn_download);
        ivClose = (AppCompatImageView) view.findViewById(R.id.iv_close);


        // update the text content
        if (null != BetdroidApplication.instance().getSiteCoreData()) {
            // Each text is looked up by key in the content parameters; if the site content or its
            // update entry is absent, the layout's own texts stay, and a key missing from the map
            // sets null, leaving that view empty.
            UpdatePopUpContent updatePopUpContent = BetdroidApplication.instance().getSiteCoreData().getUpdatePopUpContent();
            if (null!=updatePopUpContent){
                HashMap<String, String> updatePopUpContentPararmeters = updatePopUpContent.getParameters();
                title.setText(updatePopUpContentPararmeters.get(SOFTUPDATE_TITLE));
                content.setText(updatePopUpContentPararmeters.get(SOFTUPDATE_CONTENT));
                ignoreTxt.setText(updatePopUpContentPararmeters.get(SOFTUPDATE_IGONOREBTN_TEXT));
                btnUpdate.setText(updatePopUpContentPararmeters.get(SOFTUPDATE_DOWNLOADBTN_TEXT));
            }

        }


        InstrumentationCallbacks.setOnClickListenerCalled(ignoreTxt, this);
        InstrumentationCallbacks.setOnClickListenerCalled(btnUpdate, this);
        InstrumentationCallbacks.setOnClickListenerCalled(ivClose, this);

        InstrumentationCallbacks.setOnClickListenerCalled(ignoreTxt, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });


        return view;
    }


    @Override
    public void onClick(View view) {

        // Dispatch is by view id; a click from any other id does nothing.
        if (view.getId() == R.id.tv_ignore) {

            dismissDialog();

        } else if (view.getId() == R.id.btn_download) {

            downLoad();

        }else if (view.getId() == R.id.iv_close) {

            dismissDialog();

        }


    }

    /**
     * The cancel event is tracked before the time is saved and the dialog closed;
     * dismissAllowingStateLoss lets the close succeed even after the activity has saved its state.
     */
    private void dismissDialog() {
        Tracker.handleUpgradeCancelButtonClick(false);
        Prefs.setLastUpdateDialogDisplayed(activity, System.currentTimeMillis());
        dismissAllowingStateLoss();

    }

    /**
     * Unlike dismissDialog this does not close the dialog, so it stays showing after the update
     * has been started.
     */
    private void downLoad() {
        Tracker.handleUpgradeOkButtonClick(false, false);
        SystemHelper.updateNewVersion(activity, false);
        Prefs.setLastUpdateDialogDisplayed(activity, System.currentTimeMillis());

    }
}
