package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner dialog shown while a network call runs. It cannot be cancelled by the player; the
 * caller hides it when the call ends. Showing it twice or hiding it when it is not shown does
 * nothing.
 */
public class LoadingDialog {
    private final ProgressDialog progressDialog;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    /**
     * The message is shown beside the spinner; null shows the spinner alone.
     */
    public LoadingDialog(Context context, String message) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        if (message != null) {
            progressDialog.setMessage(message);
        }
    }

    public void showDialog() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
