package com.dalmenia.betdroid_lib.environments.config_holder;

/**
 * A stored field value, as shown and edited on the environment screen and saved in EnvPrefs.
 */
public class ItemStringValue extends ItemValue {

    public ItemStringValue() {
    }
}
