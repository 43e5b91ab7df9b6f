/*
 * Behaves exactly like WheelArrayAdapter; its constructor only passes both arguments on.
 */
package com.obdatix.common.component.wheel.adapter;

import android.content.Context;

/**
 * Another name for WheelArrayAdapter.
 */
public class ArrayWheelAdapter<T> extends WheelArrayAdapter<T> {

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, items);
    }
}
