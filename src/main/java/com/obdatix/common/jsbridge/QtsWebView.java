package com.obdatix.common.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A web view with a JS bridge: the page calls window.QtsBridge.send(handlerName, data, callbackId)
 * and gets the reply through window.QtsBridgeReply(callbackId, replyJson). Calls to a handler name
 * not registered go to the default handler. Only a page on an origin that the app itself loaded
 * reaches the handlers, on the main thread; a page reached through a link to another origin gets no
 * answer.
 */
public class QtsWebView extends WebView {

    public static final String INTERFACE_NAME = "QtsBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;
    private final Set<String> appOrigins = new HashSet<>();

    public QtsWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public QtsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new JsInterface(), INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    @Override
    public void loadUrl(String url) {
        String origin = origin(url);
        if (origin != null) {
            appOrigins.add(origin);
        }
        super.loadUrl(url);
    }

    private static String origin(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        return uri == null || uri.getHost() == null ? null : uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort();
    }

    /** The object the page sees as window.QtsBridge. */
    public class JsInterface {

        @JavascriptInterface
        public void send(String handlerName, String data, final String callbackId) {
            post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                if (handler == null || !appOrigins.contains(origin(getUrl()))) {
                    return;
                }
                handler.handler(data, reply -> post(() -> evaluateJavascript("window.QtsBridgeReply("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(reply) + ")", null)));
            });
        }
    }
}
