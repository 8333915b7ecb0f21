package com.dalmenia.betdroid_lib.environments.config;

/**
 * Last fallback for test (QA and staging) configs, applied after the "extends" parent and the
 * common QA values: every item gets a value. Items not given elsewhere are empty, the GeoIP address
 * override is "0.0.0.0" (no override) and the GeoIP country override is "at", the region test
 * environments fall back to when the geolocation is unknown.
 */
public class EnvironmentConfigDefaultsTest {

    public static final EnvironmentConfigData configData = create();

    private static EnvironmentConfigData create() {
        EnvironmentConfigData config = new EnvironmentConfigData(EnvironmentConfigTemplate.TAGS);
        config.setName("TestDefaults");
        for (ConfigTemplates.ItemsGroup group : config.tags.getGroups()) {
            for (ConfigTemplates.AbstractItem item : group.getItems()) {
                config.putValue(item, "");
            }
        }
        config.putValue(config.tags.GeoIpOverride.ipAddress, "0.0.0.0");
        config.putValue(config.tags.GeoIpOverride.countryId, "at");
        return config;
    }
}
