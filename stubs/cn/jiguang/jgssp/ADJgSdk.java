// Stand-in for the JG ad SDK's entry class: init always succeeds and keeps the app context.
// failLoads makes every JG ad load fail, so the app's fallback runs.
package cn.jiguang.jgssp;

import android.content.Context;

import cn.jiguang.jgssp.config.ADJgInitConfig;

public class ADJgSdk {
    /**
     * Test switch: when true, every load of this SDK reports a failure instead of an ad.
     */
    public static boolean failLoads;

    private static final ADJgSdk INSTANCE = new ADJgSdk();

    private Context context;

    public static ADJgSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ADJgInitConfig config) {
        this.context = context.getApplicationContext();
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return context;
    }
}
