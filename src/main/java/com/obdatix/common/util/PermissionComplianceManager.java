package com.obdatix.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the start-up permissions in a compliant way: each permission at most once per install,
 * and only while it is not granted. When nothing is left to ask, no request is made, so no
 * onRequestPermissionsResult follows.
 */
public final class PermissionComplianceManager {

    public static final int REQUEST_CODE = 10086;

    /** What the app needs from its start: the location, to pick the user's city. */
    static final String[] START_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    private static final String SP_NAME = "permission_compliance";

    private PermissionComplianceManager() {
    }

    /**
     * Requests those start-up permissions that are neither granted nor asked for before; the
     * result comes to activity.onRequestPermissionsResult with {@link #REQUEST_CODE}.
     */
    public static void setupAllPermission(Activity activity) {
        SharedPreferences asked = activity.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        List<String> toAsk = new ArrayList<>();
        for (String permission : START_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !asked.getBoolean(permission, false)) {
                toAsk.add(permission);
            }
        }
        if (toAsk.isEmpty()) {
            return;
        }
        SharedPreferences.Editor editor = asked.edit();
        for (String permission : toAsk) {
            editor.putBoolean(permission, true);
        }
        editor.apply();
        ActivityCompat.requestPermissions(activity, toAsk.toArray(new String[0]), REQUEST_CODE);
    }
}
