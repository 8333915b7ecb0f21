/*
 * Serves a TUTORIAL batch entry with a "default" group of two pages and a "9.9" group, starts the
 * app, and opens the tutorial once the application holds its tutorial data. It checks that only
 * the default pages are shown. It then moves to the last page and taps OK. Finally it checks that
 * the dialog closed and that the last shown tutorial version is no longer "first_start".
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;

/** On the first start the tutorial shows the SiteCore "default" pages, and its last page closes it for this version. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TutorialFragmentTest {

    /**
     * True when any view under root matches the text by FIND_VIEWS_WITH_TEXT.
     */
    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void firstStartShowsTheDefaultTutorialPages() throws Exception {
        Home home = new Home();
        // Put before start so that the dispatcher can answer a TUTORIAL batch entry; the
        // dispatcher adds the id to the answer.
        home.entries.put("TUTORIAL", "{\"Items\":{\"Item\":{\"Items\":["
                + "{\"Key\":\"default\",\"Items\":[{\"Fields\":[{\"Key\":\"title\",\"Content\":\"Welcome\"},{\"Key\":\"text\",\"Content\":\"Bet live\"}]},"
                + "{\"Fields\":[{\"Key\":\"title\",\"Content\":\"Cash out\"}]}]},"
                + "{\"Key\":\"9.9\",\"Items\":[{\"Fields\":[{\"Key\":\"title\",\"Content\":\"New in 9.9\"}]}]}]}}}");
        home.start();
        BetdroidApplication app = home.activity.getBetdroidApplication();
        // The tutorial data may arrive after the home content is visible, so this waits until it
        // is non-empty.
        Home.await(() -> app.getTutorialData() != null && !app.getTutorialData().isEmpty());

        TutorialFragment tutorial = new TutorialFragment();
        home.activity.getHomeFManager().showDialogFragment(tutorial);
        Home.await(() -> tutorial.getView() != null);
        ViewPager pager = tutorial.getView().findViewById(R.id.pager);
        // 2 = the two items under "default"; the "9.9" group adds no page.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(shows(pager, "Welcome"));
        assertFalse(shows(pager, "New in 9.9"));

        // Jumps to the last page without smooth scrolling.
        pager.setCurrentItem(1, false);
        Home.await(() -> shows(pager, "Cash out"));
        ArrayList<View> ok = new ArrayList<>();
        // The button is found by the platform OK text on the last page.
        pager.findViewsWithText(ok, home.activity.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        ((Button) ok.get(0)).performClick();
        Home.await(() -> !tutorial.isAdded());
        assertFalse(tutorial.isAdded());
        assertFalse("not shown again on this version", Prefs.getLastShownTutorialVersion(home.activity).equals("first_start"));
        home.stop();
    }
}
