/*
 * Gives each bridge method a typed entry. The raw JSON params are read with Gson into the
 * subclass's bean class and handed to the typed onCall. Missing params yield a fresh bean from the
 * no-argument constructor, so subclasses get a non-null bean. Malformed JSON, or a bean class that
 * can't be built, is answered with code -1 "params error" and the subclass is not called. reply
 * wraps every answer in a ResponseMessage sent as JSON.
 */
package com.obdatix.common.jsbridge.handlerIm;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdatix.jsbridge.Subscriber;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * A subscriber whose params are read into a bean of type T; params that can't be read are
 * answered with code -1.
 */
public abstract class BaseSubscribe<T> implements Subscriber {

    protected static final Gson GSON = new Gson();
    private final String method;
    private final Class<T> beanClass;

    protected BaseSubscribe(String method, Class<T> beanClass) {
        this.method = method;
        this.beanClass = beanClass;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void onCall(String params, CallBackFunction callback) {
        T bean;
        try {
            // Gson returns null for an empty string, so "" and null params both fall through to
            // the default bean.
            bean = params == null ? null : GSON.fromJson(params, beanClass);
        } catch (JsonSyntaxException e) {
            reply(callback, -1, "params error", null);
            return;
        }
        if (bean == null) {
            try {
                bean = beanClass.newInstance();
            } catch (ReflectiveOperationException e) {
                reply(callback, -1, "params error", null);
                return;
            }
        }
        onCall(bean, callback);
    }

    protected abstract void onCall(T bean, CallBackFunction callback);

    protected static void reply(CallBackFunction callback, int code, String msg, Object data) {
        ResponseMessage message = new ResponseMessage();
        message.setCode(code);
        message.setMsg(msg);
        message.setData(data);
        callback.onCallBack(GSON.toJson(message));
    }
}
