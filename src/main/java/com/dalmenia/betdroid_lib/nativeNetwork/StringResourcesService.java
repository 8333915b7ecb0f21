package com.dalmenia.betdroid_lib.nativeNetwork;

import java.util.HashMap;

/**
 * Holds the display strings that the Nevada server sends after app authentication, keyed by the
 * server's names (for example "Network.ConnectionError"). One instance is shared by the process.
 */
public class StringResourcesService {

    private static StringResourcesService instance;

    /**
     * The map last received from the server. It is empty until the strings have been loaded.
     */
    public static HashMap<String, String> stringResourcesMap = new HashMap<>();

    public static synchronized StringResourcesService getInstance() {
        if (instance == null) {
            instance = new StringResourcesService();
        }
        return instance;
    }

    /**
     * Replaces all strings with the ones from the server. A null map clears them.
     */
    public void setStringResourcesMapFromServer(HashMap<String, String> resources) {
        stringResourcesMap = resources != null ? resources : new HashMap<String, String>();
    }

    /**
     * True when the server sent a string for the key.
     */
    public boolean containsKey(String key) {
        return stringResourcesMap.containsKey(key);
    }

    /**
     * Returns the string for the key, or an empty string when the server sent none for it.
     */
    public String getString(String key) {
        String value = stringResourcesMap.get(key);
        return value != null ? value : "";
    }
}
