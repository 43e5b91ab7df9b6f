/*
 * Records, in its own SharedPreferences file, the wall-clock time at which privacy consent was
 * first seen, and reads it back.
 */
package app.init.task;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.obdatix.common.util.SPUtil;

import base.startup.core.init.InitTask;

/**
 * Keeps the record of the user's privacy consent: the time it was first seen.
 */
public class EarlySdkInit extends InitTask {

    private static final String PREFS = "privacy_record";
    private static final String KEY_AGREED_AT = "agreedAt";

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
        return "EarlySdkInit";
    }

    public static void checkPrivacyAndInit(Application application) {
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The time is written only when consent is given and no time is stored yet. Later calls
        // keep the first value, and without consent nothing is written.
        if (SPUtil.getPrivacy(application) && !prefs.contains(KEY_AGREED_AT)) {
            // apply() writes asynchronously, but the value is readable from the same preferences
            // object at once.
            prefs.edit().putLong(KEY_AGREED_AT, System.currentTimeMillis()).apply();
        }
    }

    /** When consent was first seen (System.currentTimeMillis()), or 0. */
    public static long agreedAt(Context context) {
        // Answers 0 when no consent time has ever been stored.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_AGREED_AT, 0L);
    }
}
