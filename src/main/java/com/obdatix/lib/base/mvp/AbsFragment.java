package com.obdatix.lib.base.mvp;

import android.content.Context;

import com.obdatix.lib.base.BaseFragment;
import com.obdatix.lib.component.dialog.LoadingDialog;

import base.common.mvp.BasePresenter;

/**
 * A page driven by a presenter, which hands itself over through {@link #setPresenter}.
 */
public abstract class AbsFragment<T> extends BaseFragment {
    protected T presenter;
    private LoadingDialog loadingDialog;

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    public void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public Context getViewActivity() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        dismissLoadingDialog();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).onDestroy();
        }
        super.onDestroy();
    }
}
