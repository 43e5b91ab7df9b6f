// Stand-in for the web-view JS bridge's handler type: answers one named call of the page.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
