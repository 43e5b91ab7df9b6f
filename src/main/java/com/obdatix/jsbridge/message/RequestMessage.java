package com.obdatix.jsbridge.message;

import com.google.gson.JsonElement;

/**
 * A page's bridge call, as JSON: {"method": "getUserInfo", "params": {...}}.
 */
public class RequestMessage {
    private String method;
    private JsonElement params;

    public String getMethod() {
        return method;
    }

    public JsonElement getParams() {
        return params;
    }
}
