package com.dalmenia.betdroid_lib.web.chromeclient;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the page loading progress in a progress bar, which is hidden once the page is loaded. A
 * null bar is allowed (the layout may have none).
 */
public class ProgressWebChromeClient extends BaseWebChromeClient {

    private static final int LOADED = 100;

    private final ProgressBar mProgressBar;

    public ProgressWebChromeClient(ProgressBar progressBar) {
        mProgressBar = progressBar;
        if (mProgressBar != null) {
            mProgressBar.setMax(LOADED);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(newProgress);
        mProgressBar.setVisibility(newProgress < LOADED ? View.VISIBLE : View.GONE);
    }
}
