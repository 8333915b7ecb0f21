package com.dalmenia.betdroid_lib.environments.config_holder;

/**
 * A field value with a destination: apply() writes the current value (getValue()) to the place the
 * subclass was made for.
 */
public abstract class ItemApplyValue extends ItemValue {

    public abstract void apply();
}
