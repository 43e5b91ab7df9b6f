/*
 * Reads a DisplayHeadBean's show flag for the share button and passes it to the listener's
 * disPlayShareBtn. That method is left to answer the page through the callback.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.JsBridgeListener;
import com.obdatix.common.jsbridge.bean.DisplayHeadBean;

/**
 * The page's "displayShareBtn" call.
 */
public class DisplayShareBtnSubscribe extends BaseSubscribe<DisplayHeadBean> {

    private final JsBridgeListener listener;

    public DisplayShareBtnSubscribe(JsBridgeListener listener) {
        super("displayShareBtn", DisplayHeadBean.class);
        this.listener = listener;
    }

    @Override
    protected void onCall(DisplayHeadBean bean, CallBackFunction callback) {
        listener.disPlayShareBtn(bean, callback);
    }
}
