/*
 * Reads the stored privacy consent and, once it is set, runs the consent-gated setup of the SDK
 * tasks by calling their static entry points directly. Ad, quick-login, crash, label, IM and early
 * SDK setup, plus the switch and A/B fetches, run on the calling thread. The deferred, secondary,
 * security, Gexiang, startup and late steps are handed to a new InitExecutor as one Runnable.
 */
package app.init;

import android.app.Application;
import android.content.Context;

import com.qq.e.R;
import com.obdatix.common.util.SPUtil;

import app.init.secondary.SecondaryPrivacyInit;
import app.init.secondary.SecurityCheckInit;
import app.init.task.BuglyInit;
import app.init.task.DeferredSdkInit;
import app.init.task.EarlySdkInit;
import app.init.task.GexiangInit;
import app.init.task.GoMoreInit;
import app.init.task.IMInit;
import app.init.task.JiGuangInit;
import app.init.task.LabelSdkInit;
import app.init.task.LateSdkInit;
import app.init.task.StartupInit;
import base.ad.config.flags.AdFlags;
import base.module.experiment.remote.ExperimentFetcher;
import base.startup.core.init.InitExecutor;
import base.startup.login.LoginServiceProvider;

public class PrivacyUtil {

    /**
     * Consent is whatever SPUtil.getPrivacy returns for this context; RootInitManager and
     * DiscipleHttpInit read it through here.
     */
    public static boolean hasAgreePrivacy(Context context){
        return SPUtil.getPrivacy(context);
    }

    public static void initAfterAgreePrivacy(Application application) {
        // Nothing runs unless consent is already stored, so the caller must record it first.
        if (SPUtil.getPrivacy(application)) {
            try {
                // Same branch as MainInit, so only the ad SDK whose task was queued is set up
                // here.
                if (AdFlags.compatibleOldLogic()) {
                    JiGuangInit.checkPrivacyAndInit(application);
                } else {
                    GoMoreInit.checkPrivacyAndInit(application);
                }
                LoginServiceProvider.getQuickLoginManager().preLoginPage(application, false);
                BuglyInit.checkPrivacyAndInit(application);
                LabelSdkInit.checkPrivacyAndInit(application,application.getString(R.string.app_name) + "_android");
                IMInit.checkPrivacyAndInit(application);
                EarlySdkInit.checkPrivacyAndInit(application);
                //获取switch和ab实验
                ExperimentFetcher.getNewSwitchTag(application);
                ExperimentFetcher.getAbTest(application);
                // The six steps inside run in the listed order within a single Runnable.
                new InitExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        DeferredSdkInit.checkPrivacyAndInit(application);
                        SecondaryPrivacyInit.checkPrivacyAndInit(application);
                        SecurityCheckInit.SecurityCheck(application);
                        GexiangInit.checkPrivacyAndInit(application);
                        StartupInit.checkPrivacyAndInit(application);
                        LateSdkInit.checkPrivacyAndInit(application);
                    }
                });
            } catch (Exception e) {
                // An exception from any synchronous step skips every later step, including the
                // executor hand-off, and is only printed.
                e.printStackTrace();
            }
        }
    }
}
