package com.dalmenia.betdroid_lib.ui.prefence;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.dalmenia.betdroid_lib.util.UiHelper;

import java.util.regex.Pattern;

/**
 * A help entry of the settings: a preference whose dialog shows a help text. The text may hold
 * placeholders for brand, app name, URLs, e-mails, age restriction and year, which
 * {@link #formatText(String)} fills in; phone numbers in it are made dialable.
 */
public abstract class HelpPreference extends DialogPreference {

    /** International or local phone numbers of at least eight digits, with spaces, dashes or brackets. */
    protected static final Pattern phoneMatcher = Pattern.compile("\\+?\\d[\\d ()\\-]{6,}\\d");

    public HelpPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return the text with its placeholders replaced
     */
    protected String formatText(String text) {
        final Context context = getContext();
        String result = UiHelper.replaceLabel(context, text);
        result = UiHelper.replaceBrandName(context, result);
        result = UiHelper.replaceAppName(context, result);
        result = UiHelper.replaceLabelEmail(result);
        result = UiHelper.replaceAgeRestriction(context, result);
        return UiHelper.replaceYear(result);
    }
}
