/*
 * Runs the login interceptor set by init on a request that is never sent and returns the headers
 * of the request it passes on. CapturingChain stands in for the network: it records that request
 * and answers with an empty 200, so nothing leaves the device. The headers go back to Flutter
 * under data.headers with CODE_OK. Before init, or when the url is malformed or the interceptor
 * throws IOException, an error reply with a message goes back instead.
 */
package base.flutter.subscriber;

import com.qtshe.flutterbridgeplugin.message.ResponseMessage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import platform.bridge.FlutterBridge;
import platform.bridge.subscribe.Subscriber;

/**
 * Answers Flutter's "requestHttpInfo": the headers that the native login interceptor adds to a
 * request, so Flutter's own requests carry the same login state. The interceptor runs on a request
 * that is never sent; argument "url" names it (default http://localhost/).
 */
public class HttpInfoSubscriber implements Subscriber {

    /**
     * Volatile so a value set by init is seen by onCall on another thread; onCall reads it once
     * into current.
     */
    private volatile Interceptor interceptor;

    public void init(Interceptor loginInterceptor) {
        interceptor = loginInterceptor;
    }

    @Override
    public void onCall(Map<String, Object> arguments, FlutterBridge.ResultCallback callback) {
        ResponseMessage reply;
        Interceptor current = interceptor;
        if (current == null) {
            reply = FlutterBridge.message(FlutterBridge.CODE_ERROR, "http info not set up");
        } else {
            Object url = arguments.get("url");
            try {
                // A malformed url string makes the builder throw IllegalArgumentException, which
                // is caught below and returned as an error.
                Request request = new Request.Builder()
                        .url(url instanceof String ? (String) url : "http://localhost/")
                        .build();
                CapturingChain chain = new CapturingChain(request);
                // The interceptor's response is ignored; only the request it handed to proceed
                // matters.
                current.intercept(chain);
                Map<String, String> headers = new HashMap<>();
                for (String name : chain.sent.headers().names()) {
                    // header(name) gives the last value, so a repeated header keeps only its last
                    // value.
                    headers.put(name, chain.sent.header(name));
                }
                Map<String, Object> data = new HashMap<>();
                data.put("headers", headers);
                reply = FlutterBridge.message(FlutterBridge.CODE_OK, "ok");
                reply.setData(data);
            } catch (IOException | IllegalArgumentException e) {
                reply = FlutterBridge.message(FlutterBridge.CODE_ERROR, e.getMessage());
            }
        }
        // With a null callback the reply is built and dropped.
        if (callback != null) {
            callback.onResult(reply);
        }
    }

    /**
     * Keeps the request that the interceptor passes on and answers it with an empty 200.
     */
    private static final class CapturingChain implements Interceptor.Chain {

        private final Request request;
        /**
         * Starts as the original request, so if the interceptor never calls proceed, its unchanged
         * headers are returned.
         */
        private Request sent;

        CapturingChain(Request request) {
            this.request = request;
            this.sent = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request next) {
            // Each call overwrites the last, so when the interceptor proceeds twice the second
            // request's headers are reported.
            sent = next;
            return new Response.Builder()
                    .request(next)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .body(ResponseBody.create(null, ""))
                    .build();
        }

        @Override
        public Connection connection() {
            // There is no connection or call behind this chain; an interceptor that uses them gets
            // null.
            return null;
        }

        @Override
        public Call call() {
            return null;
        }

        @Override
        public int connectTimeoutMillis() {
            // Timeouts read as 0, and the with-methods ignore their values and return this same
            // chain.
            return 0;
        }

        @Override
        public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public int readTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) {
            return this;
        }

        @Override
        public int writeTimeoutMillis() {
            return 0;
        }

        @Override
        public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) {
            return this;
        }
    }
}
