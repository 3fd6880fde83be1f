/*
 * Converts between epoch seconds, Calendar objects and formatted strings, multiplying or dividing
 * by 1000 at each step because Calendar and DateFormat work in milliseconds.
 */
package peltevex.watcher.sdk.domain.utils;

import android.text.format.DateFormat;

import androidx.annotation.NonNull;

import java.util.Calendar;

public class CalendarUtils {

    public static final String TIME_WITH_SECONDS_PATTERN = "HH:mm:ss";
    public static final String TIME_PATTERN = "HH:mm";
    public static final String DATE_TIME_PATTERN = "dd.MM.yyyy HH:mm:ss";
    public static final String DATE_TIME_FILE_NAME_PATTERN = "yyyy.MM.dd HH-mm-ss";
    public static final String DATE_PATTERN = "dd.MM.yy";
    public static final String DATE_TIME_PATTERN_TWO_LINES = "dd.MM.yyyy\nHH:mm:ss";

    private static final long MILLISECONDS_IN_SECOND = 1000L;

    /**
     * The seconds are scaled to milliseconds before formatting, so 90 becomes 90000, and
     * DateFormat renders it in the device time zone.
     */
    public static String toString(long timeInSeconds, String pattern) {
        return DateFormat.format(pattern, timeInSeconds * MILLISECONDS_IN_SECOND).toString();
    }

    /**
     * Integer division drops the sub-second part, so 1500 ms gives 1.
     */
    public static long toSeconds(Calendar calendar) {
        return calendar.getTimeInMillis() / MILLISECONDS_IN_SECOND;
    }

    public static Calendar calendar(long timeInSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInSeconds * MILLISECONDS_IN_SECOND);

        return calendar;
    }

    /**
     * True when both fall on the same calendar day: it compares year and day of year and ignores
     * the time of day.
     */
    public static boolean equals(@NonNull Calendar calendar, @NonNull Calendar otherCalendar) {
        return calendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR);
    }
}
