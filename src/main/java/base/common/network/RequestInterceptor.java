package base.common.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Marks each request as coming from the Android app and stamps it with the time it was sent.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("osType", "android")
                .header("timestamp", String.valueOf(System.currentTimeMillis()))
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
