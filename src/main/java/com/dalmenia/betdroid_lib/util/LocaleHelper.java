package com.dalmenia.betdroid_lib.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's language, which may differ from the device's, and strings in it.
 */
public final class LocaleHelper {

    private static volatile String sCurrentLanguage;

    private LocaleHelper() {
    }

    /**
     * @param language an ISO language prefix such as "en"; null goes back to the device language
     */
    public static void setCurrentLanguage(String language) {
        sCurrentLanguage = language;
    }

    /**
     * The language set by setCurrentLanguage, or the device's language before one is set.
     */
    public static String getCurrentLanguage() {
        String language = sCurrentLanguage;
        return language != null ? language : Locale.getDefault().getLanguage();
    }

    /**
     * The string resource in the app's language.
     */
    public static String getString(Context context, int resId) {
        return localizedContext(context).getString(resId);
    }

    /**
     * The string resource in the app's language, formatted with the arguments.
     */
    public static String getString(Context context, int resId, Object... formatArgs) {
        return localizedContext(context).getString(resId, formatArgs);
    }

    private static Context localizedContext(Context context) {
        Locale locale = new Locale(getCurrentLanguage());
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (locale.equals(configuration.locale)) {
            return context;
        }
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
