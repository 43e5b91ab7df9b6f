/*
 * Reads and writes app settings through three SharedPreferences files. A main config file holds
 * the fixed keys, a second holds per-job share records, and a third holds popup state under
 * caller-chosen keys; getBoolValue and setBoolValue reach any named file. Every writer uses apply,
 * so later reads in this process see the change at once while the disk write happens in the
 * background. Getters fall back to false, "" or 0 when a key was never written.
 */
package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in SharedPreferences: the privacy consent, the resume and auth state, the
 * located city and position, and a few one-time flags.
 */
public class SPUtil {

    /**
     * sp_config holds the fixed keys below, sp_first_share the per-job flags, and sp_popup the
     * popup values.
     */
    private static final String SP_NAME = "sp_config";
    private static final String SP_POPUP = "sp_popup";
    private static final String SP_SHARE = "sp_first_share";

    /**
     * Keys inside sp_config. Renaming one leaves values saved under the old name unreachable.
     */
    private static final String KEY_PRIVACY = "privacy";
    private static final String KEY_SMALL_TASK_AB = "smallTaskAB";
    private static final String KEY_PERFECT_RESUME = "perfectResume";
    private static final String KEY_PERFECT_INTERN_RESUME = "perfectInternResume";
    private static final String KEY_AUTH_STATUS = "authStatus";
    private static final String KEY_LOCATION_CITY = "locationCity";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_COMPANY_PAY_NOTIFY = "companyPayNotify";
    private static final String KEY_HEAD_IMG = "headImg";
    private static final String KEY_CITY_CHANGE = "cityChange";
    private static final String KEY_SEX = "sex";

    private static SharedPreferences sp(Context context) {
        return sp(context, SP_NAME);
    }

    /**
     * Uses the application context when there is one and the given context only when
     * getApplicationContext returns null. The context itself must not be null, or the first call
     * throws NullPointerException.
     */
    private static SharedPreferences sp(Context context, String name) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** 用户是否已同意隐私协议; false until setPrivacy(true). */
    public static boolean getPrivacy(Context context) {
        return sp(context).getBoolean(KEY_PRIVACY, false);
    }

    public static void setPrivacy(Context context, boolean agreed) {
        sp(context).edit().putBoolean(KEY_PRIVACY, agreed).apply();
    }

    public static boolean getSmallTaskAB(Context context) {
        return sp(context).getBoolean(KEY_SMALL_TASK_AB, false);
    }

    public static boolean getPerfectResume(Context context) {
        return sp(context).getBoolean(KEY_PERFECT_RESUME, false);
    }

    public static void setPerfectResume(Context context, boolean perfect) {
        sp(context).edit().putBoolean(KEY_PERFECT_RESUME, perfect).apply();
    }

    public static void setPerfectInternResume(Context context, boolean perfect) {
        sp(context).edit().putBoolean(KEY_PERFECT_INTERN_RESUME, perfect).apply();
    }

    /** "SUCCESS", "FAIL", or "" when never set. */
    public static String getAuthStatus(Context context) {
        return sp(context).getString(KEY_AUTH_STATUS, "");
    }

    public static void setAuthStatus(Context context, String status) {
        sp(context).edit().putString(KEY_AUTH_STATUS, status).apply();
    }

    /** 定位城市名, e.g. "杭州市"; "" before any location. */
    public static String getLocationCity(Context context) {
        return sp(context).getString(KEY_LOCATION_CITY, "");
    }

    public static void setLocationCity(Context context, String city) {
        sp(context).edit().putString(KEY_LOCATION_CITY, city).apply();
    }

    public static double getLatitude(Context context) {
        // SharedPreferences has no double type, so the double is stored as its raw 64-bit pattern
        // in a long, which keeps every bit where putFloat would round; 30.25 comes back exactly.
        // The default is the bits of 0.0, so an unset latitude reads as 0.0.
        return Double.longBitsToDouble(sp(context).getLong(KEY_LATITUDE, Double.doubleToLongBits(0d)));
    }

    public static void setLatitude(Context context, double latitude) {
        // Must match getLatitude's encoding. A value stored here with any other type would make
        // getLong throw ClassCastException on read.
        sp(context).edit().putLong(KEY_LATITUDE, Double.doubleToLongBits(latitude)).apply();
    }

    public static double getLongitude(Context context) {
        // Same long-bits encoding as the latitude, with 0.0 when unset.
        return Double.longBitsToDouble(sp(context).getLong(KEY_LONGITUDE, Double.doubleToLongBits(0d)));
    }

    public static void setLongitude(Context context, double longitude) {
        sp(context).edit().putLong(KEY_LONGITUDE, Double.doubleToLongBits(longitude)).apply();
    }

    public static boolean getCompanyPayNotify(Context context) {
        return sp(context).getBoolean(KEY_COMPANY_PAY_NOTIFY, false);
    }

    public static void setCompanyPayNotify(Context context, boolean notify) {
        sp(context).edit().putBoolean(KEY_COMPANY_PAY_NOTIFY, notify).apply();
    }

    public static void setHeadImg(Context context, String headImg) {
        sp(context).edit().putString(KEY_HEAD_IMG, headImg).apply();
    }

    public static void setCityChange(Context context, boolean changed) {
        sp(context).edit().putBoolean(KEY_CITY_CHANGE, changed).apply();
    }

    /** "MALE", "FEMALE", or "" when unknown. */
    public static String getSex(Context context) {
        return sp(context).getString(KEY_SEX, "");
    }

    public static void setSex(Context context, String sex) {
        sp(context).edit().putString(KEY_SEX, sex).apply();
    }

    /** True once a share of this job has been recorded by setFirstShare. */
    public static boolean getFirstShare(Context context, long jobId) {
        // Each job is its own key, the job id in decimal: job 1024 is key "1024". A missing key
        // means no share was recorded.
        return sp(context, SP_SHARE).getBoolean(String.valueOf(jobId), false);
    }

    public static void setFirstShare(Context context, long jobId) {
        // Only ever writes true; nothing here clears a job's record.
        sp(context, SP_SHARE).edit().putBoolean(String.valueOf(jobId), true).apply();
    }

    /**
     * Popup strings and booleans share one file with caller-chosen keys. A key stored as one type
     * and read as the other throws ClassCastException.
     */
    public static String getStringPopupValue(Context context, String key, String defValue) {
        return sp(context, SP_POPUP).getString(key, defValue);
    }

    public static void setStringPopupValue(Context context, String key, String value) {
        sp(context, SP_POPUP).edit().putString(key, value).apply();
    }

    public static boolean getBoolPopupValue(Context context, String key, boolean defValue) {
        return sp(context, SP_POPUP).getBoolean(key, defValue);
    }

    public static void setBoolPopupValue(Context context, String key, boolean value) {
        sp(context, SP_POPUP).edit().putBoolean(key, value).apply();
    }

    /** A flag in the named preferences file. */
    public static boolean getBoolValue(Context context, String spName, String key, boolean defValue) {
        // spName can name any file, including sp_config, so a matching file and key here overwrite
        // one of this class's own values.
        return sp(context, spName).getBoolean(key, defValue);
    }

    public static void setBoolValue(Context context, String spName, String key, boolean value) {
        sp(context, spName).edit().putBoolean(key, value).apply();
    }
}
