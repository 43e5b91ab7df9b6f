/*
 * Writes error-level log lines; a null message is logged as "null".
 */
package com.obdatix.common.util.log;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
