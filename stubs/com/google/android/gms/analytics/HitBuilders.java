/*
 * Stand-in for Google Analytics' HitBuilders (com.google.android.gms.analytics, not served in
 * usable form by any registry): builds the parameter map of a hit for Tracker.send.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
