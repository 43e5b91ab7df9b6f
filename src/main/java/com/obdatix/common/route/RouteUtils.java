package com.obdatix.common.route;

import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Screens opened by their route path, grouped by feature.
 */
public class RouteUtils {

    public static class NewUser {
        /** The new user's short resume form. */
        public static void lanchFillResume() {
            RouteBuilder.newInstance("/newuser/fillresume").navigation();
        }
    }
}
