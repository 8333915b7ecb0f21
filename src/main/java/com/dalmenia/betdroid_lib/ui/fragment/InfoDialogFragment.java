/*
 * Shows a dialog whose content view is built in code. onCreate reads the texts, colours and
 * Dialogs entry from the arguments; onCreateView builds a vertical column of title, subtitle,
 * line, message and button row; then setViewsProperties fills that column. newInstance fills the
 * arguments from a Dialogs entry, and subclasses can change how arguments are read and how views
 * are filled.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;
import com.dalmenia.betdroid_lib.ui.dialog.Dialogs;

/**
 * Dialog with a title, a subtitle, a coloured line, a message and an OK button that closes it. The
 * texts and colours come from the arguments; a second (cancel) button is hidden unless a subclass
 * shows it.
 */
public class InfoDialogFragment extends AbstractDialogFragment {

    public interface OnDismissInfoListener {
        void onDismiss(DialogInterface dialog);
    }

    /**
     * The Dialogs entry is stored by its ordinal, so reordering the enum constants changes which
     * entry a saved argument maps back to.
     */
    private static final String ARG_TYPE = "dialog_type";

    private TextView mTitleView;
    private TextView mSubtitleView;
    private View mLineView;
    protected TextView mMessageView;
    protected Button mButtonOk;
    protected Button mButtonCancel;

    private String mTitle;
    private String mSubtitle;
    private String mMessage;
    private int mLineColor;
    private int mButtonOkTextColorId;
    private int mButtonOkDrawableId;
    private Dialogs mType;
    private OnDismissInfoListener mOnDismissInfoListener;

    public static InfoDialogFragment newInstance(Resources resources, Dialogs type, OnDismissInfoListener listener) {
        final Bundle args = new Bundle();
        args.putString("dialog_title", resources.getString(type.titleId));
        args.putString("dialog_message", resources.getString(type.messageId));
        args.putInt(ARG_TYPE, type.ordinal());

        final InfoDialogFragment fragment = new InfoDialogFragment();
        fragment.setArguments(args);
        // The listener lives only in this field, not in the arguments, so a fragment recreated
        // from saved state has no listener to tell.
        fragment.mOnDismissInfoListener = listener;
        return fragment;
    }

    public InfoDialogFragment() {
        super();
    }

    /**
     * @return the dialog this fragment shows, or null when it was not created from {@link Dialogs}
     */
    public Dialogs getType() {
        return mType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments are read as an empty bundle, so every field falls back to null or 0,
        // which setViewsProperties treats as hidden or default.
        readArguments(getArguments() != null ? getArguments() : new Bundle());
    }

    protected void readArguments(Bundle args) {
        mTitle = args.getString("dialog_title");
        mSubtitle = args.getString("dialog_subtitle");
        mMessage = args.getString("dialog_message");
        // The line colour is a colour value put straight on the view, while the two button values
        // below are resource ids resolved later; 0 means unset for all three.
        mLineColor = args.getInt("dialog_line_color");
        mButtonOkTextColorId = args.getInt("dialog_button_ok_text_color");
        mButtonOkDrawableId = args.getInt("dialog_button_ok_drawable_id");
        // Example: a stored 2 maps back to FAVOURITES_LIMIT_REACHED; without the key the type
        // stays null.
        mType = args.containsKey(ARG_TYPE) ? Dialogs.values()[args.getInt(ARG_TYPE)] : null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must come before the dialog's content is set, so it is done on the fresh
        // dialog here; the view carries its own title instead of the window's.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // dp truncates to whole pixels: at density 2.0, 16 becomes 32 px, the line is 4 px high
        // and has 16 px margins above and below.
        final int padding = dp(16);
        final LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mTitleView = new TextView(inflater.getContext());
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        root.addView(mTitleView);

        mSubtitleView = new TextView(inflater.getContext());
        root.addView(mSubtitleView);

        mLineView = new View(inflater.getContext());
        final LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(2));
        lineParams.setMargins(0, padding / 2, 0, padding / 2);
        root.addView(mLineView, lineParams);

        mMessageView = new TextView(inflater.getContext());
        root.addView(mMessageView);

        final LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, padding, 0, 0);
        // Cancel is added before OK, so with end gravity OK sits at the far end of the row.
        mButtonCancel = new Button(inflater.getContext());
        mButtonOk = new Button(inflater.getContext());
        buttons.addView(mButtonCancel);
        buttons.addView(mButtonOk);
        root.addView(buttons);

        // Must run after all views are created, because it uses each of them.
        setViewsProperties();
        return root;
    }

    /**
     * Puts the texts and colours of the arguments on the views. Empty texts hide their view.
     */
    protected void setViewsProperties() {
        setTextOrHide(mTitleView, mTitle);
        setTextOrHide(mSubtitleView, mSubtitle);
        setTextOrHide(mMessageView, mMessage);

        // A colour of 0 is fully transparent, so it doubles as "no line"; GONE also removes the
        // line's margins.
        if (mLineColor != 0) {
            mLineView.setBackgroundColor(mLineColor);
        } else {
            mLineView.setVisibility(View.GONE);
        }

        mButtonOk.setText(android.R.string.ok);
        if (mButtonOkTextColorId != 0) {
            mButtonOk.setTextColor(ContextCompat.getColor(requireContext(), mButtonOkTextColorId));
        }
        if (mButtonOkDrawableId != 0) {
            mButtonOk.setBackgroundResource(mButtonOkDrawableId);
        }
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss lets the button close the dialog even after the host saved
                // its state, where a plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        mButtonCancel.setVisibility(View.GONE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the fragment's own dismiss handling, for the OK button and every
        // other way of closing.
        super.onDismiss(dialog);
        if (mOnDismissInfoListener != null) {
            mOnDismissInfoListener.onDismiss(dialog);
        }
    }

    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        // Null and "" both count as empty, so the view takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
