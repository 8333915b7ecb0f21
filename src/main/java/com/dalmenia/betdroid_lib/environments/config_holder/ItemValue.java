package com.dalmenia.betdroid_lib.environments.config_holder;

/**
 * The text value of one field of a config page. Subclasses say what the value is for: plain
 * storage (ItemStringValue) or a value to be applied somewhere (ItemApplyValue).
 */
public abstract class ItemValue {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
