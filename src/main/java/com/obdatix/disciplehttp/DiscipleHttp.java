/*
 * Builds a single Retrofit client and hands out service proxies from it; getInstance and create
 * fail until init has run, and each init replaces the earlier instance. Every call passes the
 * OkHttp application interceptors in the order they are added: the fallback one first, so it wraps
 * all later steps, then route, then the caller's interceptors, then the debug logger, so the last
 * two see the final URL. Named base URLs live in a concurrent map that addBaseUrl fills and route
 * reads on OkHttp's threads. Service methods returning Observable<r<X>> go through the wrapper
 * adapter factory, which leaves the call itself to the RxJava2 factory.
 */
package com.obdatix.disciplehttp;

import android.content.Context;
import android.util.Log;

import com.qtshe.mobile.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import n.r;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one HTTP client: Retrofit on OkHttp with Gson and RxJava2. init sets it up with a
 * default base URL; addBaseUrl names further base URLs ("api", "auth", ...). A service method
 * picks a named one with the header BASE_URL_HEADER, e.g. @Headers("Base-Url-Name: api"); its
 * path is then resolved against that base instead of the default one. Before a request goes out
 * its host is passed through AppConfig.pointAtHost, so runs and tests that set app.host reach
 * only that host. With a cache, a GET that fails on the network is answered from the cache when
 * the cached reply is at most cacheInvalidSec old.
 */
public final class DiscipleHttp {

    /**
     * route reads this header and then strips it, so it is never sent to the server.
     */
    public static final String BASE_URL_HEADER = "Base-Url-Name";
    private static final String TAG = "DiscipleHttp";

    /**
     * Written only under the class lock in init; volatile lets getInstance read it without locking
     * and still see the finished object.
     */
    private static volatile DiscipleHttp instance;

    private final HttpUrl defaultBaseUrl;
    /**
     * Concurrent because addBaseUrl can run while requests are being routed on other threads; a
     * later addBaseUrl with the same name replaces the URL.
     */
    private final Map<String, HttpUrl> baseUrls = new ConcurrentHashMap<>();
    private final Retrofit retrofit;

