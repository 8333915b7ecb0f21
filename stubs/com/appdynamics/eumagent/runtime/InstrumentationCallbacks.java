/*
 * Stand-in for the AppDynamics agent's InstrumentationCallbacks (com.appdynamics.eumagent.runtime,
 * not served by any registry). The agent's build step puts these calls where the app sets a
 * listener or uses a connection. The listener and stream calls do the original work (set the
 * listener, open the stream); the reporting calls do nothing, since there is no agent to report to.
 */
package com.appdynamics.eumagent.runtime;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class InstrumentationCallbacks {

    private InstrumentationCallbacks() {
    }

    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public static void setOnFocusChangeListenerCalled(View view, View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void setOnItemClickListenerCalled(AdapterView<?> view, AdapterView.OnItemClickListener listener) {
        view.setOnItemClickListener(listener);
    }

    public static InputStream getInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    /** Reporting hook; no agent. */
    public static void loadUrlCalled(WebView webView) {
    }

    /** Reporting hook; no agent. */
    public static void onPageFinishedCalled(WebViewClient client, WebView webView, String url) {
    }

    /** Reporting hook; no agent. */
    public static void requestAboutToBeSent(URLConnection connection) {
    }

    /** Reporting hook; no agent. */
    public static void requestSent(URLConnection connection) {
    }

    /** Reporting hook; no agent. */
    public static void requestHarvestable(URLConnection connection) {
    }

    /** Reporting hook; no agent. */
    public static void networkError(URLConnection connection, IOException error) {
    }
}
