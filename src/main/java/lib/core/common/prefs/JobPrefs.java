package lib.core.common.prefs;

import android.content.Context;

/**
 * Job page preferences. todayPlan is the plan type of the job list the user came from; "3" is
 * 今日计划.
 */
public class JobPrefs {

    private static final String SP_NAME = "job_prefs";
    private static final String KEY_TODAY_PLAN = "todayPlan";

    /** "" when not set. */
    public static String todayPlan(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_TODAY_PLAN, "");
    }
}
