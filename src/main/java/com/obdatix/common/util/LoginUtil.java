package com.obdatix.common.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Login state: logged in while DBUtil holds a token.
 */
public class LoginUtil {

    public static boolean isLogin(Context context) {
        return context != null && !TextUtils.isEmpty(DBUtil.getToken(context));
    }

    public static boolean isLogout(Context context) {
        return !isLogin(context);
    }
}
