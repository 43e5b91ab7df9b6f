package app.init.task;

import android.app.Application;
import android.os.SystemClock;

import com.obdatix.common.util.SPUtil;

import base.startup.core.init.InitTask;

/**
 * Last task of the start: after privacy consent, notes how long the start took since StartupInit
 * (once per process).
 */
public class LateSdkInit extends InitTask {

    private static volatile long startupMillis = -1;

    @Override
    public void initTask(Application application) {
        checkPrivacyAndInit(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "LateSdkInit";
    }

    public static void checkPrivacyAndInit(Application application) {
        if (SPUtil.getPrivacy(application) && startupMillis < 0 && StartupInit.startElapsedMillis() > 0) {
            startupMillis = SystemClock.elapsedRealtime() - StartupInit.startElapsedMillis();
        }
    }

    /** Milliseconds from StartupInit to this task, or -1 when not measured. */
    public static long startupMillis() {
        return startupMillis;
    }
}
