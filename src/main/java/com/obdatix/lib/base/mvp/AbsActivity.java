/*
 * Screen driven by a presenter: the presenter arrives through setPresenter, progress calls map
 * onto the loading dialog, and on destroy a BasePresenter is told before BaseActivity ends bound
 * streams and closes the dialog.
 */
package com.obdatix.lib.base.mvp;

import android.content.Context;

import com.obdatix.lib.base.BaseActivity;

import base.common.mvp.BasePresenter;

/**
 * A screen driven by a presenter, which hands itself over through {@link #setPresenter}.
 */
public abstract class AbsActivity<T> extends BaseActivity {
    protected T presenter;

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    public Context getViewActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // instanceof also skips a null presenter; presenters of any other type get no destroy
        // call.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).onDestroy();
        }
        super.onDestroy();
    }
}
