package com.obdatix.customer.me.util;

import java.util.Calendar;

/**
 * The years a school can have been entered in, from this year back.
 */
public class EduYearUtil {

    private static final int YEARS = 40;

    public static String[] getYearStrings() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String[] years = new String[YEARS];
        for (int i = 0; i < YEARS; i++) {
            years[i] = String.valueOf(year - i);
        }
        return years;
    }
}
