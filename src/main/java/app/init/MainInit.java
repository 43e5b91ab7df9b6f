/*
 * Builds the main startup task group. addTasks queues startup, app-info, config, engine, device,
 * module, monitor, feature, crash, HTTP, SDK, IM, plugin, component, Flutter and label tasks in a
 * fixed order. It then adds one ad SDK task chosen by AdFlags. The group runs on the executor it
 * is given, which RootInitManager shares with SecondaryInit. Its task start and end hooks do
 * nothing.
 */
package app.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.qq.e.R;

import app.common.feature.FeatureInit;
import app.common.module.ModuleInit;
import app.init.task.AcmInit;
import app.init.task.BuglyInit;
import app.init.task.ComponentInit;
import app.init.task.DeferredSdkInit;
import app.init.task.DiscipleHttpInit;
import app.init.task.EarlySdkInit;
import app.init.task.ExtraSdkInit;
import app.init.task.GexiangInit;
import app.init.task.GoMoreInit;
import app.init.task.IMInit;
import app.init.task.JiGuangInit;
import app.init.task.LabelSdkInit;
import app.init.task.LateSdkInit;
import app.init.task.PluginInit;
import app.init.task.StartupInit;
import base.ad.config.AdSlotIds;
import base.ad.config.flags.AdFlags;
import base.common.AppInfoInit;
import base.module.device.DeviceInit;
import base.module.engine.EngineInit;
import base.module.monitor.MonitorInit;
import base.startup.core.init.InitTask;
import base.startup.core.init.InitTaskGroup;

import java.util.concurrent.Executor;

public class MainInit extends InitTaskGroup {

    public MainInit(@NonNull Executor executor) {
        super(executor, false);
    }

    @Override
    public void addTasks(Application application) {
        // Tasks are queued in the order added: StartupInit first, and JiGuangInit or GoMoreInit
        // last.
        add(new StartupInit());
        // App-info values for this build: a flag, a numeric version code, a version name and a
        // build name. The same build name is also stored as the ad channel below.
        add(new AppInfoInit(false, 30110, "3.1.10", "demoappV7a"));
        add(new AcmInit());
        add(new EngineInit());
        add(new DeviceInit());
        add(new ModuleInit());
        add(new MonitorInit());
        // AcmInit, which reads AppInfoInit.domainName, is queued after AppInfoInit.
        add(new FeatureInit());
        add(new BuglyInit());
        add(new DiscipleHttpInit());//http
        add(new EarlySdkInit());
        add(new DeferredSdkInit());
        add(new GexiangInit());
        add(new IMInit());
        add(new PluginInit());
        add(new ExtraSdkInit());
        add(new ComponentInit());
        add(new FlutterBoostInit());
        // The label SDK gets the app_name string with an _android suffix, the same string
        // PrivacyUtil builds after consent.
        add(new LabelSdkInit(application.getString(R.string.app_name) + "_android"));
        add(new LateSdkInit());
        //初始化广告渠道
        AdSlotIds.channel = "demoappV7a";
        // Exactly one ad task is added: JiGuangInit when compatibleOldLogic() is true, otherwise
        // GoMoreInit. PrivacyUtil makes the same choice.
        if (AdFlags.compatibleOldLogic()) {
            add(new JiGuangInit());
        } else {
            add(new GoMoreInit());
        }
    }

    @Override
    public void onTaskStart(InitTask task) {

    }

    @Override
    public void onTaskEnd(InitTask task) {

    }

    @Override
    public String toString() {
        return "MainlyInit";
    }
}
