/*
 * Runs the main start-up group on the Robolectric application and records its onTaskStart and
 * onTaskEnd hooks. The check is that the tasks run one at a time, in a fixed order.
 */
package app.init;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import base.startup.core.init.InitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainInitTest {

    @Test
    public void theMainGroupRunsItsTasksInTheOrderAddedEachBetweenItsStartAndEnd() {
        List<String> events = new ArrayList<>();
        // Runnable::run runs each task at once on the calling thread, so every event is recorded
        // before initOnApplicationCreate returns and the assertion needs no waiting.
        MainInit group = new MainInit(Runnable::run) {
            @Override
            public void onTaskStart(InitTask task) {
                events.add("start " + task.getClass().getSimpleName());
            }

            @Override
            public void onTaskEnd(InitTask task) {
                events.add("end " + task.getClass().getSimpleName());
            }
        };
        Application app = RuntimeEnvironment.getApplication();

        group.initOnApplicationCreate(app, false);

        List<String> expected = new ArrayList<>();
        // Each name adds a start followed directly by its own end. Any overlap, missing task or
        // change of order breaks the list equality.
        for (String task : Arrays.asList("StartupInit", "AppInfoInit", "AcmInit", "EngineInit", "DeviceInit",
                "ModuleInit", "MonitorInit", "FeatureInit", "BuglyInit", "DiscipleHttpInit", "EarlySdkInit",
                "DeferredSdkInit", "GexiangInit", "IMInit", "PluginInit", "ExtraSdkInit", "ComponentInit",
                "FlutterBoostInit", "LabelSdkInit", "LateSdkInit", "JiGuangInit")) {
            expected.add("start " + task);
            expected.add("end " + task);
        }
        assertEquals(expected, events);
    }
}
