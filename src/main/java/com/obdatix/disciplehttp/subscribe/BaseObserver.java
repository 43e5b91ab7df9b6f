package com.obdatix.disciplehttp.subscribe;

import android.content.Context;
import android.util.Log;

import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BusinessException;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a request: sorts a failure into a refused reply (onBusinessError), a network
 * failure (onBadNetError), an HTTP error status (onServerError) or anything else (onOtherError).
 * By default each is only logged; onComplete does nothing.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private static final String TAG = "DiscipleHttp";

    private final Context context;

    public BaseObserver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof BusinessException) {
            onBusinessError((BusinessException) e);
        } else if (e instanceof IOException) {
            onBadNetError(e);
        } else if (e instanceof BadNetException) {
            onServerError(e);
        } else {
            onOtherError(e);
        }
    }

    public void onBusinessError(BusinessException e) {
        Log.w(TAG, "refused: " + e.getCode() + " " + e.getMessage());
    }

    public void onBadNetError(Throwable t) {
        Log.w(TAG, "network failure", t);
    }

    public void onServerError(Throwable t) {
        Log.w(TAG, "server failure", t);
    }

    public void onOtherError(Throwable t) {
        Log.w(TAG, "request failed", t);
    }
}
