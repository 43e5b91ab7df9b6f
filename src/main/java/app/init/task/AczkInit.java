/*
 * Startup task whose initTask defers to the static checkPrivacyAndInit, which reads the stored
 * privacy consent into a local.
 */
package app.init.task;

import android.app.Application;

import com.obdatix.common.util.SPUtil;

import base.startup.core.init.InitTask;

public class AczkInit extends InitTask {

    @Override
    public void initTask(Application application) {
        checkPrivacyAndInit(application);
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
        return "AczkInit";
    }

    /**
     * Static, so it can be called with just the application and no task instance.
     */
    public static void checkPrivacyAndInit(final Application application){
        boolean isPrivacyAgreed = SPUtil.getPrivacy(application);
    }
}
