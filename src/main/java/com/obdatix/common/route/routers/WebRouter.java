package com.obdatix.common.route.routers;

import android.content.Context;

import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Opens a page in the app's web screen.
 */
public final class WebRouter {
    private WebRouter() {
    }

    public static void routeToBaseWebActivity(Context context, String url) {
        RouteBuilder.newInstance("/common/baseweb").withString("prdUrl", url).navigation(context);
    }
}
