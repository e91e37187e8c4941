package com.zenbevia.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getCurrentDayTimeStr() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }

    /** date re-formatted to pattern (parsed with the same pattern); unchanged when it does not parse. */
    public static String getCurrentDayTimeStr(String date, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return f.format(f.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /** Whole days from start to end; 0 when either does not parse. */
    public static long dateDiff(String start, String end, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return (f.parse(end).getTime() - f.parse(start).getTime()) / 86400000L;
        } catch (Exception e) {
            return 0;
        }
    }
}
