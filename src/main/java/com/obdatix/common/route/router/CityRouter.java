package com.obdatix.common.route.router;

import android.app.Activity;

import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Opens the city picker, which returns the chosen city as its result.
 */
public final class CityRouter {
    private CityRouter() {
    }

    public static void routeToSelectCity(Activity activity, int requestCode) {
        RouteBuilder.newInstance("/tool/selectcity").navigation(activity, requestCode);
    }
}
