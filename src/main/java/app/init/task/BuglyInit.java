/*
 * Crash-reporting startup task. initTask reads the BUGLY_ID manifest meta-data into the static
 * buglyAppId, then runs the consent-gated step. PrivacyUtil also calls that step directly once
 * consent is stored.
 */
package app.init.task;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obdatix.common.util.SPUtil;

import base.common.util.NotNullUtil;
import base.startup.core.init.InitTask;

public class BuglyInit extends InitTask {
    /**
     * Empty until initTask reads the manifest value; public and static, so it is read without an
     * instance.
     */
    public  static  String buglyAppId = "";
    @Override
    public void initTask(Application application) {
        try {
            PackageManager packageManager = application.getPackageManager();
            // GET_META_DATA is needed for metaData to be filled. If the package is not found, the
            // trace is printed, buglyAppId keeps its old value, and the consent step still runs.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            String buglyAppIdLastKey = "BUGLY_ID";
            buglyAppId = NotNullUtil.getMetaData(bundle.getString(buglyAppIdLastKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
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
        return "BuglyInit";
    }


    public static void checkPrivacyAndInit(final Application application){
        boolean isPrivacyAgreed = SPUtil.getPrivacy(application);
        // onPrivacyAgreed is reached only with stored consent, so a call before consent does
        // nothing.
        if(isPrivacyAgreed){
            onPrivacyAgreed(application);
        }
    }

    public static void onPrivacyAgreed (final Application application) {
    }
}
