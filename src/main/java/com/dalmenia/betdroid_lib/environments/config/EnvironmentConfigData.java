package com.dalmenia.betdroid_lib.environments.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One environment: its name, the environment it extends, whether it is production and whether the
 * user may edit it, and a text value per template item. Optional items also carry an on/off flag,
 * off until set.
 */
public class EnvironmentConfigData {

    public final EnvironmentConfigTemplate tags;

    private String name;
    private String extendsConfig;
    private boolean editable;
    private boolean production;
    private final Map<ConfigTemplates.AbstractItem, String> values = new HashMap<>();
    private final Set<ConfigTemplates.StringItemOptional> enabledItems = new HashSet<>();

    public EnvironmentConfigData(EnvironmentConfigTemplate tags) {
        this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Name of the config whose values fill the ones this config leaves out, or null.
     */
    public String getExtendsConfig() {
        return extendsConfig;
    }

    public void setExtendsConfig(String extendsConfig) {
        this.extendsConfig = extendsConfig;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isProduction() {
        return production;
    }

    public void setProduction(boolean production) {
        this.production = production;
    }

    /**
     * Null when the item has no value.
     */
    public String getValue(ConfigTemplates.AbstractItem item) {
        return values.get(item);
    }

    public void putValue(ConfigTemplates.AbstractItem item, String value) {
        values.put(item, value);
    }

    public boolean isValueEnabled(ConfigTemplates.StringItemOptional item) {
        return enabledItems.contains(item);
    }

    public void setValueEnabled(ConfigTemplates.StringItemOptional item, boolean enabled) {
        if (enabled) {
            enabledItems.add(item);
        } else {
            enabledItems.remove(item);
        }
    }

    /**
     * Copies each value the parent has and this config lacks; values already set are kept. A null
     * parent (an unknown "extends" name) changes nothing.
     */
    public void putValuesFromParentConfig(EnvironmentConfigData parent) {
        if (parent == null) {
            return;
        }
        for (ConfigTemplates.ItemsGroup group : tags.getGroups()) {
            for (ConfigTemplates.AbstractItem item : group.getItems()) {
                String parentValue = parent.getValue(item);
                if (getValue(item) == null && parentValue != null) {
                    putValue(item, parentValue);
                }
            }
        }
    }

    @Override
    public String toString() {
        return String.valueOf(name);
    }
}
