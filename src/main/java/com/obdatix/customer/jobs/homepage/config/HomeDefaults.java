package com.obdatix.customer.jobs.homepage.config;

import android.content.Context;

import com.obdatix.common.util.SPUtil;

/**
 * The home page's starting values: the tab flags as the server last gave them, until it answers
 * again.
 */
public final class HomeDefaults {

    private static boolean initialised;

    private HomeDefaults() {
    }

    public static void initDefaultValues(Context context) {
        if (initialised || context == null) {
            return;
        }
        initialised = true;
        HomePageConfig.newPeopleShow = SPUtil.getBoolPopupValue(context, HomePageConfig.NEW_PEOPLE_SHOW_KEY, HomePageConfig.newPeopleShow);
        HomePageConfig.inLocalShow = SPUtil.getBoolPopupValue(context, HomePageConfig.IN_LOCAL_SHOW_KEY, HomePageConfig.inLocalShow);
    }
}
