package app.module.login.core.util;

import android.app.Activity;
import android.os.Bundle;

import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Opens the login flow for a result, so the caller goes on once the user is back.
 */
public final class LoginRouter {
    public static final int REQUEST_LOGIN = 1001;

    private LoginRouter() {
    }

    public static void toLogin(Activity activity, Bundle extras) {
        RouteBuilder.newInstance("/me/login").withBundle(extras).navigation(activity, REQUEST_LOGIN);
    }
}
