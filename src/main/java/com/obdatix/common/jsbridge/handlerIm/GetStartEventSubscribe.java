/*
 * Answers the page with code 0 and the event text that setStartEvent last stored in shared
 * preferences, so it survives app restarts. The params are ignored, and the data is null when
 * nothing was stored.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The page's "getStartEvent" call: answers with the event last kept by "setStartEvent" (or null).
 */
public class GetStartEventSubscribe extends BaseSubscribe<Object> {

    private final Context context;

    public GetStartEventSubscribe(Context context) {
        super("getStartEvent", Object.class);
        this.context = context;
    }

    @Override
    protected void onCall(Object bean, CallBackFunction callback) {
        String event = context.getSharedPreferences(SetStartEventSubscribe.PREFS, Context.MODE_PRIVATE)
                .getString(SetStartEventSubscribe.KEY, null);
        reply(callback, 0, null, event);
    }
}
