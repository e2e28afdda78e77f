/*
 * Converts between date strings and epoch times, and checks whether a moment falls on today. Each
 * helper builds its own formatter and swallows failures, returning 0 or an empty string.
 */
package com.dratetia.support.clutils.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Returns epoch milliseconds. A string that does not match the pattern yields 0, which callers
     * cannot tell apart from the epoch itself.
     */
    public static long parseTime(String dateString, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        try {
            Date date = dateFormat.parse(dateString);
            return date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 格式化时间
     *
     * @param timestamp 时间戳（秒）
     * @param format    格式，见 {@link SimpleDateFormat}
     */
    public static String formatTime(long timestamp, String format) {
        String result = "";
        try {
            // The input is in seconds, so 1 becomes 1000 ms. An invalid pattern makes the
            // constructor throw, and the result stays empty.
            Date time = new Date(timestamp * 1000);
            result = new SimpleDateFormat(format, Locale.CHINESE).format(time);
        } catch (Exception e) {
            // pass
        }

        return result;
    }

    /**
     * 判断时间戳是否与当天为同一天
     *
     * @param timestamp 需要判断的时间戳
     */
    public static boolean isSameDay(long timestamp) {
        // Unlike formatTime, this takes milliseconds. Both moments are read in the default time
        // zone and compared by year, month and day of month.
        Time t = new Time();
        t.set(timestamp);
        int tYear = t.year;
        int tMonth = t.month;
        int tDay = t.monthDay;

        t.set(System.currentTimeMillis());
        int tnYear = t.year;
        int tnMonth = t.month;
        int tnDay = t.monthDay;
        return tYear == tnYear && tMonth == tnMonth && tDay == tnDay;
    }
}
