package com.dalmenia.betdroid_lib.environments.config;

/**
 * Last fallback for production configs, applied after the "extends" parent: every item gets a
 * value, so no production item is ever null. Items not listed in envs_prod.xml are empty, and the
 * GeoIP address override is "0.0.0.0", which counts as no override.
 */
public class EnvironmentConfigDefaultsProd {

    public static final EnvironmentConfigData configData = create();

    private static EnvironmentConfigData create() {
        EnvironmentConfigData config = new EnvironmentConfigData(EnvironmentConfigTemplate.TAGS);
        config.setName("ProdDefaults");
        for (ConfigTemplates.ItemsGroup group : config.tags.getGroups()) {
            for (ConfigTemplates.AbstractItem item : group.getItems()) {
                config.putValue(item, "");
            }
        }
        config.putValue(config.tags.GeoIpOverride.ipAddress, "0.0.0.0");
        return config;
    }
}
