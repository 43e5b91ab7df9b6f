/*
 * Passes the page's refresh flag to the listener, then answers code 0 at once. The listener's
 * refresh takes no callback, so it cannot reply.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.JsBridgeListener;
import com.obdatix.common.jsbridge.bean.RefreshBean;

/**
 * The page's "refresh" call.
 */
public class RefreshSubscribe extends BaseSubscribe<RefreshBean> {

    private final JsBridgeListener listener;

    public RefreshSubscribe(JsBridgeListener listener) {
        super("refresh", RefreshBean.class);
        this.listener = listener;
    }

    @Override
    protected void onCall(RefreshBean bean, CallBackFunction callback) {
        listener.refresh(bean);
        reply(callback, 0, null, null);
    }
}
