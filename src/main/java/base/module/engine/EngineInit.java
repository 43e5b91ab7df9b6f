package base.module.engine;

import android.app.Application;
import android.util.Log;

import base.startup.core.init.InitTask;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Sets RxJava's global error handler, so an error that arrives after its stream was disposed is
 * logged instead of crashing the app. A handler already set is kept.
 */
public class EngineInit extends InitTask {

    @Override
    public void initTask(Application application) {
        if (RxJavaPlugins.getErrorHandler() == null) {
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Log.w("EngineInit", "undeliverable RxJava error", throwable);
                }
            });
        }
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "EngineInit";
    }
}
