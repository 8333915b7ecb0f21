package com.dalmenia.betdroid_lib.pos;

import java.util.HashMap;
import java.util.Map;

/**
 * The post-login key/value pairs of a login response.
 */
public class PostLoginValues {

    private final Map<String, String> values = new HashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }
}
