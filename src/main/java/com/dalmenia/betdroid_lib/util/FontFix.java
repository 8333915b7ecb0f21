package com.dalmenia.betdroid_lib.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives dialog texts the standard typeface: when the dialog is shown, every text view in it
 * (title, message, buttons) is set to Typeface.DEFAULT in its own style (bold, italic), so a
 * device-wide font theme does not change how the app's dialogs look.
 */
public final class FontFix {

    private FontFix() {
    }

    /**
     * Applies the fix and shows the dialog.
     */
    public static void showDialog(Dialog dialog) {
        fixtDialog(dialog).show();
    }

    /**
     * Applies the fix when the dialog is shown and returns the same dialog. It uses the dialog's
     * OnShowListener.
     */
    public static <T extends Dialog> T fixtDialog(final T dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                if (dialog.getWindow() != null) {
                    applyDefaultTypeface(dialog.getWindow().getDecorView());
                }
            }
        });
        return dialog;
    }

    private static void applyDefaultTypeface(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            int style = current != null ? current.getStyle() : Typeface.NORMAL;
            textView.setTypeface(Typeface.create(Typeface.DEFAULT, style));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyDefaultTypeface(group.getChildAt(i));
            }
        }
    }
}
