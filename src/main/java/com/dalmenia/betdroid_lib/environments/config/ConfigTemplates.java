package com.dalmenia.betdroid_lib.environments.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of a config template: the groups of an environment config and the items (fields) in each,
 * named by the XML tags that carry them. Items are identity keys: an EnvironmentConfigData stores
 * its values per item of the template it was made with.
 */
public class ConfigTemplates {

    /**
     * Every optional item of the template, in declaration order. An optional item's value is only
     * used while it is switched on.
     */
    public final List<StringItemOptional> stringItemsOptional = new ArrayList<>();

    private final List<ItemsGroup> groups = new ArrayList<>();

    public List<ItemsGroup> getGroups() {
        return groups;
    }

    /**
     * The item with these tags, or null when the template has none.
     */
    public AbstractItem findItem(String groupTag, String tagName) {
        for (ItemsGroup group : groups) {
            if (group.getTagName().equals(groupTag)) {
                for (AbstractItem item : group.getItems()) {
                    if (item.getTagName().equals(tagName)) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    public abstract static class AbstractItem {
        private final String groupTag;
        private final String tagName;

        AbstractItem(String groupTag, String tagName) {
            this.groupTag = groupTag;
            this.tagName = tagName;
        }

        public String getTagName() {
            return tagName;
        }

        /**
         * "Group.tag", e.g. "GeoIpOverride.countryId". Also the key of the item's enabled flag in
         * EnvPrefs.
         */
        public String getFullName() {
            return groupTag + "." + tagName;
        }
    }

    public static class StringItem extends AbstractItem {
        StringItem(String groupTag, String tagName) {
            super(groupTag, tagName);
        }
    }

    /**
     * A text item that can be switched on and off per environment.
     */
    public static class StringItemOptional extends StringItem {
        StringItemOptional(String groupTag, String tagName) {
            super(groupTag, tagName);
        }
    }

    /**
     * A group of items, written as one XML element. Creating a group registers it with its
     * template.
     */
    public class ItemsGroup {
        private final String tagName;
        private final List<AbstractItem> items = new ArrayList<>();

        protected ItemsGroup(String tagName) {
            this.tagName = tagName;
            groups.add(this);
        }

        public String getTagName() {
            return tagName;
        }

        public List<AbstractItem> getItems() {
            return items;
        }

        protected StringItem string(String itemTag) {
            StringItem item = new StringItem(tagName, itemTag);
            items.add(item);
            return item;
        }

        protected StringItemOptional optional(String itemTag) {
            StringItemOptional item = new StringItemOptional(tagName, itemTag);
            items.add(item);
            stringItemsOptional.add(item);
            return item;
        }
    }
}
