package com.galrarel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under the guide pages.
 */
public class DotView extends View {
    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
