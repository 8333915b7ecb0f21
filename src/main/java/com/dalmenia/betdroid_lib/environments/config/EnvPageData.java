package com.dalmenia.betdroid_lib.environments.config;

import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringValue;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the environment screen: an environment config, the values shown and edited for it,
 * and the on/off flags of its optional items, kept by field index.
 */
public class EnvPageData {

    private final EnvironmentConfigData config;
    private final ConfigPageHolder<ItemStringValue> currentValues;
    private final boolean active;
    private final boolean[] enabled;

    EnvPageData(EnvironmentConfigData config, ConfigPageHolder<ItemStringValue> currentValues, boolean active) {
        this.config = config;
        this.currentValues = currentValues;
        this.active = active;
        List<ItemHolder<ItemStringValue>> items = currentValues.getItems();
        this.enabled = new boolean[items.size()];
        for (ItemHolder<ItemStringValue> item : items) {
            ConfigTemplates.AbstractItem templateItem = findTemplateItem(item);
            if (templateItem instanceof ConfigTemplates.StringItemOptional) {
                enabled[item.getIndex()] = config.isValueEnabled((ConfigTemplates.StringItemOptional) templateItem);
            }
        }
    }

    /**
     * The config's current name, which follows renames made on the screen.
     */
    public String getName() {
        return config.getName();
    }

    public EnvironmentConfigData getConfig() {
        return config;
    }

    /**
     * True for the page of the environment the app runs in.
     */
    public boolean isActive() {
        return active;
    }

    public ConfigPageHolder<ItemStringValue> getCurrentValues() {
        return currentValues;
    }

    public boolean isValueEnabled(int index) {
        return enabled[index];
    }

    public void setValueEnabled(int index, boolean isEnabled) {
        enabled[index] = isEnabled;
    }

    public void putValue(ItemRepresentation item, String value) {
        currentValues.getItems().get(item.getIndex()).get().setValue(value);
    }

    /**
     * The editable fields of the page, in field order; the header (environment name) is left out.
     */
    public List<ItemRepresentation> getItemRepresentations() {
        List<ItemRepresentation> result = new ArrayList<>();
        for (ItemHolder<ItemStringValue> item : currentValues.getItems()) {
            if (item != currentValues.Header.name) {
                result.add(new ItemRepresentation(item, findTemplateItem(item) instanceof ConfigTemplates.StringItemOptional));
            }
        }
        return result;
    }

    private ConfigTemplates.AbstractItem findTemplateItem(ItemHolder<?> item) {
        return config.tags.findItem(item.getGroupTag(), item.getTagName());
    }

    /**
     * One field as the screen lists it; the value is read from the page each time.
     */
    public static class ItemRepresentation {
        private final ItemHolder<ItemStringValue> holder;
        private final boolean optional;

        ItemRepresentation(ItemHolder<ItemStringValue> holder, boolean optional) {
            this.holder = holder;
            this.optional = optional;
        }

        public int getIndex() {
            return holder.getIndex();
        }

        public String getGroupTag() {
            return holder.getGroupTag();
        }

        public String getTagName() {
            return holder.getTagName();
        }

        public String getValue() {
            return holder.getValue();
        }

        /**
         * True when the field can be switched on and off.
         */
        public boolean isOptional() {
            return optional;
        }
    }
}
