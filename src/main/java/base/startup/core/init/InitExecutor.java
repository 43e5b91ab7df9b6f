package base.startup.core.init;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs start-up work on the main thread, in the order it is handed in: at once when called on the
 * main thread, otherwise posted to the main looper. Many tasks set up SDKs that want the main
 * thread (lifecycle callbacks, WebView, the Flutter bridge).
 */
public class InitExecutor implements Executor {

    @Override
    public void execute(Runnable command) {
        if (ThreadUtil.isMainThread()) {
            command.run();
        } else {
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
