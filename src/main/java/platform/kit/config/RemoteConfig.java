package platform.kit.config;

import com.qtshe.mobile.config.AppConfig;

/**
 * The platform's view of the app settings: the same keys as AppConfig (hosts such as UserHost,
 * ApiHost, AuthCredit, QTBao, Statistics; switch and A/B values), read from the config store.
 */
public final class RemoteConfig {

    private RemoteConfig() {
    }

    public static String getValue(String key, String defaultValue) {
        return AppConfig.getValue(key, defaultValue);
    }

    /** Loads the settings of the installed version (see AppConfig.getVersionControl). */
    public static void getVersionControl() {
        AppConfig.getVersionControl(null);
    }
}
