/*
 * Startup task that initialises the remote configuration SDK, points it at a host built from
 * AppInfoInit.domainName, then asks RemoteConfig for version control.
 */
package app.init.task;

import android.app.Application;

import com.obdatix.qtsconfigurationcenter.ACMConfiguration;

import base.common.AppInfoInit;
import base.startup.core.init.InitTask;
import platform.kit.config.RemoteConfig;

public class AcmInit extends InitTask {


    @Override
    public void initTask(Application application) {
        ACMConfiguration.init(application); //初始化acm-sdk
        // domainName is read when this task runs; MainInit queues AppInfoInit ahead of it.
        ACMConfiguration.getInstance().setBaseUrl("https://acm." + AppInfoInit.domainName + ".example");
        RemoteConfig.getVersionControl();//版本更新
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 2;
    }

    @Override
    public String tag() {
        return "AcmInit";
    }
}
