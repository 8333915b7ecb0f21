/*
 * Shows a single drawable in a transparent, dimmed dialog with a close icon. The image view is a
 * GifImageView, so animated resources can play. newInstance stores the argument bundle, onCreate
 * reads DRAWABLE_ID from it, and onCreateView then applies that id. A touch outside, back, or the
 * close icon all dismiss the dialog.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.dialog.AbstractDialogFragment;

import pl.droidsonroids.gif.GifImageView;

public class ImageHintDialog extends AbstractDialogFragment{
    public  static final String DRAWABLE_ID = "drawable_id";

    /**
     * Stays 0 when the arguments have no DRAWABLE_ID entry.
     */
    private int drawableId;

    /**
     * args must not be null, because readArguments calls containsKey on it without a check.
     */
    public static ImageHintDialog newInstance(Bundle args) {
        ImageHintDialog imageHintDialog = new ImageHintDialog();
        imageHintDialog.setArguments(args);
        return imageHintDialog;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is read here, before onCreateView runs, so the image view receives it on first
        // inflation.
        readArguments(getArguments());
    }
    private void readArguments(Bundle args) {
        if (args.containsKey(DRAWABLE_ID)) {
            drawableId = args.getInt(DRAWABLE_ID);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow ().requestFeature (Window.FEATURE_NO_TITLE);
        dialog.getWindow ().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        // Both a touch outside and back dismiss the hint, in addition to the close icon.
        dialog.setCanceledOnTouchOutside (true);
        dialog.setCancelable (true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_hint_dialog, container, false);

        GifImageView ivHint = (GifImageView) view.findViewById(R.id.iv_hint);
        AppCompatImageView ivClose = (AppCompatImageView) view.findViewById(R.id.iv_close);

        ivHint.setImageResource(drawableId);

        InstrumentationCallbacks.setOnClickListenerCalled(ivClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageHintDialog.this.dismiss();
            }
        });

        return view;
    }


}
