package com.obdatix.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class DeviceInfoUtil {

    static final String WECHAT_PACKAGE = "com.tencent.mm";
    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final String TIM_PACKAGE = "com.tencent.tim";
    static final String WEIBO_PACKAGE = "com.sina.weibo";

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isQQClientInstalled(Context context) {
        return isInstalled(context, QQ_PACKAGE) || isInstalled(context, TIM_PACKAGE);
    }

    /** Whether the app behind a share platform is installed. */
    public static boolean CheckPlatformInstalled(SHARE_MEDIA media, Context context) {
        if (media == null) {
            return false;
        }
        switch (media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return isWeChatAppInstalled(context);
            case QQ:
            case QZONE:
                return isQQClientInstalled(context);
            case SINA:
                return isInstalled(context, WEIBO_PACKAGE);
            default:
                return false;
        }
    }

    /** This app's version code, or 0 when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getCurVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * 设备标识. Apps may no longer read the IMEI, so this is the Android id, or "" when there
     * is none.
     */
    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    static boolean isInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
            } else {
                context.getPackageManager().getPackageInfo(packageName, 0);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
