/*
 * Copies values from a saved page of string items into a destination object. Each method fills a
 * fresh page holder with ItemApplyValue entries whose apply() writes into the destination, then
 * walks those entries, takes the matching string item from the saved page, sets its value and
 * applies it. Only keys given an entry by EnvMappingApplyState are copied; other saved values are
 * ignored.
 */
package com.dalmenia.betdroid_lib.environments.config;

import com.dalmenia.betdroid_lib.environments.config_holder.ConfigPageHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemApplyValue;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemHolder;
import com.dalmenia.betdroid_lib.environments.config_holder.ItemStringValue;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInfo;
import com.dalmenia.betdroid_lib.initialize.loadtask.DynaconConfigInitInfo;

public class EnvApply {

    public static void applyToConfig(ConfigPageHolder<ItemStringValue> holderToApply, EnvironmentConfigData destConfig) {
        ConfigPageHolder<ItemApplyValue> mappingToOldFormat = new ConfigPageHolder<ItemApplyValue>(ItemApplyValue.class);
        EnvMappingApplyState.mapToOldEnvironmentConfig(mappingToOldFormat, destConfig);

        for (ItemHolder<ItemApplyValue> mappingItem : mappingToOldFormat.getItems()) {
            // The value must be set before apply(), because each apply() reads it back through
            // getValue().
            ItemApplyValue item = mappingItem.get();
            item.setValue(holderToApply.getItem(mappingItem).getValue());
            item.apply();
        }

    }

    public static void applyToApp(ConfigPageHolder<ItemStringValue> holderToApply, DynaconConfigInfo configForApply) {
        ConfigPageHolder<ItemApplyValue> mappingToApp = new ConfigPageHolder<ItemApplyValue>(ItemApplyValue.class);
        EnvMappingApplyState.mapToAppConfig(mappingToApp, configForApply);

        for (ItemHolder<ItemApplyValue> mappingItem: mappingToApp.getItems()) {
            ItemApplyValue item = mappingItem.get();
            // Same copy loop as applyToConfig, but the entries write into the service, portal,
            // feedback and cashier sections of the dynamic config.
            item.setValue(holderToApply.getItem(mappingItem).getValue());
            item.apply();
        }
    }

    public static void applyToApp(ConfigPageHolder<ItemStringValue> holderToApply, DynaconConfigInitInfo appConfigInitInfo) {
        ConfigPageHolder<ItemApplyValue> mappingToApp = new ConfigPageHolder<ItemApplyValue>(ItemApplyValue.class);
        EnvMappingApplyState.mapToAppConfig(mappingToApp, appConfigInitInfo);

        for (ItemHolder<ItemApplyValue> mappingItem: mappingToApp.getItems()) {
            ItemApplyValue item = mappingItem.get();
            item.setValue(holderToApply.getItem(mappingItem).getValue());
            item.apply();
        }
    }
}
