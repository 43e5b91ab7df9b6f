/*
 * Decides once per call whether the process runs in a safe environment and keeps the answer in a
 * static flag that isEnvironmentSafe reads.
 */
package app.init.secondary;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Debug;
import android.util.Log;

import base.common.AppInfoInit;
import base.startup.core.init.InitTask;

/**
 * Checks the running environment: a release build that is debuggable or has a debugger attached
 * is marked unsafe (and logged).
 */
public class SecurityCheckInit extends InitTask {

    /**
     * Starts true, so isEnvironmentSafe answers true until SecurityCheck has run.
     */
    private static volatile boolean environmentSafe = true;

    @Override
    public void initTask(Application application) {
        SecurityCheck(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "SecurityCheckInit";
    }

    public static void SecurityCheck(Application application) {
        boolean debuggable = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // In a debug build the result is always true. In a release build it is true only when the
        // app isn't debuggable and no debugger is attached at this moment; a debugger attached
        // later is not seen unless the check runs again.
        environmentSafe = AppInfoInit.debugMode || !(debuggable || Debug.isDebuggerConnected());
        if (!environmentSafe) {
            Log.w("SecurityCheckInit", "release build running debuggable or under a debugger");
        }
    }

    public static boolean isEnvironmentSafe() {
        return environmentSafe;
    }
}
