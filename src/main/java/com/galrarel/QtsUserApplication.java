/*
 * Stores the running instance, then runs CommonApplication's set-up. It also marks the app as the
 * main app for start-up tasks and sets the ad compatibility flag from app config. The root task
 * groups start only in the main process.
 */
package com.galrarel;

import com.obdatix.common.app.CommonApplication;
import com.qtshe.mobile.config.AppConfig;

import app.init.RootInitManager;
import base.ad.config.flags.AdFlags;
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
        // Set before super.onCreate, so code run from there can already reach getInstance.
        instance = this;
        super.onCreate();
        InitTask.isMainApp = 1;
        AdFlags.setCompatibleOldLogic(Boolean.parseBoolean(AppConfig.getValue("AdCompatibleOldLogic", "false")));
        if (isMainProcess()) {
            RootInitManager.initOnApplicationCreate(this);
        }
    }
}
