package com.obdatix.common.commonadapter.dataEngine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row holder told when its row comes onto the window (attachWindow, then callbackExposure) and
 * when it leaves (detachWindow), for rows that trace or animate by themselves.
 */
public abstract class DataEngineCallbackHolder<T> extends DataEngineSimpleHolder<T> {

    public DataEngineCallbackHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                attachWindow();
                callbackExposure();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                detachWindow();
            }
        });
    }

    public void attachWindow() {
    }

    public void detachWindow() {
    }

    public void callbackExposure() {
    }
}
