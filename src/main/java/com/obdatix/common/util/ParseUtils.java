package com.obdatix.common.util;

public class ParseUtils {

    /** The number in the text, or 0 when it is null or not a number. */
    public static double tryPaseDouble(String text) {
        if (text == null) {
            return 0d;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
