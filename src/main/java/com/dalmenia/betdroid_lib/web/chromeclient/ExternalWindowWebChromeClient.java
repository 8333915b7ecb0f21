package com.dalmenia.betdroid_lib.web.chromeclient;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmenia.betdroid_lib.util.Logger;

/**
 * Opens the windows a page asks for (target="_blank", window.open) in the external browser
 * instead of the in-app web view. Progress, title and icon go to the wrapped client.
 */
public class ExternalWindowWebChromeClient extends BaseWebChromeClient {

    private final BaseWebChromeClient mWrappedClient;

    public ExternalWindowWebChromeClient(BaseWebChromeClient wrappedClient) {
        mWrappedClient = wrappedClient;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mWrappedClient.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        mWrappedClient.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        mWrappedClient.onReceivedIcon(view, icon);
    }

    /**
     * The new window is a web view that is never shown: its first URL is handed to the external
     * browser.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        final WebView windowView = new WebView(view.getContext());
        windowView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView newWindow, String url) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newWindow.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.e(Logger.Type.Web, TAG + ": no app opens " + url);
                }
                newWindow.destroy();
                return true;
            }
        });
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(windowView);
        resultMsg.sendToTarget();
        return true;
    }
}
