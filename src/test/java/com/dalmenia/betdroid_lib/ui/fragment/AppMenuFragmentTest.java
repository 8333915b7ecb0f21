/*
 * Tests the home screen's app menu, with the app started through Home and its config served
 * locally, which is why the class runs with LazyApplication ON. Each test gets a new Home that is
 * stopped afterwards. Menu items are read as MenuTypes from the list adapter. The test checks the
 * logged-out list, taps Log in, then simulates a finished login and checks the logged-in list.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.pos.Userdata;
import com.dalmenia.betdroid_lib.ui.Home;
import com.dalmenia.betdroid_lib.ui.fragment.AppMenuFragment.MenuType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen's app menu, its items per login state, and an item opening its screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppMenuFragmentTest {
    private Home home;

    @Before
    public void setUp() throws Exception {
        home = new Home().start();
    }

    @After
    public void tearDown() throws Exception {
        home.stop();
    }

    /**
     * Looked up afresh on each call, so items() reads whatever adapter the list holds at that
     * moment.
     */
    private ListView list() {
        return home.activity.getSupportFragmentManager().findFragmentById(R.id.app_menu_fragment).getView().findViewById(R.id.app_menu_list);
    }

    /**
     * Maps adapter rows to their MenuType in adapter order; any row that is not an
     * AppMenuFragment.MenuItem makes the cast throw.
     */
    private List<MenuType> items() {
        List<MenuType> types = new ArrayList<>();
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            types.add(((AppMenuFragment.MenuItem) adapter.getItem(i)).getMenuType());
        }
        return types;
    }

    @Test
    public void menuItemsFollowTheLoginStateAndOpenTheirScreen() {
        // Opens the menu; the await runs the main looper until the menu is showing.
        home.activity.toggleAppMenu(false);
        Home.await(() -> home.activity.isMenuShowing());
        assertTrue(home.activity.isMenuShowing());
        assertEquals(Arrays.asList(MenuType.LogIn, MenuType.MyBets, MenuType.BettingSettings, MenuType.AccountInfo,
                MenuType.Help, MenuType.Settings, MenuType.Cashier, MenuType.ResponsibleGaming), items());

        // a tap on Log in closes the menu and opens the login screen
        ListView list = list();
        // Builds the Log in row's view from the adapter with no recycled view and clicks it.
        list.getAdapter().getView(items().indexOf(MenuType.LogIn), null, list).performClick();
        Home.await(() -> home.activity.getCurrentApplicationFragment() instanceof LoginFragment);
        assertTrue(home.activity.getCurrentApplicationFragment() instanceof LoginFragment);
        assertFalse(home.activity.isMenuShowing());

        // what Authorize hands the screens once a login has gone through
        Userdata user = new Userdata();
        user.setUserName("ann");
        user.setScreenName("Ann");
        // User data is set before receiveLoginMessage so that the menu rebuilt after the message
        // sees a logged-in user.
        home.activity.getBetdroidApplication().setUserData(user);
        home.activity.receiveLoginMessage();
        // Once LogOut appears, the list starts with UserInfo and Deposit, and LogIn and
        // ResponsibleGaming are gone.
        Home.await(() -> items().contains(MenuType.LogOut));
        assertEquals(Arrays.asList(MenuType.UserInfo, MenuType.Deposit, MenuType.MyBets, MenuType.BettingSettings,
                MenuType.AccountInfo, MenuType.Help, MenuType.Settings, MenuType.Cashier, MenuType.LogOut), items());
    }
}
