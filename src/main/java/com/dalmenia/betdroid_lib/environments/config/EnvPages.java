package com.dalmenia.betdroid_lib.environments.config;

import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.HoldersXml;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the environment screen, one per environment config, in config order. Shared by the
 * screen and its edit dialog, and rebuilt by init() whenever the screen resumes.
 */
public class EnvPages {

    private static final EnvPages instance = new EnvPages();

    private final List<EnvPageData> pages = new ArrayList<>();

    private EnvPages() {
    }

    public static EnvPages getInstance() {
        return instance;
    }

    public List<EnvPageData> getPages() {
        return pages;
    }

    /**
     * Each page starts from its config's values. Saved edits (HoldersXml text from EnvPrefs) then
     * replace them for the page whose environment name they carry; with several saved pages of one
     * name the last wins. activeName marks the page of the running environment.
     */
    public synchronized void init(List<EnvironmentConfigData> configs, String activeName, String savedEditedData) {
        pages.clear();
        List<ConfigPageHolder<ItemStringValue>> savedHolders = HoldersXml.parseQuiet(savedEditedData);

        for (EnvironmentConfigData config : configs) {
            ConfigPageHolder<ItemStringValue> values = ConfigPageHolder.create();
            for (ItemHolder<ItemStringValue> item : values.getItems()) {
                ConfigTemplates.AbstractItem templateItem = config.tags.findItem(item.getGroupTag(), item.getTagName());
                if (templateItem != null) {
                    item.get().setValue(config.getValue(templateItem));
                }
            }
            values.Header.name.get().setValue(config.getName());

            ConfigPageHolder<ItemStringValue> saved = null;
            for (ConfigPageHolder<ItemStringValue> holder : savedHolders) {
                if (config.getName() != null && config.getName().equals(holder.Header.name.getValue())) {
                    saved = holder;
                }
            }
            if (saved != null) {
                for (ItemHolder<ItemStringValue> savedItem : saved.getItems()) {
                    if (savedItem.getValue() != null) {
                        values.getItem(savedItem).get().setValue(savedItem.getValue());
                    }
                }
            }

            pages.add(new EnvPageData(config, values, config.getName() != null && config.getName().equals(activeName)));
        }
    }

    /**
     * All pages' current values as HoldersXml text, for EnvPrefs. Each page is written under its
     * config's current name.
     */
    public synchronized String buildAllEditedValuesXml() {
        List<ConfigPageHolder<ItemStringValue>> holders = new ArrayList<>();
        for (EnvPageData page : pages) {
            ConfigPageHolder<ItemStringValue> values = page.getCurrentValues();
            values.Header.name.get().setValue(page.getName());
            holders.add(values);
        }
        return HoldersXml.toXml(holders);
    }
}
