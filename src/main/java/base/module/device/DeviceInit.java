/*
 * Stores the device's brand, model, SDK level and screen metrics in public static fields when the
 * start-up group runs this task. Other code reads these fields directly. Because the task runs
 * before consent, the fields are filled even when the privacy policy has not yet been accepted.
 */
package base.module.device;

import android.app.Application;
import android.os.Build;
import android.util.DisplayMetrics;

import base.startup.core.init.InitTask;

/**
 * Collects the device facts that need no consent; SecondaryPrivacyInit adds androidId after it.
 */
public class DeviceInit extends InitTask {

    /**
     * Empty until initTask runs; the numeric fields below stay 0 until then.
     */
    public static String brand = "";
    public static String model = "";
    public static int sdkInt;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    /** Set after privacy consent; "" before. */
    public static String androidId = "";

    @Override
    public void initTask(Application application) {
        brand = Build.BRAND;
        model = Build.MODEL;
        sdkInt = Build.VERSION.SDK_INT;
        // These fields are set only here, so a later rotation or resize leaves them at their
        // start-up values.
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "DeviceInit";
    }
}
