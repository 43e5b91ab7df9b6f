package com.obdatix.disciplehttp.transformer;

import android.content.Context;

import com.obdatix.disciplehttp.response.BaseResponse;

import retrofit2.Response;

/**
 * The app's DefaultTransformer for callers that name both types: T is the service's Response of
 * the body R. It refuses the same replies as com.obdatix.common.http.DefaultTransformer, whose
 * check it uses.
 */
public class DefaultTransformer<T extends Response<R>, R extends BaseResponse> extends DiscipleTransformer<T, R> {

    private final com.obdatix.common.http.DefaultTransformer<R> checks;

    public DefaultTransformer(Context context) {
        super(context);
        checks = new com.obdatix.common.http.DefaultTransformer<>(context);
    }

    @Override
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return checks.isErrorResponse(code, msg, success);
    }
}
