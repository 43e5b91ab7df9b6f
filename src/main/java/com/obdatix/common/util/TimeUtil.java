package com.obdatix.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TimeUtil {

    /** getTimeType key: {"今天"}, {"明天"} or {"MM月dd日"}. */
    public static final String KEY_TYPE = "type";
    /** getTimeType key: {"yyyy", "MM", "dd"}. */
    public static final String KEY_DATE = "date";
    /** getTimeType key: {"HH", "mm"}. */
    public static final String KEY_TIME = "time";

    /**
     * Splits a point in time (milliseconds, or seconds when inSeconds) into the day label, the
     * date and the time of day, e.g. today 10:30 gives type {"今天"}, date {"2024", "05", "01"},
     * time {"10", "30"}.
     */
    public static Map<String, String[]> getTimeType(long time, boolean inSeconds) {
        long millis = inSeconds ? time * 1000L : time;
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);

        String label;
        if (sameDay(target, today)) {
            label = "今天";
        } else if (sameDay(target, tomorrow)) {
            label = "明天";
        } else {
            label = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(millis));
        }
        Map<String, String[]> map = new HashMap<>();
        map.put(KEY_TYPE, new String[]{label});
        map.put(KEY_DATE, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis)).split("-"));
        map.put(KEY_TIME, new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(millis)).split(":"));
        return map;
    }

    /** 倒计时: milliseconds left as "HH:mm:ss", hours not capped at 24, e.g. 3723000 gives "01:02:03". */
    public static String convertSecond(long millis) {
        return generateTime(millis / 1000L);
    }

    /** Seconds as "HH:mm:ss", hours not capped at 24; a negative value counts as 0. */
    public static String generateTime(long seconds) {
        long s = Math.max(0L, seconds);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600L, s % 3600L / 60L, s % 60L);
    }

    public static Date getDateByString(String text, SimpleDateFormat format) throws ParseException {
        return format.parse(text);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
