/*
 * A click listener bound at construction to one ChangPwdWithSmsFragment that passes the clicked
 * view through unchanged to its onSmsClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

/**
 * Hands a click on to ChangPwdWithSmsFragment.onSmsClick.
 */
final class ChangePwdSmsSendClickListener implements View.OnClickListener {
    private final ChangPwdWithSmsFragment target;

    ChangePwdSmsSendClickListener(ChangPwdWithSmsFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onSmsClick(v);
    }
}
