package com.obdatix.common.route.router;

import android.app.Activity;

import androidx.fragment.app.Fragment;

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

    /** Opens the picker from a fragment, so the result comes back to that fragment. */
    public static void routeToSelectCity(Fragment fragment, int requestCode) {
        RouteBuilder.newInstance("/tool/selectcity").navigation(fragment, requestCode);
    }
}
