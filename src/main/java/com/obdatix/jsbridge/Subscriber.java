package com.obdatix.jsbridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Answers the page's calls of one method name; params is the call's "params" JSON (may be null).
 */
public interface Subscriber {

    String getMethod();

    void onCall(String params, CallBackFunction callback);
}
