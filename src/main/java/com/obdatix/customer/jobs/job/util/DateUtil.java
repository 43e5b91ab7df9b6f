/*
 * Formats a Date for display as a dotted year, month and day.
 */
package com.obdatix.customer.jobs.job.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the diaries.
 */
public final class DateUtil {

    private DateUtil() {
    }

    /** The day, e.g. "2026.12.17". */
    public static String dateToStr(Date date) {
        // A new SimpleDateFormat is made per call, so no formatter is shared.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date);
    }
}
