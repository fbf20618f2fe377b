/*
 * Static helpers that turn epoch milliseconds into text and text back into milliseconds. All of
 * them use SimpleDateFormat with the China locale and the device's default time zone. A new
 * formatter is made on each call, so the methods can be called from any thread.
 */
package com.calbedor.plugin.dealerconsult.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具
 */
public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    /**
     * Time label of a chat row: "HH:mm" today, "昨天 HH:mm" yesterday, "MM月dd日 HH:mm" earlier this
     * year and "yyyy年MM月dd日 HH:mm" before that. A time of 0 or less gives "", which hides the label.
     */
    public static String getTimeString(long millis) {
        if (millis <= 0) {
            return "";
        }
        // today is set to local midnight. A time at or after it is today; a time in the 24 hours
        // before it is yesterday. For example, 20:30 on the day before gives "昨天 20:30".
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        String pattern;
        if (millis >= today.getTimeInMillis()) {
            pattern = "HH:mm";
        } else if (millis >= today.getTimeInMillis() - 24L * 60 * 60 * 1000) {
            pattern = "昨天 HH:mm";
        } else if (time.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            pattern = "MM月dd日 HH:mm";
        } else {
            pattern = "yyyy年MM月dd日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String longToString(long millis, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Parses text in the given pattern to milliseconds in the local time zone.
     */
    public static long stringToLong(String text, String pattern) throws ParseException {
        // Throws ParseException when the text does not match the pattern.
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
    }
}
