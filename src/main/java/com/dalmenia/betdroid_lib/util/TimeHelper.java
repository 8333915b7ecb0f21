/*
 * Date and time helpers: decoding timestamps in the "/Date(millis+offset)/" form, building GMT and
 * offset-aware formatters, checking whether a date falls today, yesterday or tomorrow, and
 * computing differences in years, days and seconds. The day checks share one private comparison of
 * year and day-of-year, using Calendar instances in the default time zone. The parsing methods
 * handle bad input in different ways: the decoders throw IllegalArgumentException, getValidTill
 * returns 0 and getDifferenceInDays returns -1.
 */
package com.dalmenia.betdroid_lib.util;

import android.content.Context;
import android.text.format.Time;

import com.dalmenia.betdroid_lib.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeHelper {

    public static final String DATE_FORMAT_DD_MM_YYYY = "dd-MM-yyyy";

    /**
     * Takes the text between the first '(' and first ')', then drops any "+hhmm" or "-hhmm"
     * offset. "/Date(1234567890000+0100)/" gives 1234567890000. A leading minus is kept, because
     * lastIndexOf("-") is then 0, so "(-5000)" gives -5000. Missing brackets or non-numeric text
     * become IllegalArgumentException.
     */
    public static long decodeDotNetDateToUtcMiliseconds(String dotNetDate) throws IllegalArgumentException {
        int from = dotNetDate.indexOf("(");
        int to = dotNetDate.indexOf(")");

        try {
            String time = dotNetDate.substring(from + 1, to);

            if (time.contains("+")) {
                time = time.split("\\+")[0];
            } else if (time.lastIndexOf("-") > 0) {
                time = time.substring(0, time.lastIndexOf("-"));
            }

            return Long.valueOf(time);
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            throw new IllegalArgumentException();
        }
    }

    public static Time decodeDotNetDateToTimeObject(String dotNetDate) throws IllegalArgumentException {
        long millis = decodeDotNetDateToUtcMiliseconds(dotNetDate);
        Time time = new Time();
        time.set(millis);
        return time;
    }

    public static void clearTime(Calendar calendar) {
        // Assuming that all time attributes are in the 24h format
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static DateFormat getGmtDateFormatter() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.ENGLISH
        );
        // Output and parsing are fixed to GMT regardless of the device zone. Locale.ENGLISH keeps
        // the digits ASCII.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        return df;
    }

    public static DateFormat getUtcDateFormatter() {
        // Expects ten fraction digits and an ISO offset such as "+01:00" (XXX). No time zone is
        // set on the formatter.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSSSXXX",
                Locale.ENGLISH
        );
    }

    /**
     * Returns the parsed instant's epoch milliseconds plus the current time in milliseconds. It
     * returns 0 when parsing fails.
     */
    public static long getValidTill(String validTill) {
        long currentDate = System.currentTimeMillis();

        long endTimeLong = 0;

        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSSS", Locale.ENGLISH);
            Date expiredTime = dateFormat.parse(validTill);
            endTimeLong = expiredTime.getTime();
            endTimeLong += currentDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endTimeLong;
    }

    public static boolean isToday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar today = Calendar.getInstance();
        return isTheSameDayDates(calendar, today);
    }

    public static boolean isYesterday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isTheSameDayDates(calendar, yesterday);
    }

    public static boolean isTomorrow(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return isTheSameDayDates(calendar, tomorrow);
    }

    private static boolean isTheSameDayDates(Calendar calendar1, Calendar calendar2) {
        // Compares only the year and the day of the year, in each Calendar's own time zone. The
        // time of day is ignored.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isTheSameDayDates(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        return isTheSameDayDates(calendar1, calendar2);
    }

    private static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault()).format(date);
    }

    /**
     * Today and yesterday both resolve to the R.string.string_empty resource. Any other date is
     * formatted in the default locale's LONG date style.
     */
    public static String formatBetDate(Context context, Date date) {
        if (isToday(date)) {
            return context.getResources().getString(R.string.string_empty);
        } else {
            if (isYesterday(date)) {
                return context.getResources().getString(R.string.string_empty);
            } else {
                return formatDate(date);
            }
        }
    }

    /**
     * Counts whole years completed: 2000-05-10 to 2010-05-09 gives 10 - 1 = 9, because the later
     * month and day have not reached the earlier ones. If last is before first, the result is
     * negative.
     */
    public static int getDiffYears(Date first, Date last) {
        Calendar a = getCalendar(first);
        Calendar b = getCalendar(last);
        int diff = b.get(Calendar.YEAR) - a.get(Calendar.YEAR);
        if (a.get(Calendar.MONTH) > b.get(Calendar.MONTH) ||
                (a.get(Calendar.MONTH) == b.get(Calendar.MONTH) && a.get(Calendar.DATE) > b.get(Calendar.DATE))) {
            diff--;
        }
        return diff;
    }

    public static Calendar getCalendar(Date date) {
        // Locale.US only affects the week fields. The time zone is still the default one.
        Calendar cal = Calendar.getInstance(Locale.US);
        cal.setTime(date);
        return cal;
    }

    /**
     * Calculate the time difference between now and the given date in seconds
     *
     * @param eventDate start date
     * @return long value as time difference in seconds
     */
    public static long getSecondsToStart(Date eventDate) {
        // Get the Time from Now
        Calendar now = Calendar.getInstance();

        // Get the Time from the Calendar
        Calendar calendar = getCalendar(eventDate);

        // Return the difference values in seconds
        return ((calendar.getTimeInMillis() - now.getTimeInMillis()) / 1000);
    }

    public static long currentUnixTimeStamp() {
        // The value is in milliseconds, not seconds.
        return System.currentTimeMillis();
    }

    public static Time parseRfc3339TimeString(String rfc3339) {
        Time time = new Time(Time.TIMEZONE_UTC);
        // Appending "Z" makes the parser read the string as UTC, so the input must carry no offset
        // of its own.
        time.parse3339(rfc3339 + "Z");
        return time;
    }

    /**
     * @param pattern date format pattern
     * @param strDate date parsable string
     * @param daysDifference number of days to check
     * @return true if the difference in days is at least 'daysDifference'
     */
    public static boolean isDifferenceInDays(String pattern, String strDate, int daysDifference) {
        // On a parse failure getDifferenceInDays returns -1, so the result is true only if
        // daysDifference is -1 or less.
        return getDifferenceInDays(pattern, strDate) >= daysDifference;
    }

    public static long getDifferenceInDays(String pattern, String strDate) {
        try {
            Date currentDate = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            // Formatting and reparsing now drops anything the pattern lacks: with "dd-MM-yyyy",
            // today's midnight is compared with the parsed date.
            Date date1 = sdf.parse(sdf.format(currentDate));
            java.util.Date date2 = sdf.parse(strDate);

            long differenceInMillis = date1.getTime() - date2.getTime();

            // Integer division truncates, so 47 hours gives 1. A future strDate gives a negative
            // number.
            return differenceInMillis / (1000*60*60*24);
        } catch (Exception ex) {
            return -1;
        }
    }
}
