/*
 * Hosts a casino game page in the WebView managed by AbstractWebViewActivity, running either as
 * the main game window or as a secondary window opened from a pop-up. The URL and the mode flag
 * are read from extras before super.onCreate runs. In game mode the casino controller gets resume
 * and pause events; in secondary mode, pause tears the WebView down. In both modes, a pop-up's
 * first navigation starts a new secondary-mode instance of this activity, and the pop-up WebView
 * is then destroyed. Casino disable or logout closes the activity.
 */
package com.dalmenia.betdroid_lib.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.environments.EnvironmentManager;
import com.dalmenia.betdroid_lib.portal.Casino;
import com.dalmenia.betdroid_lib.portal.CasinoPageClient;
import com.dalmenia.betdroid_lib.util.Logger;
import com.dalmenia.betdroid_lib.util.Utility;
import com.dalmenia.betdroid_lib.web.chromeclient.BaseWebChromeClient;
import com.dalmenia.betdroid_lib.web.chromeclient.ProgressWebChromeClient;

public class WebCasinoGamesActivity extends AbstractWebViewActivity implements Casino.StateListener
{
	private String mURL;
	private CasinoPageClient mWebViewClient;
	/**
	 * True only for instances started by openNewTab, which puts BROWSER_PROGRESS set to true.
	 */
	private boolean mExternalWindow = false;

	public static final String BROWSER_PROGRESS = "browser_show_progress_flag";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			mURL = extras.getString("intent.extra.transferred.url");
			// finish() doesn't end onCreate early; the rest of the method still runs, and the
			// activity closes afterwards.
			if (mURL == null)
				finish();
			mExternalWindow = extras.getBoolean(BROWSER_PROGRESS, false);
		}
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		// The hardware acceleration flag is set only above API level GINGERBREAD_MR1.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		//noinspection ConstantConditions
		if (BetdroidApplication.instance().getCasinoController() == null)
			finish();
	}

	@Override
	protected void initializeViews()
	{
		super.initializeViews();
		// The controller adjusts the WebView after the base class has set up its views.
		getBetdroidApplication().getCasinoController().tuneWebView(mWebView);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (mWebView != null)
			mWebView.resume();
		if (!mExternalWindow)
			getBetdroidApplication().getCasinoController().onResumeGame(this, mWebView);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		if (mWebView != null)
			mWebView.pause();
		if (!mExternalWindow)
			getBetdroidApplication().getCasinoController().onPauseGame(this, mWebView);
		else
			utilizeWebView();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		if (mWebView != null)
			mWebView.stopLoading();
	}

	/**
	 * Detaches both clients, removes the WebView from its parent, clears the field, and destroys
	 * the view after the zoom-controls timeout. If the view has no ViewGroup parent, only the
	 * clients are cleared. A second call finds mWebView null and returns, so onDestroy after a
	 * secondary-mode pause does nothing.
	 */
	protected final void utilizeWebView()
	{
		if (mWebView == null)
			return;

		mWebView.setWebChromeClient(null);
		mWebView.setWebViewClient(null);

		ViewParent parent = mWebView.getParent();
		if (parent instanceof ViewGroup)
		{
			((ViewGroup)parent).removeView(mWebView);
			// A local copy is needed because the field is cleared before the delayed destroy runs.
			final WebView webView = mWebView;
			BetdroidApplication.instance().getHandler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					webView.destroy();
				}
			}, ViewConfiguration.getZoomControlsTimeout());
			mWebView = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		utilizeWebView();
	}

	@Override
	protected String getURL()
	{
		return mURL;
	}

	@Override
	protected WebChromeClient getWebChromeClient()
	{
		// Secondary windows get a client that drives the progress bar; game windows get the base
		// client. Both handle pop-ups the same way.
		if (mExternalWindow)
		{
			ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

			return new ProgressWebChromeClient(progressBar) {
				@Override
				public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
				{
					super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
					WebView newWebView = new WebView(view.getContext());

					newWebView.setWebViewClient(new WebViewClient()
					{
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url)
						{
							// The pop-up's first URL opens in a new activity instance, and the
							// pop-up WebView is then released.
							openNewTab(view, url);
							releasePopupWebView(view);
							return true;
						}
						@Override
						public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
						{
							if (!EnvironmentManager.isProductionEnvironment())
							{
								handler.proceed();
								Logger.e(Logger.Type.Web, "ReceivedSslError() handler.proceed()");
							}
							else
							{
								view.stopLoading();
								super.onReceivedSslError(view, handler, error);
								Utility.showSslErrorDialog(view, error);
								Logger.e(Logger.Type.Web, "ReceivedSslError() error " + error.toString());
							}
						}
					});

					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					transport.setWebView(newWebView);
					resultMsg.sendToTarget();
					return true;
				}
			};
		}
		else
		{
			return new BaseWebChromeClient()
			{
				@Override
				public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
				{
					super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
					WebView newWebView = new WebView(view.getContext());
					newWebView.setWebViewClient(new WebViewClient()
					{
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url)
						{
							openNewTab(view, url);
							releasePopupWebView(view);
							return true;
						}
						@Override
						public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
						{
							try
							{
								if (!EnvironmentManager.isProductionEnvironment())
								{
									handler.proceed();
									Logger.e(Logger.Type.Web, "ReceivedSslError() handler.proceed()");
								}
								else
								{
									view.stopLoading();
									super.onReceivedSslError(view, handler, error);
									Utility.showSslErrorDialog(view, error);
									Logger.e(Logger.Type.Web, "ReceivedSslError() error " + error.toString());
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					});

					WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
					transport.setWebView(newWebView);
					resultMsg.sendToTarget();
					return true;
				}
			};
		}
	}

	/**
	 * Posted to the handler so stop and destroy run after the current WebView callback has
	 * returned, not inside it.
	 */
	private void releasePopupWebView(final WebView view)
	{
		BetdroidApplication.instance().getHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				view.stopLoading();
				view.setWebViewClient(null);
				view.destroy();
			}
		});
	}

	private void openNewTab(WebView view, String url)
	{
		startActivity(new Intent(view.getContext(), WebCasinoGamesActivity.class)
				.putExtra("intent.extra.transferred.url", url)
				.putExtra(BROWSER_PROGRESS, true));
	}

	@Override
	protected WebViewClient getWebViewClient()
	{
		// Created lazily by the controller and reused by later calls.
		if(mWebViewClient == null)
			mWebViewClient = getBetdroidApplication().getCasinoController().createGameWebViewClient(this);

		return mWebViewClient;
	}

	@Override
	protected void setForceReloadCasinoLobby()
	{
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key closes the activity directly instead of moving back through WebView
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onEnabled()
	{

	}

	@Override
	public void onDisabled()
	{
		finish();
	}

	@Override
	public void onCasinoLogout()
	{
		// Logout is handled the same way as disable: the activity closes.
		onDisabled();
	}
}
