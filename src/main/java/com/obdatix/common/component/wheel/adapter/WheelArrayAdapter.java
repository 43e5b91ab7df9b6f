package com.obdatix.common.component.wheel.adapter;

import android.content.Context;

/**
 * The items of a wheel, shown by their text.
 */
public class WheelArrayAdapter<T> {

    private final T[] items;

    public WheelArrayAdapter(Context context, T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        return String.valueOf(items[index]);
    }
}
