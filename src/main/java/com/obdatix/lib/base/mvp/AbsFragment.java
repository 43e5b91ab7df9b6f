/*
 * Base for presenter-driven fragments: it keeps the presenter handed in through setPresenter,
 * shows progress with a single loading dialog that is created on first use, and merges resume,
 * pause, pager-hint and hide/show changes into one onVisibilityChanged callback. visibleToUser
 * holds the last reported state, so each real change is reported once. On destroy it dismisses the
 * dialog and, when the presenter is a BasePresenter, destroys the presenter before the superclass
 * teardown runs.
 */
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
    private boolean visibleToUser;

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
        // A dialog needs a live activity window, so nothing is created or shown while the fragment
        // is detached or its activity is finishing.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // One dialog per fragment, reused by every later showProgress call.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when the dialog was never created or is already hidden, so hideProgress can
        // be called unconditionally.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public Context getViewActivity() {
        return getActivity();
    }

    /**
     * Called when the page comes into the user's sight (resumed and shown by its host or pager)
     * and when it leaves it.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisibility(isFragmentVisible());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause always reports hidden; dispatchVisibility drops it if the page was already hidden.
        dispatchVisibility(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, changes are not reported; onResume recomputes visibility and reports it
        // then.
        if (isResumed()) {
            dispatchVisibility(isFragmentVisible());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisibility(isFragmentVisible());
        }
    }

    private void dispatchVisibility(boolean visible) {
        // Only changes are forwarded: onResume and a later setUserVisibleHint(true) that both
        // compute true give one callback.
        if (visible != visibleToUser) {
            visibleToUser = visible;
            onVisibilityChanged(visible);
        }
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
