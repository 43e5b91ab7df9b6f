/*
 * Passes the share content read from the page to the listener's initShareInfo. The listener owns
 * the reply, and fields the page left out arrive as null or false.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.JsBridgeListener;
import com.obdatix.common.jsbridge.bean.ShareBean;

/**
 * The page's "initShareInfo" call.
 */
public class InitShareInfoSubscribe extends BaseSubscribe<ShareBean> {

    private final JsBridgeListener listener;

    public InitShareInfoSubscribe(JsBridgeListener listener) {
        super("initShareInfo", ShareBean.class);
        this.listener = listener;
    }

    @Override
    protected void onCall(ShareBean bean, CallBackFunction callback) {
        listener.initShareInfo(bean, callback);
    }
}
