/*
 * Starts the stub remote services and the app through StartProgram, then checks the first request,
 * the lobby URL loaded in the web view and the hidden splash. It then walks menu, Help and the
 * first help entry to the dialog text. The stub is stopped in finally, even when an assertion
 * fails.
 */
package com.dalmenia.wrapper_bwinfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenia.betdroid_lib.brandconfig.AppConfig;
import com.dalmenia.betdroid_lib.prefs.PrefsSubActivity;
import com.dalmenia.betdroid_lib.ui.fragment.AppMenuFragment;
import com.dalmenia.stubserver.RemoteServicesStub;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The program started as the start command starts it, with what its config serves. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStartTest {

    @Test
    public void startLoadsConfigFromServerAndShowsLobby() throws Exception {
        RemoteServicesStub server = StartProgram.startServer();
        try {
            HomeActivitySWBwinfr activity = StartProgram.startApp(server);

            // The first recorded request must be the batched POST asking for the config and
            // geolocation; the failure message shows the request actually sent.
            assertTrue(server.getRequests().get(0), server.getRequests().get(0)
                    .startsWith("POST /V3/Batch.svc/ DYNACON_CONFIG=Common.svc/Configuration/?env=prod GEOLOCATION_DATA=GeoLocation.svc/IP/"));
            // the lobby URL (newWebUrl) of the served config, with the session and language added
            String lobby = shadowOf(activity.webContainer.getWebView()).getLastLoadedUrl();
            assertTrue(lobby, lobby.startsWith(server.getBaseUrl() + "/en/sports?"));
            // The splash fragment is removed and its layout is hidden once the lobby loads.
            assertNull(activity.findViewById(R.id.splash_fragment));
            assertEquals(View.GONE, activity.findViewById(R.id.layout_splash).getVisibility());
            // what a native login reads of this brand's slider games
            assertNotNull(AppConfig.instance().getSliderGameConfig());

            // menu -> Help -> General help shows its text, filled in
            ListView menu = activity.getSupportFragmentManager().findFragmentById(R.id.app_menu_fragment).getView().findViewById(R.id.app_menu_list);
            ListAdapter items = menu.getAdapter();
            // Clicks every item of Help type through the adapter's own row view, as a tap would.
            for (int i = 0; i < items.getCount(); i++) {
                if (((AppMenuFragment.MenuItem) items.getItem(i)).getMenuType() == AppMenuFragment.MenuType.Help) {
                    items.getView(i, null, menu).performClick();
                }
            }
            // The intent the Help click started opens the help screen.
            PrefsSubActivity help = Robolectric.buildActivity(PrefsSubActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
            ListView helpList = help.getListView();
            // Taps the first help entry, which opens its text in a dialog.
            helpList.performItemClick(helpList.getAdapter().getView(0, null, helpList), 0, 0);
            String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_preference_text)).getText().toString();
            // The text must contain a served phrase and no "-*" sequence.
            assertTrue(text, text.contains("to play") && !text.contains("-*"));
        } finally {
            server.stop();
        }
    }
}
