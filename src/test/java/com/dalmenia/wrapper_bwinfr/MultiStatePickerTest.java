/*
 * Starts the multi-state app in "TX", using the start and await helpers and the application class
 * of MultiStateStartTest. It expects the state picker to be started for a result while the stored
 * state is "NA". It then taps Pennsylvania and hands the picker's result back to the home screen,
 * and waits until an access ID arrives.
 */
package com.dalmenia.wrapper_bwinfr;

import static com.dalmenia.wrapper_bwinfr.MultiStateStartTest.await;
import static com.dalmenia.wrapper_bwinfr.MultiStateStartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.environments.StateSwitcherActivity;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A multi-state start in no listed state, as MultiStateStartTest starts the app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = MultiStateStartTest.MultiStateApp.class)
public class MultiStatePickerTest {

    /**
     * Handed to start, which collects access IDs into it; the test waits for it to become
     * non-empty.
     */
    private final List<String> accessIds = new CopyOnWriteArrayList<>();

    @After
    public void tearDown() throws Exception {
        // The server is a static of MultiStateStartTest, so each test shuts it down after itself.
        MultiStateStartTest.server.shutdown();
    }

    /** In no listed state the native picker opens; a tap there switches to that state. */
    @Test
    public void unlistedStateOpensThePickerWhoseTapSwitches() throws Exception {
        HomeActivitySWBwinfr home = start("TX", accessIds);
        // Peeks without consuming, so the next line can still take the intent.
        await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent picking = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(StateSwitcherActivity.class.getName(), picking.getComponent().getClassName());
        assertEquals("NA", Prefs.getLastStateCode(home));

        StateSwitcherActivity picker = Robolectric.buildActivity(StateSwitcherActivity.class, picking).setup().get();
        picker.findViewById(com.dalmenia.betdroid_lib.R.id.pennsylvania).performClick();
        // The tap sets a result and finishes the picker.
        assertTrue(picker.isFinishing());
        // Passes the picker's result code and intent back to the home screen, as onActivityResult
        // would receive them.
        shadowOf(home).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        await(() -> !accessIds.isEmpty());

        assertEquals("PA", Prefs.getLastStateCode(home));
        // The first access ID after the switch is the Pennsylvania one.
        assertEquals("partner-pa", accessIds.get(0));
    }
}
