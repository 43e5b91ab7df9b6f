/*
 * Turns Retrofit responses into their bodies: a non-2xx status throws BadNetException, and body
 * codes flagged by a ResponseChecker throw LoginException or BusinessException. apply passes this
 * instance as that checker, and every check here returns false, so through apply only the HTTP
 * status can raise an error. Work runs on the io scheduler and results arrive on the Android main
 * thread.
 */
package com.galrarel.customer.signin.wowan;

import android.content.Context;

import base.shared.http.handler.ResponseChecker;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;

import retrofit2.Response;

/**
 * WoWan项目的，统一请求结果处理和Rxjava线程调度
 */

public class WoWanTransformer<T extends Response<R>, R extends BaseResponse> extends DiscipleTransformer {
    public WoWanTransformer(Context context) {
        super(context);
    }

    /**
     * Static, so the mapping can be built with any ResponseChecker and is not tied to this
     * transformer.
     */
    public static <T extends Response<R>, R extends BaseResponse> Function<T, R> newInstanceFunction(final ResponseChecker errorResponseChecker) {
        return new Function<T, R>() {
            @Override
            public R apply(T response) {
                if (!response.isSuccessful()) {
                    // Carries only the HTTP code, with an empty message.
                    throw new BadNetException(response.code(), "");
                }
                // When the body or its code is null, all checks are skipped and the body is
                // returned unchanged.
                if (response.body() != null && response.body().getCode() != null) {
                    // Login is checked first and loginInvalid runs before the throw, so a code
                    // that matches both checks ends up as a LoginException.
                    if (errorResponseChecker.isLoginInvalid(response.body().getCode(), response.body().getMsg(), response.body().getSuccess())) {//登录校验
                        errorResponseChecker.loginInvalid();
                        throw new LoginException(response.body().getCode(), response.body().getMsg());
                    } else if (errorResponseChecker.isErrorResponse(response.body().getCode(), response.body().getMsg(), response.body().getSuccess())) {//非登录类通用错误码拦截
                        throw new BusinessException(response.body().getCode(), response.body().getMsg());
                    }
                }
                return response.body();
            }
        };
    }

    @Override
    public ObservableSource<R> apply(Observable source) {
        // subscribeOn puts the request and the mapping on io, and observeOn delivers both results
        // and errors on the main thread.
        return source.map(newInstanceFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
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

    @Override
    public void blackListInvalid(String scheme, String msg) {

    }

    @Override
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return false;
    }
}
