package com.obdatix.customer.jobs.job.ui;

import android.view.View;

/**
 * The "my album" choice of the rating form's photo sheet.
 */
class LocalAlbumItemListener implements View.OnClickListener {

    private final WorkEvalActivity activity;

    LocalAlbumItemListener(WorkEvalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPickLocalPhotoClick(v);
    }
}
