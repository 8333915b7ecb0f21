package com.dalmenia.wrapper_bwinfr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.stubserver.RemoteServicesStub;
import com.dalmenia.wrapper_bwinfr.ui.activity.HomeActivitySWBwinfr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README, "Start the program"); not a test, it asserts nothing. It starts the
 * stand-in of the remote services (stubs/), saves its address as the app's config host, creates
 * the Application from the manifest, starts the launcher activity through its launcher intent and
 * lets the main looper and the app's threads run until the lobby is up. Then it prints what the
 * screen shows and writes the screenshot start-screen.png into the build directory.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        RemoteServicesStub server = startServer();
        try {
            HomeActivitySWBwinfr activity = startApp(server);
            System.out.println("Started " + activity.getApplication().getClass().getName() + " with "
                    + activity.getClass().getName() + " from its launcher intent");
            System.out.println("Requests served by the stand-in at " + server.getBaseUrl() + ":");
            for (String request : server.getRequests()) {
                System.out.println("  " + request);
            }
            View screen = activity.getWindow().getDecorView();
            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            print(screen, "  ");
            File png = new File(buildDir(), "start-screen.png");
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png);
        } finally {
            server.stop();
        }
    }

    /** The stand-in of the remote services, serving stubs/remote-services.json. */
    static RemoteServicesStub startServer() throws Exception {
        return new RemoteServicesStub(new File("stubs/remote-services.json"));
    }

    /**
     * Saves the server as the app's config hosts (the hosts its config loader tries, and the one
     * its POS client uses) before the Application exists, then starts the app as the launcher does
     * and runs it until the lobby (in place of the splash screen) has requested its page, and then
     * 20 s further on the app's clock: the host's WebView runs no page, so no page reports that it
     * is loaded, and the lobby's splash stays until its 20 s fallback.
     */
    static HomeActivitySWBwinfr startApp(RemoteServicesStub server) throws InterruptedException {
        Context context = InstrumentationRegistry.getInstrumentation().getTargetContext();
        Prefs.setDynamicConfigHosts(context, Collections.singletonList(server.getBaseUrl()));
        Prefs.setLastAvailableConfigHost(context, server.getBaseUrl());
        Prefs.setLastAvailableInitConfigHost(context, server.getBaseUrl());
        // the phone's network reaches the internet, as the app requires before it loads its config
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = new NetworkCapabilities(connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()));
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivitySWBwinfr activity = Robolectric.buildActivity(HomeActivitySWBwinfr.class, launcher).setup().get();
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60);
        while ((activity.findViewById(R.id.web_container) == null
                || shadowOf(activity.webContainer.getWebView()).getLastLoadedUrl() == null)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (int second = 0; second <= 20; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        return activity;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof WebView) {
            line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    /** The build directory: the parent of the directory this class was loaded from. */
    private static File buildDir() throws Exception {
        File file = new File(StartProgram.class.getResource("StartProgram.class").toURI());
        for (String ignored : StartProgram.class.getName().split("\\.")) {
            file = file.getParentFile();
        }
        return file.getParentFile();
    }
}

