package com.dalmenia.betdroid_lib.pos;

import java.util.HashMap;
import java.util.Map;

/**
 * The claims of a login response, keyed by claim type URI.
 */
public class ClaimValues {

    private final Map<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    /**
     * Returns null for a claim the response did not carry.
     */
    public String getValue(String key) {
        return values.get(key);
    }
}
