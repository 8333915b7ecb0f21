/*
 * Keeps a string-keyed map of UnregisterIndigoModel entries as one Gson JSON string under the
 * preference key "indigo_unregistered_list". getMap parses that string back into a map. put reads
 * the same string, adds or replaces one entry, and writes the whole map back, so both methods
 * depend on that key and format.
 */
package com.dalmenia.betdroid_lib;

import android.content.SharedPreferences;

import com.dalmenia.betdroid_lib.tracking.UnregisterIndigoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PrefUtils {

    /**
     * Returns null when nothing is stored or the text fails to parse (the stack trace is printed),
     * so callers must check before use.
     */
    public static HashMap<String, UnregisterIndigoModel> getMap(SharedPreferences prefs) {
        HashMap<String, UnregisterIndigoModel> map = null;

        Gson gson = new Gson();
        String list = prefs.getString("indigo_unregistered_list", null);

        if (list != null){
            Type type = new TypeToken<HashMap<String, UnregisterIndigoModel>>(){}.getType();
            try {
                map = gson.fromJson(list, type);
            }catch (Exception e) {
                 e.printStackTrace();
            }
        }

        return map;
    }

    public static void put(SharedPreferences prefs, String key, UnregisterIndigoModel value) {
        HashMap<String, UnregisterIndigoModel> map = new HashMap<>();

        Gson gson = new Gson();
        String list = prefs.getString("indigo_unregistered_list", null);

        if (list != null){
            Type type = new TypeToken<HashMap<String, UnregisterIndigoModel>>(){}.getType();
            try {
                map = gson.fromJson(list, type);
                // HashMap.put replaces any entry with an equal key, so each key keeps only its
                // latest value.
                if (map != null)
                    map.put(key, value);
            }catch (Exception e) {
                e.printStackTrace();
                map = null;
            }
        } else {
            map.put(key, value);
        }

        // map is null for the stored text "null" or text that cannot be parsed, and nothing is written then.
        if (map != null) {
            String json = gson.toJson(map);
            prefs.edit().putString("indigo_unregistered_list", json).apply();
        }
    }
}
