package com.obdatix.qtsconfigurationcenter;

import android.content.Context;

/**
 * Client of the app's configuration center: holds the application context and the center's base
 * URL. It fetches nothing at start.
 */
public final class ACMConfiguration {

    private static final ACMConfiguration INSTANCE = new ACMConfiguration();

    private volatile Context context;
    private volatile String baseUrl = "";

    private ACMConfiguration() {
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public static ACMConfiguration getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public void setBaseUrl(String url) {
        baseUrl = url;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
