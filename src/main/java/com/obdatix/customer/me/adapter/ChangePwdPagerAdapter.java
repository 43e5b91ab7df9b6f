/*
 * Pages for changing a password: page 0 is ChangePwdFragment and page 1 is
 * ChangPwdWithSmsFragment. The list is built once in the constructor and never changes afterwards.
 */
package com.obdatix.customer.me.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obdatix.customer.me.ui.ChangPwdWithSmsFragment;
import com.obdatix.customer.me.ui.ChangePwdFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改密码的ViewPagerAdapter
 */
public class ChangePwdPagerAdapter  extends FragmentPagerAdapter {
    private List<Fragment> fragments = null;
    public ChangePwdPagerAdapter(FragmentManager fm) {
        super(fm);
        // Fills the list before any getItem or getCount call, so the null checks in those methods
        // never trigger after construction.
        initFragments();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments != null ? fragments.get(position):null;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size():0;
    }

    private void initFragments(){
        fragments = new ArrayList<Fragment>();
        fragments.add(new ChangePwdFragment());
        fragments.add(new ChangPwdWithSmsFragment());
    }
}
