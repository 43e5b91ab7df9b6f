package com.obdatix.customer.jobs.job.adapter;

/**
 * The heading of the recommended jobs, shown or hidden.
 */
public class ExperienceRecommendHeaderAdapter extends ExperienceTextAdapter {

    private boolean shown;

    public void show() {
        shown = true;
        notifyDataSetChanged();
    }

    public void hide() {
        shown = false;
        notifyDataSetChanged();
    }

    @Override
    String text() {
        return shown ? "为你推荐" : null;
    }
}
