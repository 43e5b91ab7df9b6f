package base.module.experiment.remote;

import android.content.Context;
import android.content.SharedPreferences;

import platform.kit.config.RemoteConfig;

/**
 * Fetches the feature switch tags and the A/B test groups from the remote config and keeps the
 * last values, also across launches (FeatureInit restores them at start).
 */
public final class ExperimentFetcher {

    static final String KEY_SWITCH_TAG = "SwitchTag";
    static final String KEY_AB_TEST = "AbTest";
    private static final String PREFS = "experiment";

    private static volatile String switchTag = "";
    private static volatile String abTest = "";

    private ExperimentFetcher() {
    }

    public static void getNewSwitchTag(Context context) {
        String value = RemoteConfig.getValue(KEY_SWITCH_TAG, null);
        if (value != null) {
            switchTag = value;
            prefs(context).edit().putString(KEY_SWITCH_TAG, value).apply();
        }
    }

    public static void getAbTest(Context context) {
        String value = RemoteConfig.getValue(KEY_AB_TEST, null);
        if (value != null) {
            abTest = value;
            prefs(context).edit().putString(KEY_AB_TEST, value).apply();
        }
    }

    /**
     * Loads the values kept by the last fetch.
     */
    public static void restore(Context context) {
        SharedPreferences prefs = prefs(context);
        switchTag = prefs.getString(KEY_SWITCH_TAG, "");
        abTest = prefs.getString(KEY_AB_TEST, "");
    }

    public static String switchTag() {
        return switchTag;
    }

    public static String abTest() {
        return abTest;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
