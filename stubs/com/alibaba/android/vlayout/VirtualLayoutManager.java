// Stand-in for vlayout's VirtualLayoutManager: a vertical grid whose rows the DelegateAdapter's
// sections split into their own number of columns.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {

    /** Divisible by every column count from 1 to 6. */
    static final int SPANS = 60;

    public VirtualLayoutManager(Context context) {
        super(context, SPANS);
    }

    public VirtualLayoutManager(Context context, int orientation) {
        super(context, SPANS, orientation, false);
    }
}
