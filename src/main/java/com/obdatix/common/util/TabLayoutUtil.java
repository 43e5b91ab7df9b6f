package com.obdatix.common.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

/**
 * Narrows the TabLayout indicator: each tab gets left and right margins (in dp), so the indicator,
 * drawn under the tab view, is as wide as what is left.
 */
public class TabLayoutUtil {

    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        LinearLayout strip = tabStrip(tabs);
        if (strip == null) {
            return;
        }
        int left = DensityUtils.dp2px(context, leftDip);
        int right = DensityUtils.dp2px(context, rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /** The tab strip: the only child of the TabLayout, found by field as a fallback. */
    private static LinearLayout tabStrip(TabLayout tabs) {
        if (tabs == null) {
            return null;
        }
        if (tabs.getChildCount() > 0 && tabs.getChildAt(0) instanceof LinearLayout) {
            return (LinearLayout) tabs.getChildAt(0);
        }
        for (String name : new String[]{"slidingTabIndicator", "mTabStrip"}) {
            try {
                Field field = TabLayout.class.getDeclaredField(name);
                field.setAccessible(true);
                Object strip = field.get(tabs);
                if (strip instanceof LinearLayout) {
                    return (LinearLayout) strip;
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // try the next name
            }
        }
        return null;
    }
}
