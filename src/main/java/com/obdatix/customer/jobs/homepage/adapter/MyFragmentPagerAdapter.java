package com.obdatix.customer.jobs.homepage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager over fragments, with the titles given after it is made.
 */
public class MyFragmentPagerAdapter extends HomePageFragmentPagerAdapter {

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments, null);
    }

    public void setStrings(List<String> titles) {
        setTitles(titles);
    }
}
