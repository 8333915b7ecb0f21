/*
 * Checks the optional upgrade. When the installed build is older than the latest version but still
 * supported, the start shows the upgrade dialog with a later button. Tapping that button closes
 * the dialog and records when it was shown. The setup and the dialog lookup come from
 * UpgradeDialogFragmentTest.
 */
package com.dalmenia.betdroid_lib.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.R;
import com.dalmenia.betdroid_lib.ui.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A newer but not required version makes the start offer the update, which the user may put off. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class UpgradeDialogFragmentOptionalTest {

    @Test
    public void newerVersionIsOfferedAndCanBePutOff() throws Exception {
        // Latest 410000300 is above the installed 410000286, and oldest supported 410000200 is
        // below it, so the update is offered but not forced.
        Home home = UpgradeDialogFragmentTest.start("410000300", "410000200");
        UpgradeDialogFragment dialog = UpgradeDialogFragmentTest.upgrade(home);
        View view = dialog.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.upgrade_later).getVisibility());

        view.findViewById(R.id.upgrade_later).performClick();
        Home.await(() -> !dialog.isAdded());
        assertTrue("put off: not offered again today", Prefs.getLastUpdateDialogDisplayed(home.activity) > 0);
        home.stop();
    }
}
