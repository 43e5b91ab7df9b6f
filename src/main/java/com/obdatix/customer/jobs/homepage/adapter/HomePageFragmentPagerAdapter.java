/*
 * Feeds a list of fragments and their tab titles to a ViewPager. setFragment removes the
 * previously held fragments from the FragmentManager before swapping lists. POSITION_NONE makes
 * the pager rebuild every page on notifyDataSetChanged, so FragmentPagerAdapter does not reattach
 * old instances it finds by tag.
 */
package com.obdatix.customer.jobs.homepage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<String> titles;
    private FragmentManager fragmentManager;

    public HomePageFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
        super(fm);
        // Stored before setFragment runs; on that first call this.fragments is still null, so no
        // transaction is made.
        this.fragmentManager = fm;
        setFragment(fragments);
        setTitles(titles);
    }
    
    public void setTitles(List titles){
        this.titles = titles;
    }

    public void setFragment(ArrayList<Fragment> fragments) {
        if (this.fragments !=  null) {
            //set adapter时清楚所有缓存fragment
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // Runs the removals now, so they are done before the pager adds the new fragments.
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
    }

    @Override
    public int getItemPosition(Object object) {
        return FragmentPagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // fragments must be non-null by the time the pager asks for pages.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 位置超出时返回最后一个标题，没有标题时返回默认值
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // For example, with three titles position 5 shows the third; with no titles it falls back
        // to PagerAdapter's default of null.
        if (titles != null && titles.size() > 0){
            if (position >= titles.size())
                position = titles.size() - 1;
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
