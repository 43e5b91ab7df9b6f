package com.obdatix.customer.jobs.job.ui;

import android.view.View;

/**
 * The "take a photo" choice of the rating form's photo sheet.
 */
class TakePhotoItemListener implements View.OnClickListener {

    private final WorkEvalActivity activity;

    TakePhotoItemListener(WorkEvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTakePhotoClick(v);
    }
}
