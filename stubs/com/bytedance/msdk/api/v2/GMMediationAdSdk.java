// Stand-in for the GM mediation ad SDK's GMMediationAdSdk: init always succeeds and then fires the
// config callbacks. failLoads makes every GM (and TT express) ad load fail, so the app's fallback runs.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    /**
     * Test switch: when true, every load of this SDK family reports a failure instead of an ad.
     */
    public static boolean failLoads;

    public static final int ERROR_CODE_LOAD_FAILED = -1;

    private static final List<GMSettingConfigCallback> configCallbacks = new ArrayList<>();
    private static boolean configLoaded;

    public static void initialize(Context context, GMAdConfig config) {
        configLoaded = true;
        postWaitingCallbacks();
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    /**
     * Each callback is called once, on the main looper, after the config has loaded. A callback
     * unregistered before then is not called.
     */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.add(callback);
        if (configLoaded) {
            postWaitingCallbacks();
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        configCallbacks.remove(callback);
    }

    private static void postWaitingCallbacks() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<GMSettingConfigCallback> waiting = new ArrayList<>(configCallbacks);
                configCallbacks.clear();
                for (GMSettingConfigCallback callback : waiting) {
                    callback.configLoad();
                }
            }
        });
    }
}
