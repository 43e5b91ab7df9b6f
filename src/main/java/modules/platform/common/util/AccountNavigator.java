/*
 * Opens the account balance page by passing its route path to the router's RouteBuilder, which
 * navigates from the given context.
 */
package modules.platform.common.util;

import android.content.Context;

import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

/**
 * Opens the account pages.
 */
public final class AccountNavigator {

    public static final String ACCOUNT_BALANCE = "/me/account_balance";

    private AccountNavigator() {
    }

    public static void gotoAccountBalance(Context context) {
        RouteBuilder.newInstance(ACCOUNT_BALANCE).navigation(context);
    }
}
