package com.dalmenia.betdroid_lib.pos.sitecore;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the structured content of link and image fields. Such a field holds a JSON object: a
 * link has its target in "url" and its icon name in "class", an image has its address in "src".
 */
public final class SitecoreUtil {

    /**
     * Screen width in pixels that images are requested for; 0 until calculateImageWidth runs.
     */
    private static volatile int sImageWidth;

    private SitecoreUtil() {
    }

    /**
     * Stores the current screen width, so images are fetched no wider than the screen. Called
     * again on every configuration change, since rotation changes the width.
     */
    public static void calculateImageWidth(Context context) {
        sImageWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The image address of an image field, with the screen width as the "w" parameter once it is
     * known, e.g. {"src":"https://host/a.png"} gives "https://host/a.png?w=1080".
     */
    public static String getStringImgURL(String imageContent) throws JSONException {
        String src = new JSONObject(imageContent).getString("src");
        if (sImageWidth <= 0) {
            return src;
        }
        return Uri.parse(src).buildUpon().appendQueryParameter("w", String.valueOf(sImageWidth)).build().toString();
    }

    /**
     * The target of a link field, e.g. {"url":"app://home"} gives "app://home".
     */
    public static String getTitleUrl(String linkContent) throws JSONException {
        return new JSONObject(linkContent).getString("url");
    }

    /**
     * The icon name of a link field, or "" when the link names none.
     */
    public static String getIconName(String linkContent) throws JSONException {
        return new JSONObject(linkContent).optString("class", "");
    }

    /**
     * Copies every key of a "strings" object with its value as text. A null object gives an empty
     * map.
     */
    public static HashMap<String, String> getAllKeysInParameters(JSONObject strings) throws JSONException {
        HashMap<String, String> parameters = new HashMap<>();
        if (strings == null) {
            return parameters;
        }
        Iterator<String> keys = strings.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            parameters.put(key, strings.getString(key));
        }
        return parameters;
    }
}
