/*
 * Opens the job search screen through the route "/jobs/search". The private constructor keeps
 * other classes from creating it.
 */
package com.obdatix.common.route.router;

import android.content.Context;

import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Opens the job search.
 */
public final class SearchRouter {
    private SearchRouter() {
    }

    public static void routeToSearch(Context context) {
        RouteBuilder.newInstance("/jobs/search").navigation(context);
    }
}
