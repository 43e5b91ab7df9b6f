/*
 * Horizontal scroll view holding a single LinearLayout strip of tab containers. setupWithViewPager
 * binds a pager and its adapter. populate builds a Tab per page from the adapter's titles, and
 * layoutTabs places their containers in the strip according to the tab mode. select keeps the
 * selected tab, its bold typeface and the listener calls in step with the pager's page. Taps on a
 * tab go through the pager, whose page callback calls select, so the pager stays the source of the
 * current page.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's tab strip: one tab per page title of the ViewPager it is set up with, the current page
 * selected. Each tab is a text view ({@link Tab#getView()}), or a custom view set on it. Tab mode 0
 * scrolls (tabs as wide as their text, {@link #tabSpacing} apart); mode 1 fills the width.
 */
public class QTabLayout extends HorizontalScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its title, its text view and, once set, its custom view. */
    public final class Tab {
        /**
         * Holds the text view and, later, any custom view. This container is what the strip lays
         * out and what receives taps.
         */
        private final LinearLayout container;
        private final TextView view;
        private View customView;
        private final int position;

        Tab(CharSequence text, int position) {
            this.position = position;
            container = new LinearLayout(getContext());
            container.setGravity(Gravity.CENTER);
            view = new TextView(getContext());
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            container.addView(view);
            // Tapping the selected tab only reports a reselect. Tapping another tab moves the
            // pager and lets its page callback do the selecting. Without a pager, a tap on an
            // unselected tab does nothing.
            container.setOnClickListener(v -> {
                if (selected == this) {
                    select(this.position);
                } else if (viewPager != null) {
                    viewPager.setCurrentItem(this.position);
                }
            });
        }

        public TextView getView() {
            return view;
        }

        public CharSequence getText() {
            return view.getText();
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public boolean isSelected() {
            return selected == this;
        }

        /**
         * Replaces any earlier custom view and hides the text view. Selection still changes the
         * typeface only on the text view, so the custom view's look is left to the listeners.
         */
        public Tab setCustomView(int layoutResId) {
            if (customView != null) {
                container.removeView(customView);
            }
            customView = LayoutInflater.from(getContext()).inflate(layoutResId, container, false);
            view.setVisibility(View.GONE);
            container.addView(customView);
            return this;
        }
    }

    /** Space between tabs in scrolling mode, in pixels. */
    public int tabSpacing;

    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    /**
     * The tab last passed to onTabSelected. It is null before the first selection and right after
     * a rebuild.
     */
    private Tab selected;
    private int tabMode = 1;

    /**
     * Every tab is rebuilt whenever the adapter reports a change, so custom views set on the old
     * tabs are lost.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };

    /**
     * The pager's page selection, whether from a swipe or a tab tap, is what drives select.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public QTabLayout(Context context) {
        this(context, null);
    }

    public QTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        // Adding the same listener twice keeps one entry, so it is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** 0: scrolling, 1: fixed (tabs share the width). */
    public void setTabMode(int mode) {
        tabMode = mode;
        // Fixed mode stretches the strip to the viewport so the weighted tabs can share its width.
        // The tabs are then laid out again at once.
        setFillViewport(mode == 1);
        layoutTabs();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // An out-of-range index gives null instead of throwing; select relies on this.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** Shows the pager's titles and follows its page; the adapter's changes rebuild the tabs. */
    public void setupWithViewPager(ViewPager pager) {
        // The old pager and adapter are unhooked first, so they no longer rebuild or reselect
        // these tabs. The pager's adapter is read only here, so it must be set on the pager before
        // this call. Passing null leaves no tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        viewPager = pager;
        pagerAdapter = pager == null ? null : pager.getAdapter();
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populate();
    }

    private void populate() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
        // Titles are read in page order; a null title shows as empty text.
        int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = pagerAdapter.getPageTitle(i);
            tabs.add(new Tab(title == null ? "" : title, i));
        }
        layoutTabs();
        if (viewPager != null && count > 0) {
            // The pager's page is clamped to the last tab, so page 5 with 3 titles selects tab 2.
            // Since selected was cleared above, this reports a fresh selection with no unselect.
            select(Math.min(viewPager.getCurrentItem(), count - 1));
        }
    }

    private void layoutTabs() {
        // Containers are removed before being added again because a view can have only one parent.
        // This also picks up a changed tabSpacing or mode.
        strip.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout.LayoutParams params = tabMode == 1
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (tabMode != 1) {
                // Half the spacing on each side gives a full tabSpacing between neighbours and
                // half of it at the strip's ends. 24 px gives 12 on each side; an odd 25 rounds
                // down to 12.
                params.leftMargin = tabSpacing / 2;
                params.rightMargin = tabSpacing / 2;
            }
            strip.addView(tabs.get(i).container, params);
        }
    }

    private void select(int position) {
        Tab tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        // Selecting the current tab only reports a reselect; nothing else changes.
        if (tab == selected) {
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = selected;
        selected = tab;
        if (previous != null) {
            previous.view.setTypeface(Typeface.DEFAULT);
            // Listeners hear the unselect before the select. Each loop iterates a copy, so
            // listeners may add listeners while being called.
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                listener.onTabUnselected(previous);
            }
        }
        tab.view.setTypeface(Typeface.DEFAULT_BOLD);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            listener.onTabSelected(tab);
        }
        // Posted so the scroll runs after layout has placed the container. The tab then sits a
        // third of the width from the left edge: a tab at left 900 in a 600-wide view scrolls to
        // 700, and a tab near the start clamps to 0.
        tab.container.post(() -> smoothScrollTo(Math.max(0, tab.container.getLeft() - getWidth() / 3), 0));
    }
}
