package app.module.base.quick;

import base.startup.login.LoginServiceProvider;

/**
 * Reaches the one-tap login service: the same manager as {@link LoginServiceProvider}.
 */
public final class QuickLoginHelper {

    private QuickLoginHelper() {
    }

    public static LoginServiceProvider.QuickLoginManager getQuickLoginManager() {
        return LoginServiceProvider.getQuickLoginManager();
    }
}
