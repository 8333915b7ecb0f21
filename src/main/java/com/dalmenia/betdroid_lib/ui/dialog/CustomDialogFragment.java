/*
 * Shows a themed alert dialog with a positive and a negative button and forwards each press to the
 * host activity. newInstance packs the button labels into the arguments, onCreate copies them into
 * fields, and onCreateDialog builds the AlertDialog from those fields, so the lifecycle order of
 * onCreate before onCreateDialog is what makes the labels available.
 */
package com.dalmenia.betdroid_lib.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.activity.HomeActivityWrapper;

public class CustomDialogFragment extends DialogFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; renaming one without the other silently
     * loses that value.
     */
    private static final String ARG_PARAM1 = "layout";
    private static final String ARG_PARAM2 = "posBtnText";
    private static final String ARG_PARAM3 = "negBtnText";

    private int layout;
    private String posBtnText;
    private String negBtnText;

    private static HomeActivityWrapper mContext;

    /**
     * Button texts travel in the arguments bundle so they survive re-creation. The dialog is built
     * on the activity the fragment is attached to, so a re-created one uses the new activity.
     */
    public static CustomDialogFragment newInstance(HomeActivityWrapper context,
                                                   int layout,
                                                   String posBtnText,
                                                   String negBtnText) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        mContext = context;
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, layout);
        args.putString(ARG_PARAM2, posBtnText);
        args.putString(ARG_PARAM3, negBtnText);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates the fragment through this no-argument constructor, so any state it
     * needs must come from setArguments rather than constructor parameters.
     */
    public CustomDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: layout 0 and null button texts.
        if (getArguments() != null) {
            layout = getArguments().getInt(ARG_PARAM1);
            posBtnText = getArguments().getString(ARG_PARAM2);
            negBtnText = getArguments().getString(ARG_PARAM3);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity(), R.style.custom_dlg_theme)
                .setView(R.layout.osprimer_dialog)
                .setPositiveButton(posBtnText, new DialogInterface.OnClickListener() {
                    // The cast requires the host activity to be a HomeActivityWrapper; any other
                    // host throws ClassCastException when the button is pressed.
                    public void onClick(DialogInterface dialog, int id) {
                        ((HomeActivityWrapper) getActivity()).doPositiveClick();
                    }
                })
                .setNegativeButton(negBtnText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Send the negative button event back to the host activity
                        ((HomeActivityWrapper) getActivity()).doNegativeClick();
                    }
                })
                .create();
    }

}
