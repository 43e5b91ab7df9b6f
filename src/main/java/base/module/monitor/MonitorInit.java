/*
 * Installs a default uncaught-exception handler once per process. On a crash it writes the time
 * and a "thread: exception" line to the "monitor" preferences, then hands the crash to the handler
 * that was installed before. On a later launch, lastCrash reads that line back from the same file
 * and key.
 */
package base.module.monitor;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import base.startup.core.init.InitTask;

/**
 * Records the last crash (time, thread, exception) before handing it on to the handler that was
 * installed before, so the next launch can see it.
 */
public class MonitorInit extends InitTask {

    private static final String PREFS = "monitor";
    private static final String KEY_TIME = "lastCrashTime";
    private static final String KEY_CRASH = "lastCrash";

    /**
     * Guards against a second install, which would wrap this handler around itself and record each
     * crash twice.
     */
    private static boolean installed;

    @Override
    public void initTask(Application application) {
        if (installed) {
            return;
        }
        installed = true;
        // The preferences and the earlier handler are captured now, so the crash path does no
        // lookup of its own.
        final SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // commit writes synchronously, unlike apply, so the record is on disk before the
                // process can die.
                prefs.edit()
                        .putLong(KEY_TIME, System.currentTimeMillis())
                        .putString(KEY_CRASH, thread.getName() + ": " + throwable)
                        .commit();
                // With no earlier handler the crash is recorded but not passed on.
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "MonitorInit";
    }

    /** "thread: exception" of the last recorded crash, or null. */
    public static String lastCrash(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CRASH, null);
    }
}
