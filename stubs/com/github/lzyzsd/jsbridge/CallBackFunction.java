// Stand-in for the web-view JS bridge's reply callback: hands a JSON string back to the page.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
