package com.dalmenia.betdroid_lib.wrapper_handler.nevada.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the contest API's date-time strings (ISO 8601, e.g. "2021-09-12T13:00:00", optionally
 * with fractional seconds and a zone offset) for display. Text without a zone is read in the
 * device's time zone. Text that cannot be read is returned unchanged, and null gives "".
 */
public class DateUtil {

    private static final String[] API_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss"
    };

    private DateUtil() {
    }

    /**
     * Day header of a group of games, e.g. "Sunday, Sep 12".
     */
    public static String getFormattedDate(String apiDate) {
        return format(apiDate, "EEEE, MMM d");
    }

    /**
     * Time of a game, e.g. "1:00 PM".
     */
    public static String getFormattedTime(String apiDate) {
        return format(apiDate, "h:mm a");
    }

    /**
     * A moment relative to now: "Today 1:00 PM", "Tomorrow 1:00 PM", otherwise "Sun, Sep 12 1:00 PM".
     */
    public static String toFriendlyString(String apiDate) {
        if (apiDate == null) {
            return "";
        }
        Date date = parse(apiDate);
        if (date == null) {
            return apiDate;
        }
        String time = new SimpleDateFormat("h:mm a", Locale.US).format(date);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        if (isSameDay(day, today)) {
            return "Today " + time;
        }
        today.add(Calendar.DAY_OF_YEAR, 1);
        if (isSameDay(day, today)) {
            return "Tomorrow " + time;
        }
        return new SimpleDateFormat("EEE, MMM d", Locale.US).format(date) + " " + time;
    }

    private static String format(String apiDate, String pattern) {
        if (apiDate == null) {
            return "";
        }
        Date date = parse(apiDate);
        return date == null ? apiDate : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(String apiDate) {
        for (String pattern : API_PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(apiDate);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
