package com.obdatix.common.http;

import android.content.Context;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;

/**
 * The app's usual transformer for a service call that returns Observable<Response<R>>: schedulers
 * as in DiscipleTransformer, and a refused reply becomes a BusinessException, except for the codes
 * that callers handle themselves in onNext (expired login, incomplete profile, quota used up, ...).
 */
public class DefaultTransformer<R extends BaseResponse> extends DiscipleTransformer<Response<R>, R> {

    /** Codes that callers read from the reply itself. */
    private static final Set<Integer> HANDLED_BY_CALLER = new HashSet<>(Arrays.asList(
            4004, 4007, 4009, 4015, 4016, 4046, 4064));

    public DefaultTransformer(Context context) {
        super(context);
    }

    @Override
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return !Boolean.TRUE.equals(success) && !HANDLED_BY_CALLER.contains(code);
    }
}
