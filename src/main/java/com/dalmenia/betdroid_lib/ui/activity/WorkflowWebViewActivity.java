/*
 * Opens a workflow page whose URL is built from the workflow type and the session and user tokens
 * in the extras, and reports to Tracker on each resume. The extras are read before super.onCreate
 * so getURL and getWebViewClient can use them.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebViewClient;

import com.dalmenia.betdroid_lib.brandconfig.AppUrls;
import com.dalmenia.betdroid_lib.tracking.Tracker;
import com.dalmenia.betdroid_lib.web.WorkflowWebViewClient;

public class WorkflowWebViewActivity extends AbstractWebViewActivity
{
	private String userName;
	private int workflowType;
	private String sessionToken;
	private String userToken;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Bundle extras = getIntent().getExtras();
		
		// Init cookies
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance();

		// Extras must be non-null here; a missing int defaults to 0, and missing strings become
		// null.
		userName = extras.getString("username");
		workflowType = extras.getInt("workflowType");
		sessionToken = extras.getString("sessionToken");
		userToken = extras.getString("userToken");

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Tracker.handleWorkflowWebPage();
	}

	@Override
	protected String getURL()
	{
		return AppUrls.portal().getWorkflow(workflowType, sessionToken, userToken);
	}

	@Override
	protected WebViewClient getWebViewClient()
	{
		return new WorkflowWebViewClient(this, userName, workflowType);
	}
}
