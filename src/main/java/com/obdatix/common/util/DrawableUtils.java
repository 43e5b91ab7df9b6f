package com.obdatix.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DrawableUtils {

    /** A rounded outline with a transparent inside. */
    public static GradientDrawable setBackGroundWithoutFill(int strokeWidth, int radius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** True when some part of the shown view lies on the screen. */
    public static boolean isInScreen(View view, Context context) {
        if (view == null || context == null || !view.isShown()) {
            return false;
        }
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        Rect screen = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return screen.intersects(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** True when some part of the view shows inside the list's visible area. */
    public static boolean isInRecyclerView(View view, RecyclerView recyclerView) {
        if (view == null || recyclerView == null || !view.isShown()) {
            return false;
        }
        Rect listRect = new Rect();
        if (!recyclerView.getGlobalVisibleRect(listRect)) {
            return false;
        }
        Rect viewRect = new Rect();
        return view.getGlobalVisibleRect(viewRect) && Rect.intersects(listRect, viewRect);
    }
}
