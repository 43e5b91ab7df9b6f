// Stand-in for the JG ad SDK's time helper: the current time in milliseconds.
package cn.jiguang.jgssp.core.util;

public class TimeUtil {

    public static long getTime() {
        return System.currentTimeMillis();
    }
}
