package com.obdatix.customer.jobs.homepage.helper;

import android.app.Application;

import com.obdatix.common.util.SPUtil;

/**
 * Prompts that other screens ask the home page to show. The request is stored, so it holds until
 * the home page opens and reads it under LOCATION_SHOW_KEY.
 */
public final class HomePageConfig {

    public static final String LOCATION_SHOW_KEY = "homeLocationShow";

    private HomePageConfig() {
    }

    /** Asks for the location prompt on the home page, e.g. after a city has been picked. */
    public static void requestLocationShow(Application application) {
        SPUtil.setBoolPopupValue(application, LOCATION_SHOW_KEY, true);
    }
}
