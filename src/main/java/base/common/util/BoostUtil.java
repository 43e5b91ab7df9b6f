package base.common.util;

import android.app.Application;

import platform.flutter.FlutterSetup;

/**
 * Starts the Flutter Boost engine once the Flutter bridge is set up.
 */
public final class BoostUtil {

    private BoostUtil() {
    }

    public static void boostInit(Application application) {
        FlutterSetup.startEngine(application);
    }
}
