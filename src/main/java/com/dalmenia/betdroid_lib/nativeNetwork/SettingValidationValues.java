package com.dalmenia.betdroid_lib.nativeNetwork;

import com.dalmenia.betdroid_lib.nativeNetwork.model.ConfigSettings;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Numeric limits for the VIP Preferred enrollment fields, keyed by the server setting name (for
 * example "MobilePXPVipPrefered.AccountNumberMinlength"). Shared by the whole process.
 */
public class SettingValidationValues {

    public static final HashMap<String, Integer> settingValidationValuesMap = new HashMap<>();

    /**
     * Reads the stadium config settings as they arrive with the app authentication: each
     * MobilePXPVipPrefered.* setting goes into the map as an integer, then the settings are read
     * as usual.
     */
    public static class ConfigSettingsReader implements JsonDeserializer<ConfigSettings> {
        @Override
        public ConfigSettings deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            for (Map.Entry<String, JsonElement> setting : json.getAsJsonObject().entrySet()) {
                if (setting.getKey().startsWith("MobilePXPVipPrefered.")) {
                    settingValidationValuesMap.put(setting.getKey(), setting.getValue().getAsInt());
                }
            }
            return context.deserialize(json, ConfigSettings.class);
        }
    }
}
