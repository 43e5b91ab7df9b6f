package base.common;

import android.app.Application;

import base.startup.core.init.InitTask;

/**
 * Publishes the build's version info for the tasks that follow it (AcmInit, IMInit).
 */
public class AppInfoInit extends InitTask {

    public static boolean debugMode;
    public static int versionCode;
    public static String versionName = "";
    public static String channel = "";
    /**
     * The company label of the app's domain: the second part of the package name
     * (com.example.app gives "example").
     */
    public static String domainName = "";

    private final boolean debug;
    private final int code;
    private final String name;
    private final String channelName;

    public AppInfoInit(boolean debugMode, int versionCode, String versionName, String channel) {
        this.debug = debugMode;
        this.code = versionCode;
        this.name = versionName;
        this.channelName = channel;
    }

    @Override
    public void initTask(Application application) {
        debugMode = debug;
        versionCode = code;
        versionName = name;
        channel = channelName;
        String[] parts = application.getPackageName().split("\\.");
        domainName = parts.length > 1 ? parts[1] : parts[0];
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "AppInfoInit";
    }
}
