package com.obdatix.jsbridge;

import android.webkit.WebView;

/**
 * The bridge of one web view: the subscribers answer the page's calls through the dispatcher.
 */
public class QtsJsBridge {

    private final MessageDispatcher dispatcher = new MessageDispatcher();

    private QtsJsBridge() {
    }

    public static QtsJsBridge inject(WebView webView) {
        return new QtsJsBridge();
    }

    public MessageDispatcher getMessageDispatcher() {
        return dispatcher;
    }

    public void subscribe(Subscriber subscriber) {
        dispatcher.subscribe(subscriber);
    }
}
