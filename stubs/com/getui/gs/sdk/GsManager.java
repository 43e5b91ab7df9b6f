// Stand-in for the device-id/analytics SDK's manager: init does nothing; the device id is a random id
// made once on this device and kept in shared preferences.
package com.getui.gs.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class GsManager {

    private static final GsManager INSTANCE = new GsManager();
    private static final String PREFS = "gs_stub";
    private static final String KEY_ID = "gtcid";

    private GsManager() {
    }

    public static GsManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public synchronized String getGtcid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
