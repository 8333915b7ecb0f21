package com.dalmenia.betdroid_lib.hard_crypt;

import android.content.Context;

/**
 * Stands where the app read an encrypted asset that hides extra config hosts ("dns_hosts").
 * This project has no decoder for it and ships neither the asset nor its plain text: asked to
 * decrypt, it yields an empty text, which the config loaders reject as JSON, so they add no hosts
 * from it. Their hosts come from the settings instead (Prefs: the stored dynamic config hosts and
 * the last available config host) and from the published fallback domain list.
 */
public final class HardCrypt {

    private HardCrypt() {
    }

    /**
     * Always the empty text: nothing usable is decoded.
     */
    public static String decryptFromAssets(Context context, String assetName) {
        return "";
    }
}
