/*
 * Back-tool-bar screen with a presenter; on destroy a BasePresenter is told first, then the
 * handler posts are dropped and bound streams ended.
 */
package com.obdatix.lib.base.mvp;

import android.content.Context;

import com.obdatix.lib.base.BaseBackActivity;

import base.common.mvp.BasePresenter;

/**
 * A screen with a back tool bar, driven by a presenter.
 */
public abstract class AbsBackActivity<T> extends BaseBackActivity {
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
