/*
 * Ignores the params and leaves the whole call to the listener's showLogin. showLogin answers
 * through the callback, possibly only after the user has logged in.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.JsBridgeListener;

/**
 * The page's "getUserInfo" call.
 */
public class GetUserInfoSubScribe extends BaseSubscribe<Object> {

    private final JsBridgeListener listener;

    public GetUserInfoSubScribe(JsBridgeListener listener) {
        super("getUserInfo", Object.class);
        this.listener = listener;
    }

    @Override
    protected void onCall(Object bean, CallBackFunction callback) {
        listener.showLogin(callback);
    }
}