    private DiscipleHttp(Context context, Builder builder) {
        // Resolved first because route compares request paths against this base's path; a null
        // base URL makes construction throw.
        defaultBaseUrl = toBaseUrl(builder.baseUrl);
        Cache cache = null;
        // With no context, or a size of 0 or less, the client keeps no cache, and the fallback
        // interceptor then never retries from the cache.
        if (context != null && builder.cacheSize > 0) {
            cache = new Cache(new File(context.getCacheDir(), "disciple-http"), builder.cacheSize);
        }
        // One timeout value covers connect, read and write. The fallback interceptor comes before
        // route so that its cache retry is routed again the same way, and OkHttp's cache step runs
        // after all application interceptors, so it sees that retry.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(builder.timeout, TimeUnit.SECONDS)
                .readTimeout(builder.timeout, TimeUnit.SECONDS)
                .writeTimeout(builder.timeout, TimeUnit.SECONDS)
                .cache(cache)
                .addInterceptor(new FallbackInterceptor(cache != null, builder.cacheInvalidSec, builder.netCrashCallback))
                .addInterceptor(this::route);
        for (Interceptor interceptor : builder.interceptors) {
            client.addInterceptor(interceptor);
        }
        if (builder.debug) {
            // Added last among the application interceptors, so it logs the URL after routing; a
            // call that throws is not logged.
            client.addInterceptor(chain -> {
                Request request = chain.request();
                Response response = chain.proceed(request);
                Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code());
                return response;
            });
        }
        // The wrapper factory is registered before the RxJava2 one so it is asked first; it
        // declines every type but Observable<r<X>>, which Retrofit then offers to the RxJava2
        // factory.
        retrofit = new Retrofit.Builder()
                .baseUrl(defaultBaseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new WrapperCallAdapterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static synchronized void init(Context context, Builder builder) {
        // Only the application context is kept, so the client holds no screen; a null context
        // still works but leaves the client without a cache.
        instance = new DiscipleHttp(context == null ? null : context.getApplicationContext(), builder);
    }

    public static DiscipleHttp getInstance() {
        // Read once into a local so the null check and the return see the same instance even if
        // init runs meanwhile.
        DiscipleHttp http = instance;
        if (http == null) {
            throw new IllegalStateException("DiscipleHttp.init has not run");
        }
        return http;
    }

    public static <S> S create(Class<S> service) {
        // Each call builds a new service proxy from the current instance; a proxy made before a
        // later init keeps using the old client.
        return getInstance().retrofit.create(service);
    }

    public void addBaseUrl(String name, String url) {
        // The URL is checked and given a trailing slash now, so a malformed URL fails here rather
        // than on the first request.
        baseUrls.put(name, toBaseUrl(url));
    }

    private static HttpUrl toBaseUrl(String url) {
        if (url == null) {
            throw new IllegalArgumentException("no base URL");
        }
        // Retrofit and the path joining in route both need the trailing slash: a base ending in
        // /v1 becomes /v1/. HttpUrl.get throws IllegalArgumentException for a string it cannot
        // parse.
        return HttpUrl.get(url.endsWith("/") ? url : url + "/");
    }

    /** Moves a request to its named base URL and then onto the overriding host, if any. */
    private Response route(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // Without the header only the host step below applies, so the URL keeps the default base.
        String name = request.header(BASE_URL_HEADER);
        if (name != null) {
            HttpUrl base = baseUrls.get(name);
            if (base == null) {
                // An unknown name fails the call as an IOException, so the fallback interceptor
                // reports it to the crash callback like a network failure.
                throw new IOException("no base URL named " + name);
            }
            String path = url.encodedPath();
            String defaultPath = defaultBaseUrl.encodedPath();
            // Retrofit has already joined the method's path onto the default base, so that base
            // path is cut off again. Example: default base path /v1/, request path /v1/user/info
            // and named base path /a/ give relative user/info and final path /a/user/info. A path
            // outside the default base only loses its leading slash.
            String relative = path.startsWith(defaultPath) ? path.substring(defaultPath.length()) : path.substring(1);
            url = base.newBuilder()
                    .encodedPath(base.encodedPath() + relative)
                    .encodedQuery(url.encodedQuery())
                    .build();
        }
        // Every request, named or not, passes through AppConfig.pointAtHost; HttpUrl.get throws if
        // the string it returns is not a URL.
        url = HttpUrl.get(AppConfig.pointAtHost(url.toString()));
        // The header is removed here, after its last use, so later interceptors and the server
        // never see it.
        return chain.proceed(request.newBuilder().removeHeader(BASE_URL_HEADER).url(url).build());
    }

    public interface NetCrashCallback {
        void onNetCrashhCallback(Throwable throwable);
    }

    public static class Builder {
        private String baseUrl;
        /**
         * Seconds; 15 unless timeout is set.
         */
        private long timeout = 15;
        private boolean debug;
        private final List<Interceptor> interceptors = new ArrayList<>();
        /**
         * 0 by default, so there is no cache unless cacheSize is set above 0.
         */
        private long cacheSize;
        /**
         * Passed to the fallback interceptor as maxStale; with 0, no staleness beyond the reply's
         * own freshness is accepted.
         */
        private int cacheInvalidSec;
        private NetCrashCallback netCrashCallback;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** Connect, read and write timeout, in seconds. */
        public Builder timeout(long seconds) {
            this.timeout = seconds;
            return this;
        }

        /** Logs each request with its status. */
        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /** Size of the reply cache in bytes; 0 keeps no cache. */
        public Builder cacheSize(long bytes) {
            this.cacheSize = bytes;
            return this;
        }

        /** How old a cached reply may be, in seconds, to answer a GET when the network fails. */
        public Builder cacheInvalidSec(int seconds) {
            this.cacheInvalidSec = seconds;
            return this;
        }

        /** Told about every request that fails on the network. */
        public Builder setNetCrashhCallback(NetCrashCallback callback) {
            this.netCrashCallback = callback;
            return this;
        }
    }

    /** Reports network failures and answers a failed GET from the cache when it can. */
    private static final class FallbackInterceptor implements Interceptor {
        private final boolean cached;
        private final int maxStaleSec;
        private final NetCrashCallback callback;

        FallbackInterceptor(boolean cached, int maxStaleSec, NetCrashCallback callback) {
            this.cached = cached;
            this.maxStaleSec = maxStaleSec;
            this.callback = callback;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            try {
                // Every IOException from the later interceptors or the network ends up in the
                // catch below, including an unknown base URL name from route.
                return chain.proceed(request);
            } catch (IOException e) {
                if (callback != null) {
                    // The callback hears of every failure, including those that a cached reply
                    // then answers; it runs on the thread that runs the call.
                    callback.onNetCrashhCallback(e);
                }
                // Only GETs are retried, since OkHttp's cache stores only GET replies.
                if (!cached || !"GET".equals(request.method())) {
                    throw e;
                }
                // The same request goes through the later interceptors again, but onlyIfCached
                // keeps it off the network; OkHttp answers with status 504 when no usable cached
                // reply exists.
                Response response = chain.proceed(request.newBuilder()
                        .cacheControl(new CacheControl.Builder()
                                .onlyIfCached()
                                .maxStale(maxStaleSec, TimeUnit.SECONDS)
                                .build())
                        .build());
                // A 504 or any other non-success status is closed and the original network error
                // is thrown, so callers see the real failure rather than the cache miss.
                if (!response.isSuccessful()) {
                    response.close();
                    throw e;
                }
                return response;
            }
        }
    }

    /** Adapts service methods that return Observable<r<X>>: the Retrofit Response wrapped in r. */
    private static final class WrapperCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit to ask the next factory; a raw Observable with no type
            // argument is declined too.
            if (getRawType(returnType) != Observable.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            // Example: for Observable<r<User>> the wrapper is r<User>, and body below becomes
            // User.
            Type wrapper = getParameterUpperBound(0, (ParameterizedType) returnType);
            if (getRawType(wrapper) != r.class || !(wrapper instanceof ParameterizedType)) {
                return null;
            }
            Type body = getParameterUpperBound(0, (ParameterizedType) wrapper);
            // Builds Observable<Response<User>> so that the RxJava2 factory, found through
            // nextCallAdapter skipping this factory, does the actual call handling.
            Type plain = new Parameterized(Observable.class, new Parameterized(retrofit2.Response.class, body));
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Observable<retrofit2.Response<Object>>> delegate =
                    (CallAdapter<Object, Observable<retrofit2.Response<Object>>>) retrofit.nextCallAdapter(this, plain, annotations);
            return new CallAdapter<Object, Observable<r<Object>>>() {
                @Override
                public Type responseType() {
                    // The body type comes from the delegate, so Gson converts replies into User
                    // and not into r.
                    return delegate.responseType();
                }

                @Override
                public Observable<r<Object>> adapt(Call<Object> call) {
                    // Each Retrofit Response is wrapped into r as it passes; errors and completion
                    // flow through unchanged.
                    return delegate.adapt(call).map(r::new);
                }
            };
        }
    }

    /**
     * A minimal ParameterizedType with a single argument and no owner, enough for Retrofit to read
     * the raw type and argument of the types built above.
     */
    private static final class Parameterized implements ParameterizedType {
        private final Type raw;
        private final Type argument;

        Parameterized(Type raw, Type argument) {
            this.raw = raw;
            this.argument = argument;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{argument};
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
