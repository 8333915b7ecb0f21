package com.dalmenia.betdroid_lib;

import android.content.Context;
import android.graphics.Typeface;

import com.dalmenia.betdroid_lib.util.FontIconSelector;

import java.util.Locale;

/**
 * Icon-font glyphs by icon name, as the server names them (e.g. "theme-football"). A glyph is
 * the string resource "icon_&lt;name&gt;", with the name lower-cased and each character other than
 * a letter, digit or underscore replaced by '_' (so "theme-football" is R.string.icon_theme_football).
 * An unknown name gives "", which shows no icon.
 */
public class FontIcons {

    private static final String ICON_PREFIX = "icon_";

    /** The typeface for casino icons. */
    public final Typeface CASINO_TYPEFACE;

    private final Context mContext;

    public FontIcons(Context context) {
        mContext = context.getApplicationContext();
        CASINO_TYPEFACE = FontIconSelector.getUsedTypeface(mContext);
    }

    public String getIcon(String iconName) {
        return lookUp(mContext, iconName);
    }

    /** The glyph of a casino item's icon, to be drawn in {@link #CASINO_TYPEFACE}. */
    public String getCasinoIcon(String iconName) {
        return lookUp(mContext, iconName);
    }

    /** The glyph of an icon named in Sitecore content. */
    public static String getSitecoreIcon(String iconName) {
        return lookUp(BetdroidApplication.instance(), iconName);
    }

    private static String lookUp(Context context, String iconName) {
        if (iconName == null || iconName.isEmpty()) {
            return "";
        }
        String resourceName = ICON_PREFIX + iconName.toLowerCase(Locale.US).replaceAll("[^a-z0-9_]", "_");
        int resId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : "";
    }
}
