package com.galrarel;

import com.obdatix.common.app.CommonApplication;

import app.init.RootInitManager;
import base.startup.core.init.InitTask;

/**
 * The app's Application: CommonApplication's set-up, then the start-up task groups in the main
 * process.
 */
public class QtsUserApplication extends CommonApplication {

    private static QtsUserApplication instance;

    public static QtsUserApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        InitTask.isMainApp = 1;
        if (isMainProcess()) {
            RootInitManager.initOnApplicationCreate(this);
        }
    }
}
