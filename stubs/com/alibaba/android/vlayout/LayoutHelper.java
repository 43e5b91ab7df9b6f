// Stand-in for vlayout's LayoutHelper (the served vlayout is built on the support library, not
// AndroidX): how a section of a DelegateAdapter lays out its items, as columns per row.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    /** Items a row. */
    public abstract int getSpanCount();
}
