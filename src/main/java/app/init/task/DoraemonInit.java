/*
 * Startup task, queued by SecondaryInit, that hands the application to Doraemon.init with no
 * consent check.
 */
package app.init.task;

import android.app.Application;

import base.startup.core.init.InitTask;
import devtools.Doraemon;

public class DoraemonInit extends InitTask {

    @Override
    public void initTask(Application application) {
        Doraemon.init(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public String tag() {
        return "DoraemonInit";
    }
}
