package app.module.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The ad configuration last served by the server (see {@link AdConfigService}), kept across
 * launches: which ad positions show no ad. Before the first reply no position is hidden.
 */
public final class AdConfigUtil {

    private static final String SP_NAME = "ad_config";
    private static final String KEY_HIDDEN = "hiddenPositions";

    private AdConfigUtil() {
    }

    /** True when the server asked to show no ad at this position (e.g. 28, the splash ad). */
    public static boolean isHiddenAd(Context context, int position) {
        return sp(context).getStringSet(KEY_HIDDEN, new HashSet<String>()).contains(String.valueOf(position));
    }

    /** Replaces the stored hidden positions with the server's list. */
    public static void setHiddenAds(Context context, Collection<Integer> positions) {
        Set<String> values = new HashSet<>();
        if (positions != null) {
            for (Integer position : positions) {
                if (position != null) {
                    values.add(String.valueOf(position));
                }
            }
        }
        sp(context).edit().putStringSet(KEY_HIDDEN, values).apply();
    }

    private static SharedPreferences sp(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
