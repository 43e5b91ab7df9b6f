/*
 * setPages stores the holder creator and list, resets to page 0 and rebuilds the dots; the adapter
 * then inflates each page through the creator. A page counts as selected only through selectPage,
 * which both the idle scroll callback and the turning runnable call; it updates currentItem,
 * redraws the dots and tells the page-change listener. The turning flag and the posted runnable
 * are shared by startTurning, stopTurning, touch handling and detach, which together decide when
 * the next automatic turn is pending.
 */
package com.obdatix.common.view.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.view.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

import lib.app.common.widget.banner.holder.BannerHolderCreator;
import lib.app.common.widget.banner.listener.OnBannerItemClickListener;
import lib.app.common.widget.banner.listener.OnBannerPageChangeListener;

/**
 * A banner: pages side by side in a horizontal list that snaps one page at a time, a row of dots
 * under them (unselected and selected images from setPageIndicator), and turning to the next page
 * every 3 seconds between startTurning and stopTurning (after the last comes the first; a touch
 * holds it).
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * Used both as the first delay after startTurning and as the gap between later turns.
     */
    private static final long TURN_MS = 3000L;

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicatorLayout;
    private final PageAdapter adapter = new PageAdapter();
    private List<T> pages = new ArrayList<>();
    private BannerHolderCreator holderCreator;
    private int[] indicatorRes;
    /**
     * Changes only through selectPage, or the direct reset to 0 in setPages, which does not notify
     * the listener.
     */
    private int currentItem;
    /**
     * Remembers that startTurning is in force, so a finger lifting restarts turning only when the
     * caller wanted it; a touch never clears it.
     */
    private boolean turning;
    private OnBannerItemClickListener onItemClickListener;
    private OnBannerPageChangeListener onPageChangeListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing moves, yet the runnable still reposts itself every 3
            // seconds until it is removed.
            if (pages.size() > 1) {
                // Wraps round: with 4 pages and currentItem 3, (3 + 1) % 4 gives 0. Selecting
                // before scrolling moves the dots at once; when the smooth scroll settles, the
                // idle callback finds the same index and selectPage returns early.
                int next = (currentItem + 1) % pages.size();
                selectPage(next);
                pager.smoothScrollToPosition(next);
            }
            postDelayed(this, TURN_MS);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        // Makes flings stop on a page boundary; findSnapView later reports which page ended up in
        // view.
        snapHelper.attachToRecyclerView(pager);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only a scroll at rest picks the page, so pages passed mid-drag do not flicker
                // the dots or the listener.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        selectPage(layoutManager.getPosition(snapView));
                    }
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
        // The dots are added after the pager, so they are drawn over the bottom of the pages.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp(8);
        addView(indicatorLayout, indicatorParams);
    }

    public void setPages(BannerHolderCreator holderCreator, List<T> pages) {
        this.holderCreator = holderCreator;
        // The caller's list is kept as the same object, not copied; null becomes an empty list so
        // size checks elsewhere never fail.
        this.pages = pages == null ? new ArrayList<T>() : pages;
        currentItem = 0;
        adapter.notifyDataSetChanged();
        // Jumps back without animation so the view matches currentItem 0.
        pager.scrollToPosition(0);
        updateIndicator();
    }

    public void setPageIndicator(int[] indicatorRes) {
        this.indicatorRes = indicatorRes;
        updateIndicator();
    }

    public void setOnItemClickListener(OnBannerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnPageChangeListener(OnBannerPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public void setBannerNestScrollEnable(boolean enable) {
        pager.setNestedScrollingEnabled(enable);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void startTurning() {
        turning = true;
        // Removing first keeps repeated calls from stacking several timers that would turn pages
        // faster than every 3 seconds.
        removeCallbacks(turn);
        postDelayed(turn, TURN_MS);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down cancels the pending turn so the page does not move under it; lifting
            // or cancelling restarts a full 3-second wait, but only if turning is on.
            removeCallbacks(turn);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && turning) {
            startTurning();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nothing posts the runnable again when the view is reattached; only startTurning or the
        // end of a touch while turning is set does.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void selectPage(int index) {
        // Ignoring the current index makes onPageSelected fire only on a real change; out-of-range
        // indices, such as after the list shrank, are dropped.
        if (index == currentItem || index < 0 || index >= pages.size()) {
            return;
        }
        currentItem = index;
        updateIndicator();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(index);
        }
    }

    private void updateIndicator() {
        indicatorLayout.removeAllViews();
        // Index 0 is the unselected image and index 1 the selected one, so fewer than two entries
        // shows no dots at all.
        if (indicatorRes == null || indicatorRes.length < 2) {
            return;
        }
        // Rebuilt from scratch on every change: one 6dp dot per page with 3dp on each side, so
        // each dot takes 12dp of the row.
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(indicatorRes[i == currentItem ? 1 : 0]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.75, dp(6) is 16.5 + 0.5, giving 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reached only after setPages has set holderCreator, since getItemCount reports 0
            // until then.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(holderCreator.getLayoutId(), parent, false);
            final Holder holder = holderCreator.createHolder(itemView);
            itemView.setOnClickListener(v -> {
                // Read at click time rather than bind time because rows are recycled; NO_POSITION,
                // seen while an update is pending, sends no click.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            });
            return holder;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(Holder holder, int position) {
            // Holder is used without its type argument, so the page item is passed through
            // unchecked.
            holder.updateUI(pages.get(position));
        }

        @Override
        public int getItemCount() {
            return holderCreator == null ? 0 : pages.size();
        }
    }
}
