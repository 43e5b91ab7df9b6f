/*
 * Hands the page's show-or-hide request for the header to the screen's listener. The listener must
 * answer the page through the callback itself, since nothing here replies.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.JsBridgeListener;
import com.obdatix.common.jsbridge.bean.DisplayHeadBean;

/**
 * The page's "displayHead" call.
 */
public class DisplayHeadSubscribe extends BaseSubscribe<DisplayHeadBean> {

    private final JsBridgeListener listener;

    public DisplayHeadSubscribe(JsBridgeListener listener) {
        super("displayHead", DisplayHeadBean.class);
        this.listener = listener;
    }

    @Override
    protected void onCall(DisplayHeadBean bean, CallBackFunction callback) {
        listener.displayHead(bean, callback);
    }
}
