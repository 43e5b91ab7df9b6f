package com.obdatix.lib.qtsrouterapi.route.util;

import android.os.Bundle;

/**
 * Reads a route's argument whatever form it came in: typed by the caller that opened the screen,
 * or as text from a link or a pushed message.
 */
public final class RouteParamParser {
    private RouteParamParser() {
    }

    public static String parse(Bundle bundle, String key, String defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    public static int parse(Bundle bundle, String key, int defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultValue : (int) Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean parse(Bundle bundle, String key, boolean defaultValue) {
        Object value = bundle == null ? null : bundle.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString().trim());
    }
}
