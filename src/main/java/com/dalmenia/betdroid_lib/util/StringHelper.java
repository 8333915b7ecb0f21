/*
 * Static string helpers used across the library: lenient number parsing that returns 0 instead of
 * throwing, decimal formatting that always uses '.' as its decimal separator, a two-color span
 * builder, case-insensitive comparisons and lookups, word capitalization, nth regex match search,
 * cache key joining, and URL and query string handling. The methods hold no shared state.
 * formatStakeValue and getDecimalSeparator both rely on getCommonDecimalFormatSymbol, so the
 * separator they use is the same.
 */
package com.dalmenia.betdroid_lib.util;

import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.math.RoundingMode;
import java.text.CharacterIterator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.StringCharacterIterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringHelper {

    public static final String SPACE = " ";
    public static final String UTF_8 = "UTF-8";
    public static final Character COMMON_NUMBER_SEPARATOR = '.';

    /**
     * Besides null and "", the literal text "null" in any case counts as empty, for example
     * "NULL".
     */
    public static boolean isEmptyString(String source) {
        return (source == null || source.isEmpty() || source.equalsIgnoreCase("null"));
    }

    /**
     * A comma is turned into a dot before parsing, so "2,5" and "2.5" both give 2.5. Null, empty
     * or unparsable input gives 0 rather than an exception.
     */
    public static double safeConvertToDouble(String source) {
        double result = 0;
        if (source == null || source.isEmpty()) {
            return result;
        }
        if (source.contains(",")) {
            source = source.replace(",", ".");
        }
        try {
            result = Double.parseDouble(source);
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    /**
     * With a colon, only the part after the first colon is parsed, so "a:42" gives 42. Any parse
     * or index failure lands in the catch and gives 0, as null or empty input does.
     */
    public static long safeConvertToLong(String source) {
        if (source == null || source.isEmpty()) {
            return 0;
        }
        try {
            if (source.contains(":")) {
                String[] temp = source.split(":");
                if (temp.length > 0) {
                    return Long.valueOf(temp[1]);
                } else {
                    return 0;
                }
            } else {
                return Long.valueOf(source);
            }
        } catch (Exception e) {
            return 0;
        }
    }


    public static SpannableString joinColoredStrings(String left, @ColorInt int leftColor, String right, @ColorInt int rightColor) {
        SpannableString spannableString = new SpannableString(left + right);
        // The spans are [0, left.length) and [left.length, left.length + right.length). With
        // SPAN_EXCLUSIVE_EXCLUSIVE, text inserted at either edge later is not colored.
        spannableString.setSpan(new ForegroundColorSpan(leftColor), 0, left.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(rightColor), left.length(), left.length() + right.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Stops at the first match. str must be non-null because it is the receiver of the comparison,
     * while null array elements simply do not match.
     */
    public static boolean arrayContainsString(String[] array, String str, boolean isIgnoreCase) {
        for (int i = 0; i < array.length; i++) {
            if (isIgnoreCase) {
                if (str.equalsIgnoreCase(array[i])) {
                    return true;
                }
            } else {
                if (str.equals(array[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The "#.##" pattern with RoundingMode.DOWN truncates to at most two decimals and drops
     * trailing zeros: 12.349 gives "12.34" and 5.0 gives "5". The separator is always '.'.
     */
    public static String formatStakeValue(double result) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        decimalFormat.setRoundingMode(RoundingMode.DOWN);
        decimalFormat.setDecimalFormatSymbols(getCommonDecimalFormatSymbol());

        return decimalFormat.format(result);
    }

    public static String getDecimalSeparator() {
        DecimalFormatSymbols symbols = getCommonDecimalFormatSymbol();
        return Character.toString(symbols.getDecimalSeparator());
    }

    /**
     * Starts from the default locale's symbols and overrides only the decimal separator with '.'.
     * Every other symbol, such as the grouping separator, still follows the locale.
     */
    public static DecimalFormatSymbols getCommonDecimalFormatSymbol() {
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.getDefault());
        symbols.setDecimalSeparator(COMMON_NUMBER_SEPARATOR);
        return symbols;
    }

    /**
     * Splits on single whitespace characters and rejoins with one space, so a tab becomes a space
     * and "hello  world" keeps its empty token, giving "Hello  World". String.split drops trailing
     * empty tokens, so trailing whitespace is lost. str must be non-null.
     */
    public static String capitalizeWords(String str) {
        StringBuilder builder = new StringBuilder(str.length());

        String[] arr = str.split("\\s");
        for (int i = 0; i < arr.length; i++) {
            if (i > 0) {
                builder.append(SPACE);
            }
            if (!arr[i].isEmpty()) {
                builder.append(Character.toUpperCase(arr[i].charAt(0)));
                builder.append(arr[i].substring(1));
            }
        }

        return builder.toString();
    }

    /**
     * Finds the nth index of a regex pattern match within a string.
     *
     * @param text The string to search within
     * @param regex The regex pattern to look for
     * @param n Find the nth occurrence
     * @throws IndexOutOfBoundsException if there are less results than n requested
     * @return The index of the nth occurrence
     */
    public static int findNthIndexOf(String text, String regex, int n)
            throws IndexOutOfBoundsException {
        // MULTILINE only changes how ^ and $ match, letting them match at line breaks.
        Matcher matcher = Pattern.compile(regex,
                Pattern.MULTILINE).matcher(text);
        int foundIndex = -1;
        while (matcher.find()) {
            // n is counted down once per match, so n = 2 returns the start of the second match. If
            // n is 0 or negative, it never reaches zero and the method throws.
            if (--n == 0) {
                foundIndex = matcher.start();
                break;
            }
        }

        if (foundIndex < 0) {
            throw new IndexOutOfBoundsException();
        } else {
            return foundIndex;
        }
    }

    /**
     * Joins the keys with '_', so ("a", "b", "c") gives "a_b_c". No keys gives "", and a null key
     * is appended as "null".
     */
    public static String getCacheID(String... keys) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            if (i > 0) {
                builder.append("_");
            }
            builder.append(keys[i]);
        }
        return builder.toString();
    }

    /**
     * Check strings are equal ignoring case and handles nulls.
     * If both are null, will return true.
     * @param src string source
     * @param trg string target
     * @return boolean result
     */
    public static boolean isEqualsIgnoreCase(@Nullable String src, @Nullable String trg) {
        // Reference equality covers the case where both are null. When only trg is null,
        // equalsIgnoreCase(null) returns false.
        if (src == trg) {
            return true;
        }

        if (src == null) {
            return false;
        }

        return src.equalsIgnoreCase(trg);
    }

    /**
     * Encode ampersand to ASCII
     *
     * @param text             for encode
     * @return encoded result
     */
    public static String encodeAmpersandToASCII(String text) {
        // Only '&' is replaced: "a&b" becomes "a%26b". Every other character is copied unchanged.
        StringBuffer sbuf = new StringBuffer(text.length());
        CharacterIterator iterator = new StringCharacterIterator(text);
        char character = iterator.first();
        while (character != CharacterIterator.DONE) {
            if (character == '&') {
                sbuf.append("%26");
            } else {
                sbuf.append(character);
            }
            character = iterator.next();
        }
        return sbuf.toString();
    }

    public static String appendHttpParameter(String url, String parameter) {
        if (url == null) {
            return null;
        }
        if (parameter == null) {
            return url;
        }

        // The separator depends only on whether a '?' is already present: "x?a=1" plus "b=2" gives
        // "x?a=1&b=2", and "x" plus "b=2" gives "x?b=2".
        if (url.contains("?")) {
            return url + "&" + parameter;
        } else {
            return url + "?" + parameter;
        }
    }

    public static String getGlobalCurrencySymbol(String currency) {
        // Only "eur", in any case, becomes the euro sign. Other codes are returned unchanged, and
        // a null currency throws.
        return currency.equalsIgnoreCase("eur") ? "\u20AC" : currency;
    }

    @Nullable
    public static String getQueryParameterIgnoreCase(@Nullable Uri uri, @Nullable String name) {
        if (uri == null || uri.getQuery() == null || uri.getQuery().isEmpty() || name == null) {
            return null;
        }

        // The encoded query is split first and each name and value is decoded afterwards. The
        // first parameter whose name matches regardless of case wins.
        String[] parameters = uri.getEncodedQuery().split("\\&");
        // Parts with no '=' are skipped. The value runs from the first '=' to the end, so "k=a=b"
        // yields "a=b".
        for (int index = 0; index < parameters.length; index++) {
            int positionOfEquals = parameters[index].indexOf("=");
            if (positionOfEquals < 0) {
                continue;
            }
            String paramName = Uri.decode(parameters[index].substring(0, positionOfEquals));
            String paramValue = Uri.decode(parameters[index].substring(positionOfEquals+1, parameters[index].length()));
            if (paramName.equalsIgnoreCase(name)) {
                return paramValue;
            }
        }
        return null;
    }

    public static String getIpaddress(String source) {
        Pattern pattern;
        Matcher matcher;
        try {
            pattern = Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
            matcher = pattern.matcher(source);
            if (matcher.find()) {
                return matcher.group(0);
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
