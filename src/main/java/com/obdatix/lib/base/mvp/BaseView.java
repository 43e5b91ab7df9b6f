package com.obdatix.lib.base.mvp;

import android.content.Context;

import io.reactivex.ObservableTransformer;

/**
 * What a presenter may ask of the screen that it drives.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);

    void showProgress();

    void hideProgress();

    Context getViewActivity();

    <R> ObservableTransformer<R, R> bindToLifecycle();
}
