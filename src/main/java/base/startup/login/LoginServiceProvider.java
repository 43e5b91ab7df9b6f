package base.startup.login;

import android.content.Context;

/**
 * Gives access to the one-tap (carrier) login service. The carrier SDK is not part of this build:
 * the manager is a plain stand-in that notes the pre-fetch of the login page and asks no carrier.
 */
public final class LoginServiceProvider {

    private static final QuickLoginManager QUICK_LOGIN_MANAGER = new QuickLoginManager();

    private LoginServiceProvider() {
    }

    public static QuickLoginManager getQuickLoginManager() {
        return QUICK_LOGIN_MANAGER;
    }

    public static final class QuickLoginManager {

        private volatile boolean prefetched;

        /**
         * Pre-fetches the one-tap login page; a page already fetched is kept unless refresh is
         * true.
         */
        public void preLoginPage(Context context, boolean refresh) {
            if (prefetched && !refresh) {
                return;
            }
            prefetched = true;
        }

        public boolean isPrefetched() {
            return prefetched;
        }
    }
}
