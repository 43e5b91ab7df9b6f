/*
 * Puts the stored login token on outgoing OkHttp requests under the "token" header, reading it
 * anew from DBUtil for each request so a login or logout counts from the next call.
 */
package com.obdatix.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.common.util.DBUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the logged-in user's token (from DBUtil) to each request as the header "token".
 */
public class CommonLoginInterceptor implements Interceptor {

    public static final String TOKEN_HEADER = "token";

    private final Context context;

    public CommonLoginInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = DBUtil.getToken(context);
        // A header the caller already set wins over the stored token, and a null or empty token
        // adds nothing.
        if (TextUtils.isEmpty(token) || request.header(TOKEN_HEADER) != null) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(TOKEN_HEADER, token).build());
    }
}
