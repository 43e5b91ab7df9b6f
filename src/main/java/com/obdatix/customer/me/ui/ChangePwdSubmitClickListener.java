/*
 * A click listener bound at construction to one ChangePwdFragment that passes each clicked view
 * straight through to its onSubmitClick.
 */
package com.obdatix.customer.me.ui;

import android.view.View;

/**
 * Hands a click on to ChangePwdFragment.onSubmitClick.
 */
final class ChangePwdSubmitClickListener implements View.OnClickListener {
    private final ChangePwdFragment target;

    ChangePwdSubmitClickListener(ChangePwdFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        target.onSubmitClick(v);
    }
}
