/*
 * Ad startup task for the old ad logic. With stored consent, it reads the JiGuang app id and the
 * ad slot ids from manifest meta-data, overwriting the shared AdSlotIds fields. It then
 * initialises ADJgSdk with that id. MainInit and PrivacyUtil choose this class only when
 * AdFlags.compatibleOldLogic() is true; GoMoreInit fills the same fields otherwise.
 */
package app.init.task;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.config.ADJgInitConfig;

import com.obdatix.common.util.SPUtil;

import base.ad.config.AdSlotIds;
import base.common.AppInfoInit;
import base.common.util.NotNullUtil;
import base.startup.core.init.InitTask;

public class JiGuangInit extends InitTask {

    /**
     * Empty until checkPrivacyAndInit runs with consent; it then holds the QTS_JG_APP_ID value
     * passed to the SDK.
     */
    public static String jiguangAppId = "";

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

    public static void checkPrivacyAndInit(Context context) {
        // Without stored consent no meta-data is read and AdSlotIds is left untouched.
        if (SPUtil.getPrivacy(context)) {
            // 在获取许可后调用 ADJgSdk.getInstance().init(application, initConfig);
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // Unlike GoMoreInit, all ten values are overwritten unconditionally, including the
                // app and splash ids, with whatever NotNullUtil returns.
                jiguangAppId = NotNullUtil.getMetaData(info.metaData.getString("QTS_JG_APP_ID"));
                AdSlotIds.splashId = NotNullUtil.getMetaData(info.metaData.getString("QTS_JG_SPLASH_ID"));
                AdSlotIds.homeBetween4Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_JG_HOME_BETWEEN_4"));
                AdSlotIds.homeBetween9Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_JG_HOME_BETWEEN_9"));
                AdSlotIds.homeBetween16Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_JG_HOME_BETWEEN_16"));
                AdSlotIds.homeBetween23Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_JG_HOME_BETWEEN_23"));
                AdSlotIds.secBetween4Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_JG_SEC_BETWEEN_4"));
                AdSlotIds.secBetween9Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_JG_SEC_BETWEEN_9"));
                AdSlotIds.secBetween16Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_JG_SEC_BETWEEN_16"));
                AdSlotIds.secBetween23Id = NotNullUtil.getMetaData(info.metaData.getString("QTS_JG_SEC_BETWEEN_23"));
                // The builder reports privacy agreement as true and allows location, phone state,
                // the installed-app list and external storage, relying on the consent check above.
                // Debug follows AppInfoInit.debugMode.
                ADJgSdk.getInstance().init(context, new ADJgInitConfig.Builder()
                        .appId(jiguangAppId)
                        .debug(AppInfoInit.debugMode)//true：debug模式 false:release模式
                        .agreePrivacyStrategy(true)//true:同意 false:不同意
                        .isCanUseLocation(true)
                        .isCanUsePhoneState(true)
                        .isCanReadInstallList(true)
                        .isCanUseReadWriteExternal(true)
                        .filterThirdQuestion(false)//过滤所有第三方问卷
                        .build());
            } catch (PackageManager.NameNotFoundException e) {
                // Only a missing package is caught here: the trace is printed and SDK init is
                // skipped. Other exceptions go to the caller, and PrivacyUtil's call is wrapped in
                // its own try.
                e.printStackTrace();
            }
        }
    }

    @Override
    public String tag() {
        return "JiGuangInit";
    }
}
