package com.obdatix.common.jsbridge.handlerIm;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The page's "setStartEvent" call: {"event": text} is kept for the next page that asks for it
 * with "getStartEvent".
 */
public class SetStartEventSubscribe extends BaseSubscribe<SetStartEventSubscribe.Params> {

    static final String PREFS = "web_start_event";
    static final String KEY = "event";

    public static class Params {
        String event;
    }

    private final Context context;

    public SetStartEventSubscribe(Context context) {
        super("setStartEvent", Params.class);
        this.context = context;
    }

    @Override
    protected void onCall(Params bean, CallBackFunction callback) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, bean.event).apply();
        reply(callback, 0, null, null);
    }
}
