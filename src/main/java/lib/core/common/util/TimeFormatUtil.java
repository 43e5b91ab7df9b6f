package lib.core.common.util;

import java.util.Locale;

public class TimeFormatUtil {

    /** 倒计时: milliseconds left as "HH:mm:ss", hours not capped at 24, e.g. 3723000 gives "01:02:03". */
    public static String convertSecond(long millis) {
        long s = Math.max(0L, millis / 1000L);
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600L, s % 3600L / 60L, s % 60L);
    }
}
