package com.obdatix.disciplehttp.transformer;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;

import base.shared.http.handler.ResponseChecker;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import n.r;
import retrofit2.Response;

/**
 * Turns a service call's stream into a stream of reply bodies: runs the call on the io scheduler,
 * delivers on the main thread, and checks each reply. T is what the service returns (a Retrofit
 * Response, the app's wrapper r, or the body itself); R is the body. An HTTP error status becomes
 * a BadNetException; a reply that the checker methods flag becomes a LoginException or a
 * BusinessException. This base lets every reply through; subclasses override the checks.
 */
public class DiscipleTransformer<T, R extends BaseResponse> implements ObservableTransformer<T, R>, ResponseChecker {

    protected final Context context;

    public DiscipleTransformer(Context context) {
        this.context = context;
    }

    @Override
    public ObservableSource<R> apply(Observable<T> upstream) {
        return upstream.map(this::check)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @SuppressWarnings("unchecked")
    protected R check(T item) {
        Object body;
        if (item instanceof Response) {
            Response<?> response = (Response<?>) item;
            if (!response.isSuccessful()) {
                throw new BadNetException(response.code(), response.message());
            }
            body = response.body();
        } else if (item instanceof r) {
            r<?> response = (r<?>) item;
            if (!response.isSuccessful()) {
                throw new BadNetException(response.code(), response.message());
            }
            body = response.body();
        } else {
            body = item;
        }
        if (body == null) {
            throw new BadNetException(204, "empty reply");
        }
        R reply = (R) body;
        Integer code = reply.getCode();
        String msg = reply.getMsg();
        Boolean success = reply.getSuccess();
        if (isLoginInvalid(code, msg, success)) {
            loginInvalid();
            throw new LoginException(code, msg);
        }
        if (isBlackList(code, msg, success)) {
            Object data = reply.getData();
            blackListInvalid(code, msg, data instanceof String ? (String) data : null);
            throw new BusinessException(code, msg);
        }
        if (isErrorResponse(code, msg, success)) {
            throw new BusinessException(code, msg);
        }
        return reply;
    }

    @Override
    public boolean isLoginInvalid(Integer code, String msg, Boolean success) {
        return false;
    }

    @Override
    public void loginInvalid() {
    }

    @Override
    public boolean isBlackList(Integer code, String msg, Boolean success) {
        return false;
    }

    /**
     * Runs for a blocked account; holdData is the reply's data when it is a string (the page to
     * show). Hands on to blackListInvalid(scheme, msg).
     */
    public void blackListInvalid(Integer code, String msg, String holdData) {
        blackListInvalid(holdData, msg);
    }

    @Override
    public void blackListInvalid(String scheme, String msg) {
    }

    @Override
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return false;
    }
}
