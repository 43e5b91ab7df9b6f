/*
 * Entry point for startup from Application.onCreate. It keeps one static manager whose main and
 * secondary task groups share a single InitExecutor. On each call it reads the stored privacy
 * consent and passes it to both groups, main first.
 */
package app.init;

import android.app.Application;

import base.startup.core.init.InitExecutor;
import base.startup.core.init.ThreadUtil;

import java.util.concurrent.Executor;

public final class RootInitManager {
    public static RootInitManager instance;

    public final MainInit mainInit;
    public final SecondaryInit secondaryInit;

    public RootInitManager() {
        Executor executor = new InitExecutor();
        mainInit =  new MainInit(executor);
        secondaryInit = new SecondaryInit(executor) ;
    }

    public static void initOnApplicationCreate(Application app) {
        // The main-thread check guards the unsynchronised lazy creation of the instance below.
        ThreadUtil.ensureMainThread("RootInitManager.initOnApplicationCreate");
        if (instance == null) {
            instance = new RootInitManager();
        }
        instance.dispatchInit(app);
    }

    private void dispatchInit(Application app) {
        // Consent is read once, so both groups start with the same value.
        boolean agreedPrivacyProtocol = PrivacyUtil.hasAgreePrivacy(app);

        mainInit.initOnApplicationCreate(app, agreedPrivacyProtocol);
        secondaryInit.initOnApplicationCreate(app, agreedPrivacyProtocol);
    }
}
