/*
 * Places children left to right and starts a new row when the next child would pass the inner
 * width. The same gap separates children within a row and rows from each other. onMeasure and
 * onLayout apply the same wrapping rule, so the measured height matches where children end up.
 * setTagDatas rebuilds the layout with one styled TextView per tag.
 */
package com.obdatix.common.commonwidget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A job's tags as small labels, placed in rows that wrap at the layout's width.
 */
public class TagMuliteLayout extends ViewGroup {
    /**
     * The gap is 6dp, for example 18px at density 3. It is also the basis of the label padding:
     * 18px on the sides and 6px at the top and bottom.
     */
    private final int gap;

    public TagMuliteLayout(Context context) {
        this(context, null);
    }

    public TagMuliteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    public void setTagDatas(List<String> tags) {
        removeAllViews();
        // A null list leaves the layout empty, the same as an empty list.
        if (tags == null) {
            return;
        }
        for (String tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(tag);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            label.setTextColor(0xFF666666);
            label.setBackgroundColor(0xFFF2F2F2);
            label.setPadding(gap, gap / 3, gap, gap / 3);
            addView(label);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // With width 300, gap 18 and three 100px tags, x becomes 118, then 236; the third tag
            // needs 336 > 300, so it wraps. The x > 0 check puts a child wider than the row alone
            // on its row instead of leaving an empty row first. An unspecified width never wraps.
            if (bounded && x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += w + gap;
            // The trailing gap after the last child in a row is not counted in widest.
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // A bounded spec takes its full size; an unbounded one takes the widest row plus padding.
        // The height is every full row plus its gap, plus the last row and the padding.
        int width = bounded ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Uses the width actually assigned, which has to match the measured width for the rows
            // to break at the same children as in onMeasure.
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + child.getMeasuredHeight());
            x += w + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
