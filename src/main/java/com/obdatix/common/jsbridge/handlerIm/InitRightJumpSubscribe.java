/*
 * Passes the page's label, url and show flag for the right-hand title button to the listener's
 * initRightJump. That method answers the page itself; no reply is sent here.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.common.jsbridge.JsBridgeListener;
import com.obdatix.common.jsbridge.bean.JumpBean;

/**
 * The page's "initRightJump" call.
 */
public class InitRightJumpSubscribe extends BaseSubscribe<JumpBean> {

    private final JsBridgeListener listener;

    public InitRightJumpSubscribe(JsBridgeListener listener) {
        super("initRightJump", JumpBean.class);
        this.listener = listener;
    }

    @Override
    protected void onCall(JumpBean bean, CallBackFunction callback) {
        listener.initRightJump(bean, callback);
    }
}
