/*
 * Second startup task group holding the secondary privacy, security check and Doraemon tasks. It
 * is built on the executor RootInitManager shares with MainInit and started right after it; its
 * start and end hooks do nothing.
 */
package app.init;

import android.app.Application;

import androidx.annotation.NonNull;

import app.init.secondary.SecondaryPrivacyInit;
import app.init.secondary.SecurityCheckInit;
import app.init.task.DoraemonInit;
import base.startup.core.init.InitTask;
import base.startup.core.init.InitTaskGroup;

import java.util.concurrent.Executor;

public class SecondaryInit extends InitTaskGroup {

    public SecondaryInit(@NonNull Executor executor) {
        super(executor, false);
    }

    @Override
    public void addTasks(Application application) {
        // The first two tasks also have static entry points that PrivacyUtil calls after consent.
        add(new SecondaryPrivacyInit());
        add(new SecurityCheckInit());
        add(new DoraemonInit());
    }

    @Override
    public void onTaskStart(InitTask task) {

    }

    @Override
    public void onTaskEnd(InitTask task) {

    }

    @Override
    public String toString() {
        return "SecondaryInit";
    }

}
