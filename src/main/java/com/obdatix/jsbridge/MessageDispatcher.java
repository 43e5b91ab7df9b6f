/*
 * Maps method names to subscribers and routes each JSON call from a page to the matching one; the
 * reply goes back through the callback, either from the subscriber or from here.
 */
package com.obdatix.jsbridge;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each call to the subscriber of its method; an unknown method or unreadable call is
 * answered with code -1.
 */
public class MessageDispatcher {

    /**
     * Gson is thread-safe, so one instance serves every dispatcher.
     */
    private static final Gson GSON = new Gson();
    private final Map<String, Subscriber> subscribers = new HashMap<>();

    public void subscribe(Subscriber subscriber) {
        // One subscriber per method name: subscribing a second one for the same name replaces the
        // first.
        subscribers.put(subscriber.getMethod(), subscriber);
    }

    public void dispatch(String data, CallBackFunction callback) {
        RequestMessage request;
        try {
            request = GSON.fromJson(data, RequestMessage.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON is treated like an unknown method; Gson also yields null for an empty
            // string.
            request = null;
        }
        Subscriber subscriber = request == null || request.getMethod() == null ? null : subscribers.get(request.getMethod());
        if (subscriber == null) {
            ResponseMessage reply = new ResponseMessage();
            reply.setCode(-1);
            reply.setMsg("unknown method");
            callback.onCallBack(GSON.toJson(reply));
            return;
        }
        // params reaches the subscriber as JSON text: an object stays an object string and a
        // string param keeps its quotes; a missing or JSON null params gives null.
        String params = request.getParams() == null || request.getParams().isJsonNull() ? null : request.getParams().toString();
        subscriber.onCall(params, callback);
    }
}
