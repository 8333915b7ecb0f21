package com.dalmenia.betdroid_lib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.R;

/**
 * The icon font (res/font/themeicons) and the glyphs of the sports in it.
 */
public final class FontIconSelector {

    /** The generic sports glyph, used for a sport without a glyph of its own. */
    private static final String DEFAULT_SPORT_CHAR = "\ue973";

    /** A sport's glyph is the string resource named this prefix plus the sport id. */
    private static final String SPORT_ICON_PREFIX = "sport_icon_";

    private static Typeface sTypeface;

    private FontIconSelector() {
    }

    /**
     * The icon font, loaded once; the default typeface when it cannot be loaded.
     */
    public static synchronized Typeface getUsedTypeface(Context context) {
        if (sTypeface == null) {
            Typeface typeface = null;
            try {
                typeface = ResourcesCompat.getFont(context.getApplicationContext(), R.font.themeicons);
            } catch (Resources.NotFoundException e) {
                Logger.e(Logger.Type.View, "icon font not loaded: " + e.getMessage());
            }
            sTypeface = typeface != null ? typeface : Typeface.DEFAULT;
        }
        return sTypeface;
    }

    /**
     * The glyph of a sport: the string resource "sport_icon_&lt;sportId&gt;" when there is one,
     * otherwise the generic sports glyph.
     */
    public static String getSportCharAsString(int sportId) {
        Context context = BetdroidApplication.instance();
        int resId = context.getResources().getIdentifier(SPORT_ICON_PREFIX + sportId, "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : DEFAULT_SPORT_CHAR;
    }
}
