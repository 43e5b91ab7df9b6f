/*
 * Pages a list of ready-made Views in a ViewPager, using each View itself as the page key. Because
 * getItemPosition always answers POSITION_NONE, every notifyDataSetChanged makes the pager drop
 * and re-add all pages, which is how a list passed to setViewList takes effect.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HomeItemWithPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    /**
     * A null or empty list leaves the initial empty ArrayList in place; otherwise the caller's
     * list is held directly.
     */
    public HomeItemWithPagerAdapter(List<View> views) {
        if (views != null && views.size() > 0) {
            this.views = views;
            notifyDataSetChanged();
        }
    }
    public void setViewList(List<View> views) {
        if (views != null && views.size() > 0) {
            // A null or empty list is ignored and the current pages stay. Otherwise clear()
            // empties the previously held list object when it is not the list passed in.
            if (this.views != views) {
                this.views.clear();
            }
            this.views = views;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {

        return views == null ? 0 : views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(container != null && object != null){
            container.removeView((View) object);}
    }

    @Override
    public boolean  isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A View can have only one parent, and addView throws if it already has one, so the page
        // is first detached from any container it was left in.
        ViewGroup parent = (ViewGroup) views.get(position).getParent();
        if (parent != null) {
            parent.removeView(views.get(position));
        }
        container.addView(views.get(position));
        return views.get(position);
    }
}
