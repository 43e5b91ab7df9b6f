/*
 * Gives a ViewPager a fixed list of fragments and optional tab titles by position. Both lists are
 * held by reference, not copied.
 */
package com.obdatix.customer.jobs.famouscompany.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class PagerFragmentAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragments;

    private List<String> titles;

    public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles the superclass default is used; otherwise titles must have an entry at
        // every fragment position, or get throws.
        if (titles == null || titles.size() == 0) {
            return super.getPageTitle(position);
        }
        return titles.get(position);
    }
}
