package app.init.task;

import android.app.Application;

import com.bumptech.glide.Glide;

import base.startup.core.init.InitTask;

/**
 * Sets up the image loader (Glide) during start, so the first screen's images don't pay for it.
 */
public class ExtraSdkInit extends InitTask {

    @Override
    public void initTask(Application application) {
        Glide.get(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "ExtraSdkInit";
    }
}
