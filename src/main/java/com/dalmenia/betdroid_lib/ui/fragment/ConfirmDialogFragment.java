/*
 * Builds a two-button confirmation dialog on top of InfoDialogFragment. The static factories pack
 * the titles, button texts, a line colour and one action per button into the arguments bundle.
 * readArguments unpacks them, and setViewsProperties then wires the buttons. Each button runs an
 * ActionType: LOGIN opens the login screen, DISMISS closes the dialog, and NONE does nothing. A
 * listener passed to setAtionClickListener replaces the confirm action, and one passed to
 * setDismissListener is told after the dialog closes.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorInt;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.AppHelper;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;

public class ConfirmDialogFragment extends InfoDialogFragment {

    /**
     * Stored in the arguments by ordinal, so reordering or inserting constants changes what
     * already-saved bundles decode to.
     */
    public enum ActionType {
        LOGIN, DISMISS, NONE
    }

    private static final String DIALOG_CONFIRM_TEXT_ARG = "dialog_confirm_text_arg";
    private static final String DIALOG_DECLINE_TEXT_ARG = "dialog_decline_text_arg";

    private static final String DIALOG_ACTION_CONFIRM_TYPE_ARG = "dialog_action_confirm_type_arg";
    private static final String DIALOG_ACTION_CANCEL_TYPE_ARG = "dialog_action_cancel_type_arg";

    /**
     * Defaults: confirm is NONE, so that button does nothing unless a confirm listener is set;
     * decline is DISMISS.
     */
    public static ConfirmDialogFragment newInstance(String titleText, String subtitleText, String confirmText, String declineText, @ColorInt int lineColor) {
        return newInstance(titleText, subtitleText, confirmText, declineText, lineColor, ActionType.NONE, ActionType.DISMISS);
    }

    /**
     * Decline defaults to DISMISS.
     */
    public static ConfirmDialogFragment newInstance(String titleText, String subtitleText, String confirmText, String declineText, @ColorInt int lineColor, ActionType confirmActionType) {
        return newInstance(titleText, subtitleText, confirmText, declineText, lineColor, confirmActionType, ActionType.DISMISS);
    }

    public static ConfirmDialogFragment newInstance(String titleText, String subtitleText, String confirmText, String declineText, @ColorInt int lineColor,
                                                    ActionType confirmActionType, ActionType cancelActionType) {
        Bundle args = new Bundle();
        args.putString("dialog_title", titleText);
        args.putString("dialog_subtitle", subtitleText);
        // The message is blank and its view is hidden in setViewsProperties, so only the title and
        // subtitle show.
        args.putString("dialog_message", "");
        args.putInt("dialog_line_color", lineColor);
        args.putString(DIALOG_CONFIRM_TEXT_ARG, confirmText);
        args.putString(DIALOG_DECLINE_TEXT_ARG, declineText);
        // Enums go in as ordinals; readArguments maps them back with values()[n].
        args.putInt(DIALOG_ACTION_CONFIRM_TYPE_ARG, confirmActionType.ordinal());
        args.putInt(DIALOG_ACTION_CANCEL_TYPE_ARG, cancelActionType.ordinal());
        // Resource ids, not resolved colours or drawables, are stored for the OK button style.
        args.putInt("dialog_button_ok_text_color", R.color.ms2_brand_button_text_color);
        args.putInt("dialog_button_ok_drawable_id", R.drawable.ms2_brand_button_background);

        ConfirmDialogFragment df = new ConfirmDialogFragment();
        df.setArguments(args);
        return df;
    }

    private String mConfirm;
    private String mCancel;
    private ActionType mConfirmActionType;
    private ActionType mCancelActionType;
    /**
     * Both listeners are held only in fields, not in the arguments, so an instance re-created
     * through the no-arg constructor has them null and falls back to the ActionType behaviour.
     */
    private DialogInterface.OnDismissListener mDismissListener;
    private View.OnClickListener mConfirmActionListener;

    public ConfirmDialogFragment() {
        super();
    }

    @Override
    protected void readArguments(Bundle args) {
        super.readArguments(args);

        mConfirm = args.getString(DIALOG_CONFIRM_TEXT_ARG);
        mCancel = args.getString(DIALOG_DECLINE_TEXT_ARG);
        // A missing key reads as 0, which decodes to LOGIN; an ordinal past the end of the enum
        // throws ArrayIndexOutOfBoundsException.
        mConfirmActionType = ActionType.values()[args.getInt(DIALOG_ACTION_CONFIRM_TYPE_ARG)];
        mCancelActionType = ActionType.values()[args.getInt(DIALOG_ACTION_CANCEL_TYPE_ARG)];
    }

    @Override
    protected void setViewsProperties() {
        super.setViewsProperties();
        mMessageView.setVisibility(View.GONE);
        mButtonOk.setText(mConfirm);
        // The custom listener takes effect only if it was set before this runs, and it fully
        // replaces the confirm ActionType.
        if (mConfirmActionListener != null) {
            InstrumentationCallbacks.setOnClickListenerCalled(mButtonOk, mConfirmActionListener);
        } else {
            InstrumentationCallbacks.setOnClickListenerCalled(mButtonOk, getClickAction(mConfirmActionType));
        }

        // The cancel button is made visible here so the decline choice shows next to confirm.
        mButtonCancel.setVisibility(View.VISIBLE);
        mButtonCancel.setText(mCancel);
        InstrumentationCallbacks.setOnClickListenerCalled(mButtonCancel, getClickAction(mCancelActionType));
    }

    private View.OnClickListener getClickAction(final ActionType actionType) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NONE has no case, so a button with that type does nothing on click.
                switch (actionType) {
                    case LOGIN:
                        Activity currentActivity = getActivity();

                        // Inside HomeActivity the login fragment opens in place, sliding down;
                        // from any other activity the app's home activity is started with extras
                        // naming LoginFragment and an empty argument bundle. This case does not
                        // dismiss the dialog.
                        if (currentActivity instanceof HomeActivity) {
                            ((HomeActivity) getActivity()).getHomeFManager().openLogin(SlideDirection.DOWN, false);
                        } else {
                            Intent intent = new Intent(currentActivity, AppHelper.getInstance().getHomeActivityClass());
                            intent.putExtra("required_fragment", LoginFragment.class.getName());
                            intent.putExtra("required_fragment_arguments", new Bundle());
                            currentActivity.startActivity(intent);
                        }
                        break;
                    case DISMISS:
                        getDialog().dismiss();
                        break;
                }
            }
        };
    }

    public void setAtionClickListener(View.OnClickListener confirmActionListener) {
        mConfirmActionListener = confirmActionListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    /**
     * The parent's handling runs first, then the caller's listener, which receives the same
     * DialogInterface.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }
}
