package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's data (token, jwt, user id, phone), the IM account and the chosen city, kept
 * in SharedPreferences. A user is logged in while a token is stored.
 */
public class DBUtil {

    private static final String SP_NAME = "db_user";

    private static final String KEY_TOKEN = "token";
    private static final String KEY_JWT = "jwt";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_NAME = "name";
    private static final String KEY_CITY_ID = "cityId";
    private static final String KEY_CITY_NAME = "cityName";
    private static final String KEY_CITY_OPEN = "cityOpen";
    private static final String KEY_FILTER_CITY_ID = "filterCityId";
    private static final String KEY_FIRST_GUIDE = "firstGuide";
    private static final String KEY_AT_HOME_RED_DOT = "atHomeRedDot";
    private static final String KEY_AT_HOME_GUIDE_POPUP = "atHomeGuidePopup";
    private static final String KEY_TIM_USER_ID = "timUserId";
    private static final String KEY_TIM_PASSWORD = "timPassword";
    private static final String KEY_TIM_OFFICIAL_ACCOUNT = "timOfficialAccount";
    private static final String KEY_TIM_OFFICIAL_PHONE = "timOfficialPhone";

    private static SharedPreferences sp(Context context) {
        Context app = context.getApplicationContext();
        return (app != null ? app : context).getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** "" when nobody is logged in. */
    public static String getToken(Context context) {
        return getString(context, KEY_TOKEN);
    }

    public static void setToken(Context context, String token) {
        putString(context, KEY_TOKEN, token);
    }

    public static String getJwt(Context context) {
        return getString(context, KEY_JWT);
    }

    public static void setJwt(Context context, String jwt) {
        putString(context, KEY_JWT, jwt);
    }

    public static String getUserId(Context context) {
        return getString(context, KEY_USER_ID);
    }

    public static void setUserId(Context context, String userId) {
        putString(context, KEY_USER_ID, userId);
    }

    /** 登录账号 (the phone number the user logged in with). */
    public static String getName(Context context) {
        return getString(context, KEY_NAME);
    }

    public static void setName(Context context, String name) {
        putString(context, KEY_NAME, name);
    }

    /** 0 while no city was chosen. */
    public static int getCityId(Context context) {
        return sp(context).getInt(KEY_CITY_ID, 0);
    }

    public static void setCityId(Context context, int cityId) {
        sp(context).edit().putInt(KEY_CITY_ID, cityId).apply();
    }

    public static String getCityName(Context context) {
        return getString(context, KEY_CITY_NAME);
    }

    public static void setCityName(Context context, String cityName) {
        putString(context, KEY_CITY_NAME, cityName);
    }

    /** 城市是否开通业务 */
    public static boolean isCityOpen(Context context) {
        return sp(context).getBoolean(KEY_CITY_OPEN, false);
    }

    public static void setCityOpen(Context context, boolean open) {
        sp(context).edit().putBoolean(KEY_CITY_OPEN, open).apply();
    }

    /** 筛选城市 */
    public static void setFilterCityId(Context context, int cityId) {
        sp(context).edit().putInt(KEY_FILTER_CITY_ID, cityId).apply();
    }

    /** The app version whose guide was last shown; 0 when never. */
    public static int getFirstGuide(Context context) {
        return sp(context).getInt(KEY_FIRST_GUIDE, 0);
    }

    public static void setFirstGuide(Context context, int versionCode) {
        sp(context).edit().putInt(KEY_FIRST_GUIDE, versionCode).apply();
    }

    /** 在家赚 tab red dot: shown until the tab is first selected. */
    public static boolean getAtHomeRedDot(Context context) {
        return sp(context).getBoolean(KEY_AT_HOME_RED_DOT, true);
    }

    public static void setAtHomeRedDot(Context context, boolean show) {
        sp(context).edit().putBoolean(KEY_AT_HOME_RED_DOT, show).apply();
    }

    /** 在家赚 guide popup: on until switched off. */
    public static boolean getAtHomeGuidePopup(Context context) {
        return sp(context).getBoolean(KEY_AT_HOME_GUIDE_POPUP, true);
    }

    public static String getTIMUserId(Context context) {
        return getString(context, KEY_TIM_USER_ID);
    }

    public static void setTIMUserId(Context context, String userId) {
        putString(context, KEY_TIM_USER_ID, userId);
    }

    public static String getTIMPassword(Context context) {
        return getString(context, KEY_TIM_PASSWORD);
    }

    public static void setTIMPassword(Context context, String password) {
        putString(context, KEY_TIM_PASSWORD, password);
    }

    public static void setTIMOfficialAccount(Context context, String account) {
        putString(context, KEY_TIM_OFFICIAL_ACCOUNT, account);
    }

    public static void setTIMOfficialPhone(Context context, String phone) {
        putString(context, KEY_TIM_OFFICIAL_PHONE, phone);
    }
}
