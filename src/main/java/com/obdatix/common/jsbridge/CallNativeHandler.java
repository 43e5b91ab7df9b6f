package com.obdatix.common.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.MessageDispatcher;

/**
 * The page's "callNative" calls: each goes to the subscriber of its method.
 */
public class CallNativeHandler implements BridgeHandler {

    private final MessageDispatcher dispatcher;

    public CallNativeHandler(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        dispatcher.dispatch(data, function);
    }
}
