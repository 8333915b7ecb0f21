package com.dalmenia.wrapper_bwinfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.dalmenia.stubserver.RemoteServicesStub;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The program started as the start command starts it (issue #13). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AppStartTest {

    @Test
    public void startLoadsConfigFromServerAndShowsLobby() throws Exception {
        RemoteServicesStub server = StartProgram.startServer();
        try {
            HomeActivitySWBwinfr activity = StartProgram.startApp(server);

            assertTrue(server.getRequests().get(0), server.getRequests().get(0)
                    .startsWith("POST /V3/Batch.svc/ DYNACON_CONFIG=Common.svc/Configuration/?env=prod GEOLOCATION_DATA=GeoLocation.svc/IP/"));
            // the lobby URL (newWebUrl) of the served config, with the session and language added
            String lobby = shadowOf(activity.webContainer.getWebView()).getLastLoadedUrl();
            assertTrue(lobby, lobby.startsWith(server.getBaseUrl() + "/en/sports?"));
            assertNull(activity.findViewById(R.id.splash_fragment));
            assertEquals(View.GONE, activity.findViewById(R.id.layout_splash).getVisibility());
        } finally {
            server.stop();
        }
    }
}
