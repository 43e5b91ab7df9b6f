package platform.kit.im;

import android.app.Application;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import platform.kit.im.user.IMUserInfoProvider;

/**
 * Entry point of the IM kit. The IM service SDK is not part of this build: this keeps the set-up,
 * the user-info provider and whether the app is in the foreground, and opens no connection.
 */
public final class IMManager {

    private static volatile Application application;
    private static volatile int sdkAppId;
    private static volatile int logLevel;
    private static volatile boolean debug;
    private static volatile Map<String, String> configs = Collections.emptyMap();
    private static volatile IMUserInfoProvider userInfoProvider;
    private static volatile boolean foreground;

    private IMManager() {
    }

    public static void init(Application app, int appId, int level, boolean isDebug, Map<String, String> imConfigs) {
        application = app;
        sdkAppId = appId;
        logLevel = level;
        debug = isDebug;
        configs = Collections.unmodifiableMap(new HashMap<>(imConfigs));
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static int getSdkAppId() {
        return sdkAppId;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static Map<String, String> getConfigs() {
        return configs;
    }

    public static void setupUserInfoProvider(IMUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static IMUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static void setForeground(boolean isForeground) {
        foreground = isForeground;
    }

    public static boolean isForeground() {
        return foreground;
    }
}
