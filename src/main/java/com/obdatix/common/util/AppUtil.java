package com.obdatix.common.util;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

/**
 * Opening other apps (dialer, QQ, WeChat) and the device id handed to the ad SDK.
 */
public class AppUtil {

    private static final String SP_NAME = "sp_device";
    private static final String KEY_DEVICE_ID = "deviceId";

    public static boolean isQQClientAvailable(Context context) {
        return DeviceInfoUtil.isQQClientInstalled(context);
    }

    /** Calls the number when the call permission is granted, otherwise opens the dialer with it. */
    public static void launchPhone(Context context, String phone) {
        if (context == null || phone == null) {
            return;
        }
        Uri uri = Uri.parse("tel:" + phone.trim());
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        start(context, new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri));
    }

    public static void launchQQ(Context context) {
        if (!launchApp(context, DeviceInfoUtil.QQ_PACKAGE) && !launchApp(context, DeviceInfoUtil.TIM_PACKAGE)) {
            ToastUtil.showShortStr("请先安装QQ");
        }
    }

    public static void launchWeixin(Context context) {
        if (!launchApp(context, DeviceInfoUtil.WECHAT_PACKAGE)) {
            ToastUtil.showShortStr("请先安装微信");
        }
    }

    /**
     * Stores the device id once the id SDK is set up. The id SDK here gives none, so the Android id
     * is stored instead.
     */
    public static void setupZXId(Application application) {
        String id = DeviceInfoUtil.getIMEI(application);
        application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_DEVICE_ID, id).apply();
    }

    /** The id stored by setupZXId, or "" before it ran. */
    public static String getDeviceOaid(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_DEVICE_ID, "");
    }

    private static boolean launchApp(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
