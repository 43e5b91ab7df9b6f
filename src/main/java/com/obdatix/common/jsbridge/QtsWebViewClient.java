/*
 * Passes a web view's link and page events to one optional screen listener. "tel:" links are
 * consumed and handed to the listener, while any other link returns false so the web view loads it
 * itself. Page start and finish are forwarded after the base class has run, and on finish a usable
 * document title is sent before the finish call. With no listener set, tel links are still
 * consumed and nothing else happens.
 */
package com.obdatix.common.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps page links inside the web view, hands "tel:" links to the screen, and tells the screen
 * when a page starts and finishes (with the page's title).
 */
public class QtsWebViewClient extends WebViewClient {

    public interface WebViewListener {

        void onPageStart(WebView view, String url, Bitmap favicon);

        void onPageFinish();

        void onCallPhone(String phoneNumber);

        void setNTitle(String title);
    }

    private final WebView webView;
    private final Context context;
    private WebViewListener listener;

    public QtsWebViewClient(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The whole url, scheme included, goes to onCallPhone; for example "tel:123" arrives as
        // "tel:123", not "123".
        if (url != null && url.startsWith("tel:")) {
            if (listener != null) {
                listener.onCallPhone(url);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (listener != null) {
            listener.onPageStart(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            String title = view.getTitle();
            // Only a non-empty title that differs from the url reaches setNTitle; onPageFinish is
            // called either way.
            if (title != null && !title.isEmpty() && !title.equals(url)) {
                listener.setNTitle(title);
            }
            listener.onPageFinish();
        }
    }
}
