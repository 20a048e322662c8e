/*
 * Converts between date text and millisecond timestamps, using either the date pattern or the
 * date-and-time pattern as withTime chooses. Each call builds its own formatter in the default
 * time zone, so no formatter state is shared between calls.
 */
package com.ixsalia.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期文字与时间戳互转：日期为"yyyy/MM/dd"，带时间为"yyyy/MM/dd HH:mm"
 */
public class DateUtil {

    private static final String DATE_PATTERN = "yyyy/MM/dd";
    private static final String DATE_TIME_PATTERN = "yyyy/MM/dd HH:mm";

    /**
     * 日期文字转时间戳（毫秒），不能解析时返回0
     */
    public static long parseTimestamp(String dateText, boolean withTime) {
        SimpleDateFormat format = new SimpleDateFormat(
                withTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA);
        try {
            // A default SimpleDateFormat is lenient and parses from the start of the text, so
            // "2021/02/30" rolls over to March 2.
            return format.parse(dateText).getTime();
        } catch (ParseException e) {
            // 0 is the epoch, the value callers see for text that does not parse.
            return 0;
        }
    }

    /**
     * 时间戳（毫秒）转日期文字
     */
    public static String formatTimestamp(long timestamp, boolean withTime) {
        SimpleDateFormat format = new SimpleDateFormat(
                withTime ? DATE_TIME_PATTERN : DATE_PATTERN, Locale.CHINA);
        return format.format(timestamp);
    }

}
