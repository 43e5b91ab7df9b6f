// Stand-in for the JG ad SDK's log helper: writes to the Android log.
package cn.jiguang.jgssp.util;

import android.util.Log;

public class ADJgLogUtil {

    public static void ti(String tag, String msg) {
        Log.i(tag, msg);
    }
}
