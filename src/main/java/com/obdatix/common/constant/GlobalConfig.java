package com.obdatix.common.constant;

/**
 * App-wide flags read by several screens.
 */
public final class GlobalConfig {

    /** Whether the chosen city has intern jobs; the home page sets it from the server. */
    public static boolean cityHasIntern;

    private GlobalConfig() {
    }
}
