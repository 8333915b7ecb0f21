/*
 * Drives the environment screen: with the mock settings switch on, the QA2 tab is tapped, the
 * activity is torn down and EnvRestart.freshProcess drops the process-wide environment caches as a
 * restart would. The assertions then read the current environment afresh and expect QA2's name, a
 * non-production flag, its POS partner id and its POS host as the only dynamic config host.
 * tearDown drops the caches again so the next test reads its environment anew.
 */
package com.dalmenia.betdroid_lib.environments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * The environment screen; the environment picked there is the one the app runs in after the
 * restart it triggers.
 */
@RunWith(RobolectricTestRunner.class)
public class EnviromentActivityTest {

    private final Context context = BetdroidApplication.instance();

    @After
    public void tearDown() throws Exception {
        EnvRestart.freshProcess();
    }

    @Test
    public void chosenEnvironmentIsTheOneTheAppRunsInNext() throws Exception {
        // the debug switch under which the saved choice counts
        EnvPrefs.setMockEnvSettingsIcon(context, true);
        ActivityController<EnviromentActivity> screen = Robolectric.buildActivity(EnviromentActivity.class).setup();
        EnvTabsView tabs = screen.get().findViewById(R.id.tabs_layout);
        int qa2 = 3; // Prod, Staging, QA1, QA2, Win2
        // Checking the tab label first makes a changed tab order fail here instead of silently
        // selecting another environment.
        assertEquals("QA2", ((TextView) tabs.getTabViewAtIndex(qa2).findViewById(R.id.tab_name)).getText().toString());

        tabs.getTabViewAtIndex(qa2).performClick();
        // The screen is closed and the caches dropped before any read, so the assertions see only
        // what the tap saved, not the screen's in-memory state.
        screen.pause().stop().destroy();
        EnvRestart.freshProcess();

        assertEquals("QA2", EnvironmentManager.getCurrentEnvironmentConfig(context).getName());
        assertFalse(EnvironmentManager.isProductionEnvironment());
        assertEquals("example-partner-qa", EnvironmentManager.getPosPartnerId());
        // The only dynamic config host is QA2's own POS baseUrlAccount, the same value
        // EnvironmentConfigManagerTest resolves for QA2.
        assertEquals(Collections.singletonList("https://qa2.mobileapi.brandlabs.example"),
                Prefs.getDynamicConfigHosts(context));
    }
}
