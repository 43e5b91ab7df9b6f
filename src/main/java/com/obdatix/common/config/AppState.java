package com.obdatix.common.config;

/**
 * Process-wide state: whether the main screen is running, set by it as it starts and ends (a
 * screen opened from outside goes to the main screen when it closes otherwise).
 */
public class AppState {

    public static boolean isMainLaunched = false;
}
