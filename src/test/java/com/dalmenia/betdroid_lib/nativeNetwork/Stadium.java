package com.dalmenia.betdroid_lib.nativeNetwork;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.dalmenia.betdroid_lib.Prefs;
import com.dalmenia.betdroid_lib.initialize.loadtask.configs.SingleInitConfig;
import com.dalmenia.betdroid_lib.nativeNetwork.response.AppAuthResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.LocatorApiResponse;
import com.dalmenia.betdroid_lib.nativeNetwork.response.PlayerLoginBaseResponse;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The stadium state "NV" whose services (launch/locator and mobile service URLs) are the given
 * server, stored the way the init config, the locator call and the app authentication store them.
 * SingleInitConfig outlives a test: {@link #restore()} puts back what {@link #enter} replaced.
 */
public final class Stadium {
    private static AppAuthResponse savedAuth;
    private static LocatorApiResponse savedLocator;
    private static PlayerLoginBaseResponse savedPlayer;

    private Stadium() {
    }

    public static void enter(String serverUrl, String configSettingsJson) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        SingleInitConfig config = SingleInitConfig.instance();
        savedAuth = config.getAppAuthResponse();
        savedLocator = config.getLocatorApiResponse();
        savedPlayer = config.getPlayerLoginResponse();
        Prefs.setLastStateCode(app, "NV");
        config.getUnifiedDataConfig().setStadiumStateConfigMap("{\"NV\":{\"version\":\"1\",\"url\":\"" + serverUrl
                + "\",\"launchApiUrl\":\"" + serverUrl + "\",\"enablePublicPinning\":false}}");
        Gson gson = new Gson();
        config.setLocatorApiResponse(gson.fromJson("{\"MobileServiceUrl\":\"" + serverUrl + "\"}", LocatorApiResponse.class));
        config.setAppAuthResponse(gson.fromJson("{\"ConfigSettings\":" + configSettingsJson + "}", AppAuthResponse.class));
        NetWorkService.getNewInstance(app, false);
    }

    /**
     * The device gets internet, which the stadium calls check for. Call it once the activities
     * are up: NetworkManager re-checks on each activity resume, and its remote-config loader,
     * waiting at start, would then call the environment's real hosts.
     */
    public static void online() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
    }

    public static void logIn(String userName) {
        SingleInitConfig.instance().setPlayerLoginResponse(
                new Gson().fromJson("{\"UserName\":\"" + userName + "\"}", PlayerLoginBaseResponse.class));
    }

    public static void restore() {
        SingleInitConfig config = SingleInitConfig.instance();
        config.setAppAuthResponse(savedAuth);
        config.setLocatorApiResponse(savedLocator);
        config.setPlayerLoginResponse(savedPlayer);
        config.getUnifiedDataConfig().getStadiumStateConfigMap().remove("NV");
    }
}
