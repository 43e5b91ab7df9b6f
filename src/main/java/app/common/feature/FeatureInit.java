package app.common.feature;

import android.app.Application;

import base.module.experiment.remote.ExperimentFetcher;
import base.startup.core.init.InitTask;

/**
 * Restores the feature switches and A/B groups of the last fetch, so features read them from the
 * start.
 */
public class FeatureInit extends InitTask {

    @Override
    public void initTask(Application application) {
        ExperimentFetcher.restore(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public String tag() {
        return "FeatureInit";
    }
}
