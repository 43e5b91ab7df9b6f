package com.obdatix.common.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.MessageDispatcher;

/**
 * Calls under any other handler name: each also goes to the subscriber of its method.
 */
public class DefaultMessageHandler implements BridgeHandler {

    private final MessageDispatcher dispatcher;

    public DefaultMessageHandler(MessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        dispatcher.dispatch(data, function);
    }
}
