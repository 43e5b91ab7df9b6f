package app.init.task;

import android.app.Application;
import android.webkit.WebView;

import base.common.AppInfoInit;
import base.startup.core.init.InitTask;

/**
 * Lets the web pages (and their JS bridge plugins) be inspected in debug builds only.
 */
public class PluginInit extends InitTask {

    @Override
    public void initTask(Application application) {
        WebView.setWebContentsDebuggingEnabled(AppInfoInit.debugMode);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "PluginInit";
    }
}
