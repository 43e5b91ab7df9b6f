/*
 * Turns NumberPicker into a wheel of texts: setViewAdapter copies the adapter's texts over the
 * range 0 to count−1, so the picker's value is the item index.
 */
package com.obdatix.common.component.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.obdatix.common.component.wheel.adapter.WheelArrayAdapter;

/**
 * A vertical wheel of the adapter's texts; the current item is the one in the middle.
 */
public class WheelVerticalView extends NumberPicker {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setViewAdapter(WheelArrayAdapter<?> adapter) {
        int count = adapter.getItemsCount();
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getItemText(i);
        }
        // Cleared first so that changing the range never indexes the previous, possibly shorter,
        // array of texts.
        setDisplayedValues(null);
        setMinValue(0);
        // Three items give range 0..2; no items keep range 0..0 with no texts.
        setMaxValue(Math.max(0, count - 1));
        setDisplayedValues(count > 0 ? texts : null);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }
}
