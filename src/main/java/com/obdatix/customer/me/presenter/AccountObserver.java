package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BaseView;

import io.reactivex.Observable;
import retrofit2.Response;

/**
 * Sends an AccountService call for a view: the view shows progress while it runs, a refused reply
 * or a failure is told in a toast, and the reply's data goes to onData.
 */
abstract class AccountObserver<T> extends ToastObserver<BaseResponse<T>> {

    private final BaseView<?> view;
    private final boolean progress;

    AccountObserver(BaseView<?> view) {
        this(view, true);
    }

    AccountObserver(BaseView<?> view, boolean progress) {
        super(view.getViewActivity());
        this.view = view;
        this.progress = progress;
    }

    final void send(Observable<Response<BaseResponse<T>>> call) {
        if (progress) {
            view.showProgress();
        }
        call.compose(new DefaultTransformer<BaseResponse<T>>(getContext()))
                .compose(view.<BaseResponse<T>>bindToLifecycle())
                .subscribe(this);
    }

    @Override
    public void onNext(BaseResponse<T> reply) {
        hideProgress();
        if (Boolean.TRUE.equals(reply.getSuccess())) {
            onData(reply.getData());
        } else {
            ToastUtil.showShortStr(reply.getMsg());
            onFailed();
        }
    }

    @Override
    public void onError(Throwable e) {
        hideProgress();
        super.onError(e);
        onFailed();
    }

    private void hideProgress() {
        if (progress) {
            view.hideProgress();
        }
    }

    abstract void onData(T data);

    /** Closes the view's screen. */
    final void finishScreen() {
        Context context = view.getViewActivity();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** The call was refused or failed (already told in a toast). */
    void onFailed() {
    }
}
