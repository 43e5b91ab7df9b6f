/*
 * Runs a static setup from this task's onAppCreate hook, only when consent is stored; PrivacyUtil
 * calls the same setup after consent. The setup initialises ZXManager and the ZX id, sets the
 * install channel on GsConfig, and initialises GsManager. It then posts the resulting gtcid to the
 * daily reporter.
 */
package app.init.task;

import android.app.Application;

import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.util.AppUtil;
import com.zx.sdk.api.ZXManager;

import app.init.PrivacyUtil;
import base.startup.core.init.InitTask;
import channel.reader.util.InstallChannelUtil;
import platform.report.DailyReporter;

public class GexiangInit extends InitTask {

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public void onAppCreate(Application app) {
        // Without stored consent the hook does nothing, leaving setup to PrivacyUtil.
        if (PrivacyUtil.hasAgreePrivacy(app)){
            checkPrivacyAndInit(app);
        }
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public String tag() {
        return "GexiangInit";
    }



    public static void checkPrivacyAndInit(Application application){
        // 在用户授权隐私权限后，再初始化各个 SDK
        ZXManager.init(application);
        AppUtil.setupZXId(application);
        // 设置自定义的渠道号
        GsConfig.setInstallChannel(InstallChannelUtil.getChannel(application));
        GsManager.getInstance().init(application);

        ExtraCommonParamEntity extraCommonParamEntity = new ExtraCommonParamEntity();
        // The gtcid is the only field set on the entity handed to DailyReporter.
        extraCommonParamEntity.gtcid = GsManager.getInstance().getGtcid(application);
        DailyReporter.getInstance().postDataEveryDay(extraCommonParamEntity);
    }
}
