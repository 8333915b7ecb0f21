package com.dalmenia.betdroid_lib.util;

/**
 * One entry of the app's language list (res/xml/languages.xml): display name, ISO prefix such as
 * "en", numeric code, and whether it is the app's default language.
 */
public class Language {

    private final String mName;
    private final String mPrefix;
    private final int mCode;
    private final boolean mIsDefault;

    public Language(String name, String prefix, int code, boolean isDefault) {
        mName = name;
        mPrefix = prefix;
        mCode = code;
        mIsDefault = isDefault;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public int getCode() {
        return mCode;
    }

    @Override
    public String toString() {
        return mName + " (" + mPrefix + ", " + mCode + (mIsDefault ? ", default)" : ")");
    }
}
