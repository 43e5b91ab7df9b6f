package com.obdatix.common.commonadapter.dataEngine;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.common.dataengine.bean.TraceData;

import app.base.common.trace.event.TraceUtil;

/**
 * A row holder that traces its own exposure: once registerHolderView(trace) has been called, the
 * trace is sent as an exposure event each time the row comes onto the window (and at once if it is
 * already there).
 */
public abstract class DataEngineSimpleHolder<T> extends ItemViewHolder<T> {

    private TraceData holderTrace;

    public DataEngineSimpleHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                TraceUtil.traceExposureEvent(holderTrace);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void registerHolderView(TraceData trace) {
        holderTrace = trace;
        if (itemView.isAttachedToWindow()) {
            TraceUtil.traceExposureEvent(trace);
        }
    }
}
