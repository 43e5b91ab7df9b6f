/*
 * IM startup task. With stored consent, it initialises IMManager with fixed numeric arguments, the
 * AppInfoInit debug flag and configs from IMConfigProvider. When InitTask.isMainApp is 1, it also
 * installs a user-info provider backed by DBUtil and registers IM activity lifecycle callbacks.
 * The provider keeps the IM user id, signature, official account and official phone. PrivacyUtil
 * calls the same static method after consent.
 */
package app.init.task;

import android.app.Application;

import com.galrarel.QtsUserApplication;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.qtshe.mobile.qtstim.bean.IMLoginInfoResp;

import base.common.AppInfoInit;
import base.startup.core.init.InitTask;
import platform.kit.im.IMManager;
import platform.kit.im.config.IMConfigProvider;
import platform.kit.im.lifecycle.IMActivityLifecycleCallbacks;
import platform.kit.im.user.IMUserInfoProvider;

public class IMInit extends InitTask {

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
        return 4;
    }

    public static void checkPrivacyAndInit(final Application application){
        boolean privacy = SPUtil.getPrivacy(application);
        if(privacy){
            IMManager.init(application, 1400283634, 3, AppInfoInit.debugMode, new IMConfigProvider().getConfigs(application));

            // Any value other than 1 skips both the provider and the lifecycle callbacks;
            // IMManager is still initialised.
            if (InitTask.isMainApp == 1) {
                IMManager.setupUserInfoProvider(new IMUserInfoProvider() {
                    @Override
                    public void clearInfo() {
                        DBUtil.setTIMUserId(application, "");
                        DBUtil.setTIMPassword(application, "");
                        DBUtil.setTIMOfficialAccount(application, "");
                        DBUtil.setTIMOfficialPhone(application, "");
                    }

                    @Override
                    public void updateLoginInfo(IMLoginInfoResp imLoginInfo) {
                        // A null response leaves the stored id and signature unchanged. The
                        // signature is kept under the TIM password setting, which getSign reads
                        // back.
                        if (imLoginInfo != null) {
                            DBUtil.setTIMUserId(application, imLoginInfo.getIdentifier());
                            DBUtil.setTIMPassword(application, imLoginInfo.getUsersig());
                        }
                    }

                    @Override
                    public String getId() {
                        return DBUtil.getTIMUserId(application);
                    }

                    @Override
                    public String getSign() {
                        return DBUtil.getTIMPassword(application);
                    }

                    @Override
                    public void updateOfficialInfo(IMLoginInfoResp imLoginInfo) {
                        // Each official field is written only when present. For example, a
                        // response with an account but no phone updates the account and keeps the
                        // old phone.
                        if (imLoginInfo != null) {
                            if (imLoginInfo.getOfficialAccount() != null) {
                                DBUtil.setTIMOfficialAccount(application, imLoginInfo.getOfficialAccount());
                            }
                            if (imLoginInfo.getOfficialM() != null) {
                                DBUtil.setTIMOfficialPhone(application, imLoginInfo.getOfficialM());
                            }
                        }
                    }
                });

                // Callbacks go on the QtsUserApplication instance, not the application argument.
                // Each call that reaches here adds another provider and another callbacks object.
                QtsUserApplication.getInstance().registerActivityLifecycleCallbacks(new IMActivityLifecycleCallbacks());
            }
        }

    }

    @Override
    public String tag() {
        return "IMInit";
    }
}
