/*
 * Serves a fixed list of ready-made page views to a ViewPager, each with the title at the same
 * index. Each page is a single View instance. It is added to the pager when instantiated and
 * removed when destroyed, so it can be added again later.
 */
package com.galrarel.customer.signin.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages under the help-progress header (tips, cash records), one title each.
 */
public class VpHelpProcessBottomAdapter extends PagerAdapter {

    private final List<View> pages;
    private final String[] titles;

    public VpHelpProcessBottomAdapter(List<View> pages, String[] titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so a page matches only its own view.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as pages. A shorter array throws for the positions
        // it lacks.
        return titles[position];
    }
}
