/*
 * Checks the forced upgrade and holds the helpers that the optional case reuses. start() writes
 * the general and feature configs, with the given version bounds, into a Home and starts it.
 * upgrade() then waits for the dialog and returns it, and the test checks the dialog's buttons,
 * whether it can be cancelled, and the store intent.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A config whose supported versions leave the installed one behind makes the start show the
 * forced upgrade: no way around it, and "update now" goes to the store page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UpgradeDialogFragmentTest {

    /**
     * Waits until the dialog is attached and its view is inflated, because callers read buttons
     * from getView() straight away.
     */
    static UpgradeDialogFragment upgrade(Home home) {
        Home.await(() -> find(home) != null && find(home).getView() != null);
        UpgradeDialogFragment dialog = find(home);
        assertNotNull("the start shows the upgrade dialog", dialog);
        return dialog;
    }

    /**
     * Returns the first UpgradeDialogFragment among the activity's fragments, or null while none
     * is attached.
     */
    private static UpgradeDialogFragment find(Home home) {
        for (Fragment fragment : home.activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UpgradeDialogFragment) {
                return (UpgradeDialogFragment) fragment;
            }
        }
        return null;
    }

    /** Installed 410000286; the latest and the oldest supported version are given. */
    static Home start(String latest, String lastSupported) throws Exception {
        Home home = new Home();
        // Both update URLs point at the Home's own server base, and the test expects update now to
        // open newupdateUrl rather than updateUrl.
        home.feature("SWGeneral", "enableApp:true", "enableMaintenance:false", "latestVersion:" + latest,
                "lastSupportedVersion:" + lastSupported, "updateUrl:" + home.base() + "/app.apk",
                "isPlayStoreUpgradeReq:true", "newupdateUrl:" + home.base() + "/store/app");
        home.feature("SWFeatures", "enableAutoLogin:false", "newEnableUpgradePSUI:true");
        return home.start();
    }

    @Test
    public void unsupportedVersionGetsTheForcedUpgrade() throws Exception {
        // Oldest supported 410000290 is above the installed 410000286, so this build is
        // unsupported and the upgrade is forced.
        Home home = start("410000300", "410000290");
        UpgradeDialogFragment dialog = upgrade(home);
        View view = dialog.getView();
        assertEquals(View.GONE, view.findViewById(R.id.upgrade_later).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.close).getVisibility());
        assertFalse("back does not close it", shadowOf(dialog.getDialog()).isCancelable());

        view.findViewById(R.id.upgrade_update_now).performClick();
        // The click starts an activity on the application, and the test reads that intent back
        // from the application's shadow.
        Intent store = shadowOf(home.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(home.base() + "/store/app", store.getDataString());
        Home.await(() -> true);
        assertNotNull("a forced upgrade stays on screen", find(home));
        home.stop();
    }
}
