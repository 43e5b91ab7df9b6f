package base.startup.core.init;

import android.os.Looper;

/**
 * Main-thread checks for the start-up code.
 */
public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Throws IllegalStateException, naming the caller, when called off the main thread.
     */
    public static void ensureMainThread(String caller) {
        if (!isMainThread()) {
            throw new IllegalStateException(caller + " must be called on the main thread, not on "
                    + Thread.currentThread().getName());
        }
    }
}
