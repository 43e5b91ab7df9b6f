/*
 * Forwards each click to the UserResumeBaseActivity given at construction by calling its
 * change_by_phone with the clicked view, so that activity decides what the click does.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

/**
 * Takes the head picture with the camera.
 */
final class TakeHeadPhotoListener implements View.OnClickListener {

    private final UserResumeBaseActivity activity;

    TakeHeadPhotoListener(UserResumeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.change_by_phone(v);
    }
}
