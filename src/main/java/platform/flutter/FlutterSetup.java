package platform.flutter;

import android.app.Application;

/**
 * Flutter module set-up: init prepares the bridge side (FlutterBoostInit.onAppCreate), then
 * startEngine starts the in-process engine (BoostUtil.boostInit, from FlutterBoostInit.initTask).
 * No Flutter engine is part of this build; starting it records the application only.
 */
public final class FlutterSetup {

    private static volatile boolean initialized;
    private static volatile boolean debug;
    private static volatile Application engineApplication;

    private FlutterSetup() {
    }

    public static void init(boolean isDebug) {
        debug = isDebug;
        initialized = true;
    }

    /**
     * Throws IllegalStateException when init has not run first.
     */
    public static void startEngine(Application application) {
        if (!initialized) {
            throw new IllegalStateException("FlutterSetup.init must run before the engine starts");
        }
        engineApplication = application;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isEngineStarted() {
        return engineApplication != null;
    }

    public static boolean isDebug() {
        return debug;
    }
}
