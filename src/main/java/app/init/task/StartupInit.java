/*
 * Runs at the start of launch. It records the elapsed-time mark that LateSdkInit measures from,
 * counts launches and stores the first launch time in the "startup" preferences. Then, if privacy
 * consent is given, it triggers the tracker's daily upload.
 */
package app.init.task;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.obdatix.common.util.SPUtil;
import com.qtshe.qtracker.TrackerManager;

import base.startup.core.init.InitTask;

/**
 * First task of the start: notes when the start began and counts launches; after privacy consent
 * it runs the tracker's daily upload.
 */
public class StartupInit extends InitTask {

    private static final String PREFS = "startup";
    private static final String KEY_LAUNCH_COUNT = "launchCount";
    private static final String KEY_FIRST_LAUNCH = "firstLaunchTime";

    private static volatile long startElapsedMillis;

    @Override
    public void initTask(Application application) {
        // Set first, so the start mark is taken before the preference I/O; elapsedRealtime keeps
        // counting through deep sleep.
        startElapsedMillis = SystemClock.elapsedRealtime();
        SharedPreferences prefs = prefs(application);
        // A missing count reads as 0, so the first launch stores 1, the next one 2, and so on.
        SharedPreferences.Editor editor = prefs.edit().putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1);
        // Only the very first launch stores its wall-clock time; later launches leave it.
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        // One apply() writes the count and the first launch time together, without blocking.
        editor.apply();
        checkPrivacyAndInit(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "StartupInit";
    }

    public static void checkPrivacyAndInit(Application application) {
        if (SPUtil.getPrivacy(application)) {
            TrackerManager.getInstance().postDataEveryDay();
        }
    }

    /** SystemClock.elapsedRealtime() when this start began; 0 before it. */
    public static long startElapsedMillis() {
        return startElapsedMillis;
    }

    public static int launchCount(Context context) {
        return prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so callers that pass any Context reach the same
        // preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
