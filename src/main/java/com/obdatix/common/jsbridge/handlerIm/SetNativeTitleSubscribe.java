/*
 * Forwards the title the page asks for to the listener's setNativeTitle. A missing title arrives
 * as null in the bean, and the listener answers the page through the callback.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.JsBridgeListener;
import com.obdatix.common.jsbridge.bean.NativeTitleBean;

/**
 * The page's "setNativeTitle" call.
 */
public class SetNativeTitleSubscribe extends BaseSubscribe<NativeTitleBean> {

    private final JsBridgeListener listener;

    public SetNativeTitleSubscribe(JsBridgeListener listener) {
        super("setNativeTitle", NativeTitleBean.class);
        this.listener = listener;
    }

    @Override
    protected void onCall(NativeTitleBean bean, CallBackFunction callback) {
        listener.setNativeTitle(bean, callback);
    }
}
