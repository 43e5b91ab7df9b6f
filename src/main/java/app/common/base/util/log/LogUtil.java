/*
 * Writes info and error lines through android.util.Log; a null message is logged as the text
 * "null".
 */
package app.common.base.util.log;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
