package com.obdatix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line marquee over a list: two rows of the subclass's layout, currentView shown and nextView
 * held back, turning to the next item every 3 seconds while attached (after the last comes the
 * first). Subclasses fill the rows from the list and the index; some call these dataList and
 * currentIndex with the hooks updateItemViews and resetViews, others items and position with
 * updateMarqueeItems and onReset, so both names are kept in step here.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseMarqueeView extends FrameLayout {

    private static final long TURN_MS = 3000L;

    protected View currentView;
    protected View nextView;
    protected final List dataList = new ArrayList();
    protected final List items = dataList;
    protected int currentIndex;
    protected int position;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            show((currentIndex + 1) % dataList.size());
            scheduleTurn();
        }
    };

    public BaseMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        nextView = LayoutInflater.from(context).inflate(getLayoutId(), this, false);
        nextView.setVisibility(GONE);
        addView(currentView);
        addView(nextView);
    }

    protected abstract int getLayoutId();

    protected void updateItemViews() {
    }

    protected void updateMarqueeItems() {
    }

    protected void resetViews() {
    }

    protected void onReset() {
    }

    /**
     * Replaces the items and shows the first one.
     */
    public void setData(List<?> data) {
        removeCallbacks(turn);
        dataList.clear();
        if (data != null) {
            dataList.addAll(data);
        }
        resetViews();
        onReset();
        show(0);
        scheduleTurn();
    }

    private void show(int index) {
        currentIndex = index;
        position = index;
        updateItemViews();
        updateMarqueeItems();
    }

    private void scheduleTurn() {
        removeCallbacks(turn);
        if (dataList.size() > 1 && isAttachedToWindow()) {
            postDelayed(turn, TURN_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
