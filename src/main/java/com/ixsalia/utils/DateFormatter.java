package com.ixsalia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date to text with a caller-given pattern, for example the "last refreshed" time of the lists.
 */
public class DateFormatter {

    public static String format(Date date, String pattern) {
        // A new format is built per call because SimpleDateFormat is not thread-safe. Locale.CHINA
        // fixes the month and weekday names.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
