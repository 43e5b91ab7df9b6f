/*
 * A click listener fixed at construction to one UserResumeBaseActivity that calls its
 * change_by_oldpwd with the clicked view.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

/**
 * Picks the head picture from the album.
 */
final class ChoosePhotoListener implements View.OnClickListener {

    private final UserResumeBaseActivity activity;

    ChoosePhotoListener(UserResumeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.change_by_oldpwd(v);
    }
}
