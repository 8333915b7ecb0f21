/*
 * Stand-in for Google Tag Manager's DataLayer (com.google.android.gms.tagmanager, not served in
 * usable form by any registry). It keeps what is pushed, as Tag Manager's data layer does: a dotted
 * key such as "Page.name" is stored nested ("Page" -> "name"), maps are merged into what is there,
 * and a null value removes the key with everything under it. get reads a value back. No tags fire.
 */
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    private static final String TAG = "DataLayer";

    /** The map that mapOf builds, ready for push. */
    public static final class MapBuilder extends HashMap<String, Object> {
        private MapBuilder() {
        }
    }

    private final Map<String, Object> mModel = new HashMap<>();
    private boolean mVerboseLogging;

    DataLayer() {
    }

    void setVerboseLogging(boolean verboseLogging) {
        mVerboseLogging = verboseLogging;
    }

    /** Builds a map from alternating keys and values, e.g. mapOf("event", "openScreen"). */
    public static MapBuilder mapOf(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("mapOf needs an even number of arguments");
        }
        MapBuilder map = new MapBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (!(keysAndValues[i] instanceof String)) {
                throw new IllegalArgumentException("mapOf keys must be strings: " + keysAndValues[i]);
            }
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public void push(String key, Object value) {
        push(mapOf(key, value));
    }

    public synchronized void push(Map<String, Object> update) {
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            merge(mModel, entry.getKey().split("\\."), 0, entry.getValue());
        }
        if (mVerboseLogging) {
            Log.v(TAG, "push " + update + " -> " + mModel);
        }
    }

    /** The value stored under a key (dotted keys read nested values), or null. */
    public synchronized Object get(String key) {
        Object value = mModel;
        for (String part : key.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(part);
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, String[] path, int index, Object value) {
        String key = path[index];
        if (index < path.length - 1) {
            Object child = target.get(key);
            if (!(child instanceof Map)) {
                if (value == null) {
                    return;
                }
                child = new HashMap<String, Object>();
                target.put(key, child);
            }
            merge((Map<String, Object>) child, path, index + 1, value);
        } else if (value == null) {
            target.remove(key);
        } else if (value instanceof Map) {
            Object existing = target.get(key);
            if (!(existing instanceof Map)) {
                existing = new HashMap<String, Object>();
                target.put(key, existing);
            }
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                merge((Map<String, Object>) existing, String.valueOf(entry.getKey()).split("\\."), 0, entry.getValue());
            }
        } else {
            target.put(key, value);
        }
    }
}
