package app.init.task;

import android.app.Application;

import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import base.startup.core.init.InitTask;

/**
 * Sets up the component router, so that routes can be opened without a context.
 */
public class ComponentInit extends InitTask {

    @Override
    public void initTask(Application application) {
        RouteBuilder.init(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "ComponentInit";
    }
}
