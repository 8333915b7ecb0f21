package com.dalmenia.betdroid_lib.ui.navigation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.ui.HomeFragmentManager;
import com.dalmenia.betdroid_lib.ui.Home;
import com.dalmenia.betdroid_lib.ui.animation.SlideDirection;
import com.dalmenia.betdroid_lib.ui.fragment.AccountInfoFragment;
import com.dalmenia.betdroid_lib.ui.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The home screen's stack of application screens: push, the login page dropped below a new page, back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ApplicationFragmentStackTest {

    @Test
    public void loginIsDroppedBelowTheNextPageAndBackReturnsToTheLobby() throws Exception {
        Home home = new Home().start();
        HomeFragmentManager screens = home.activity.getHomeFManager();

        // a page that needs a login opens the login screen and remembers itself for afterwards
        home.activity.getIntent().putExtra("post_login_fragment", AccountInfoFragment.class.getName());
        assertTrue(screens.openLogin(SlideDirection.NONE, false));
        Home.await(() -> home.activity.getCurrentApplicationFragment() instanceof LoginFragment);
        assertTrue(home.activity.getCurrentApplicationFragment() instanceof LoginFragment);

        // another page pushed over the login screen replaces it in the history
        screens.onAccountInfoClick();
        Home.await(() -> !home.activity.getIntent().hasExtra("post_login_fragment"));
        assertTrue(home.activity.getCurrentApplicationFragment() instanceof AccountInfoFragment);
        assertFalse("the login page left the stack, and its pending page with it",
                home.activity.getIntent().hasExtra("post_login_fragment"));

        // back from that page goes to the lobby, not to the dropped login screen
        home.activity.onBackPressed();
        Home.await(() -> home.activity.getCurrentApplicationFragment() == null);
        assertNull(home.activity.getCurrentApplicationFragment());
        home.stop();
    }
}
