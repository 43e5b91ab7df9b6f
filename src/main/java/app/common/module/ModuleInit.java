package app.common.module;

import android.app.Application;

import base.startup.core.init.InitTask;

/**
 * Hands the Application to the app's modules.
 */
public class ModuleInit extends InitTask {

    private static volatile Application application;

    @Override
    public void initTask(Application app) {
        application = app;
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "ModuleInit";
    }

    /** The Application, or null before start-up. */
    public static Application getApplication() {
        return application;
    }
}
