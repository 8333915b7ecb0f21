package com.dalmenia.betdroid_lib.web;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.dalmenia.betdroid_lib.login.Authorize;
import com.dalmenia.betdroid_lib.util.Logger;

/**
 * Client of the post-login workflow page (e.g. accepting new terms). The page ends the workflow
 * with a "bwin" scheme link; the login is then finalized with the POS (FinalizeWorkflow) off the
 * main thread, which continues the normal post-login steps, and the page closes.
 */
public class WorkflowWebViewClient extends BaseWebViewClient {

    private final String mUserName;
    private final int mWorkflowType;
    private boolean mFinalizing;

    public WorkflowWebViewClient(@NonNull Activity activity, String userName, int workflowType) {
        super(activity);
        mUserName = userName;
        mWorkflowType = workflowType;
    }

    @Override
    public void onInterceptBwinUriScheme(WebView view, Uri uri) {
        Logger.i(Logger.Type.Web, TAG + ": workflow " + mWorkflowType + " of " + mUserName + " ended with " + uri);
        // The page may fire the link more than once; the workflow is finalized only once.
        if (mFinalizing) {
            return;
        }
        mFinalizing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Authorize.instance().finalizeTACWorkflow(mActivity);
                } catch (Exception e) {
                    Logger.e(Logger.Type.Web, TAG + ": finalizing workflow " + mWorkflowType + " failed: " + e);
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.finish();
                    }
                });
            }
        }).start();
    }
}
