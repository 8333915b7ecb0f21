package com.dalmenia.betdroid_lib.wrapper_handler;

import com.dalmenia.betdroid_lib.ui.activity.HomeActivity;
import com.norvomex.bwinwebviewengine.WebContainerInterface;

import org.json.JSONObject;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of the "sensitive" pages the lobby has open (e.g. a deposit form), as reported by
 * "SensitivePage" messages: {action: "open"|"close", id, isSensitiveForPushNotifications,
 * isSensitiveForSliderGames, type}. While such a page is open, in-app banners or the slider game
 * are held back. One instance serves the whole app.
 */
public class SensitivePageHandler extends WebContainerInterface {

    private static SensitivePageHandler instance;

    private HomeActivity mHomeActivity;

    /**
     * Open pages by id; [0] is push-notification sensitivity, [1] slider-game sensitivity.
     */
    private final Map<String, boolean[]> openPages = new HashMap<>();

    private SensitivePageHandler() {
    }

    /**
     * A non-null activity replaces the one kept from an earlier call.
     */
    public static synchronized SensitivePageHandler getInstance(HomeActivity homeActivity) {
        SensitivePageHandler handler = getInstance();
        if (homeActivity != null) {
            handler.mHomeActivity = homeActivity;
        }
        return handler;
    }

    public static synchronized SensitivePageHandler getInstance() {
        if (instance == null) {
            instance = new SensitivePageHandler();
        }
        return instance;
    }

    @Override
    public boolean isValidCCB(String ccb) {
        return false;
    }

    @Override
    public void messageFromWeb(JSONObject json) {
        if (!CCBConstants.SENSITIVE_PAGE_EVENT.equalsIgnoreCase(json.optString(CCBConstants.CCB_EVENT_NAME))) {
            return;
        }
        JSONObject parameters = json.optJSONObject(CCBConstants.CCB_PARAMETERS);
        if (parameters == null) {
            return;
        }
        String id = parameters.optString(CCBConstants.ID);
        String action = parameters.optString(CCBConstants.ACTION);
        boolean sliderSensitiveBefore = isSliderGameSensitive();
        synchronized (openPages) {
            if (CCBConstants.OPEN.equalsIgnoreCase(action)) {
                openPages.put(id, new boolean[]{
                        parameters.optBoolean(CCBConstants.IS_SENSITIVE_FOR_PUSH_NOTIFICATIONS, false),
                        parameters.optBoolean(CCBConstants.IS_SENSITIVE_FOR_SLIDER_GAMES, false)});
            } else if (CCBConstants.CLOSE.equalsIgnoreCase(action)) {
                openPages.remove(id);
            }
        }
        boolean sliderSensitive = isSliderGameSensitive();
        if (sliderSensitive != sliderSensitiveBefore && mHomeActivity != null) {
            mHomeActivity.handleSliderVisibility(!sliderSensitive);
        }
    }

    /**
     * @return true while an open page must not be covered by an in-app notification
     */
    public boolean isNotificationSensitive() {
        return isSensitive(0);
    }

    /**
     * @return true while an open page must not show the slider game
     */
    public boolean isSliderGameSensitive() {
        return isSensitive(1);
    }

    private boolean isSensitive(int index) {
        synchronized (openPages) {
            for (boolean[] flags : openPages.values()) {
                if (flags[index]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * @return the host of the URL, e.g. "www.example.com" for "https://www.example.com/a?b=c", or
     * "" when it has none
     */
    public static String getDomainName(String url) throws URISyntaxException {
        String host = new URI(url).getHost();
        return host != null ? host : "";
    }

    /**
     * @return the URL without query and fragment, e.g. "https://www.example.com/a" for
     * "https://www.example.com/a?b=c#d"
     */
    public static String getUrlWithoutParameters(String url) throws URISyntaxException {
        URI uri = new URI(url);
        return new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, null).toString();
    }
}
