/*
 * Hosts three InternSignFragment pages, created with sign types 1, 2 and 3, in a ViewPager that
 * the TabLayout mirrors, and opens on the page named by the "selectedIndex" intent extra, which is
 * 0 when the extra is absent.
 */
package com.obdatix.customer.jobs.job.ui;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.TabLayoutUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.MyFragmentPagerAdapter;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Route(path = "/jobs/intern/sign/archive")
public class InternSignArchiveActivity extends BaseBackActivity{
    /**
     * Titles are matched to pages by index, so their order must follow the fragments added below:
     * index 0 is type 1, index 1 is type 2 and index 2 is type 3.
     */
    private List<String> tabTitles = Arrays.asList("已投递", "通知面试", "不合适");
    private int selectedIndex = 0;
    private ArrayList<Fragment> fragments;
    private MyFragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_archive;
    }

    @Override
    protected void initView() {
        setTitle("实习投递记录");
        if (getIntent()!=null) {
            selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
        }
        TabLayout tab = findViewById(R.id.pager_tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);
        if (fragments==null) {
            fragments = new ArrayList<>();
        }
        InternSignFragment forwarded = InternSignFragment.newInstance(1);
        InternSignFragment interviewed = InternSignFragment.newInstance(2);
        InternSignFragment noFit = InternSignFragment.newInstance(3);
        fragments.add(forwarded);
        fragments.add(interviewed);
        fragments.add(noFit);
        if (pagerAdapter==null){
            pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            pagerAdapter.setStrings(tabTitles);
        }
        viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the pager's adapter, so the adapter has to be set on the pager
        // before this call.
        tab.setupWithViewPager(viewPager);
        TabLayoutUtil.setIndicator(this,tab,20,20);
        // The page is selected last, after the tabs exist, so the tab strip moves to the same
        // index.
        viewPager.setCurrentItem(selectedIndex);
    }
}
