/*
 * Stand-in for Google Tag Manager's Container (com.google.android.gms.tagmanager, not served in
 * usable form by any registry): the string values of one loaded container.
 */
package com.google.android.gms.tagmanager;

import java.util.Map;

public class Container {

    private final String mContainerId;
    private final Map<String, String> mValues;
    private final boolean mIsDefault;

    Container(String containerId, Map<String, String> values, boolean isDefault) {
        mContainerId = containerId;
        mValues = values;
        mIsDefault = isDefault;
    }

    /** The value under key, or "" when the container has none (as Tag Manager answers). */
    public String getString(String key) {
        String value = mValues.get(key);
        return value != null ? value : "";
    }

    public String getContainerId() {
        return mContainerId;
    }

    /** True when this is the default container bundled with the app. */
    public boolean isDefault() {
        return mIsDefault;
    }
}
