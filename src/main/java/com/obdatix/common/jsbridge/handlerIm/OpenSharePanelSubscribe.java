/*
 * Ignores any params and asks the listener to open its share panel. openSharePannel gets the
 * callback and is the one to answer the page.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.JsBridgeListener;

/**
 * The page's "openSharePanel" call.
 */
public class OpenSharePanelSubscribe extends BaseSubscribe<Object> {

    private final JsBridgeListener listener;

    public OpenSharePanelSubscribe(JsBridgeListener listener) {
        super("openSharePanel", Object.class);
        this.listener = listener;
    }

    @Override
    protected void onCall(Object bean, CallBackFunction callback) {
        listener.openSharePannel(callback);
    }
}
