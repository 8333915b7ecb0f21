package com.dalmenia.betdroid_lib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.fragment.AccountInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The in-app web page loads the URL it is given, and an app link in it returns to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void loadsTheGivenPageAndHandsAppLinksToTheHomeScreen() {
        // as the app menu opens a portal page, remembering the page to show after a login
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("intent.extra.transferred.url", "https://portal.brand.example/nl/verification?lang=nl")
                .putExtra("post_login_fragment", AccountInfoFragment.class.getName());
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        ViewGroup browser = page.findViewById(R.id.in_app_browser_container);
        WebView web = (WebView) browser.getChildAt(browser.getChildCount() - 1);
        assertEquals("https://portal.brand.example/en/verification?lang=en", shadowOf(web).getLastLoadedUrl());

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bwin://login"));
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals("bwin://login", home.getDataString());
        assertEquals(AccountInfoFragment.class.getName(), home.getStringExtra("post_login_fragment"));
        assertTrue(page.isFinishing());
    }
}
