/*
 * Base screen that puts a header supplied by a subclass inside a collapsing toolbar, above a tab
 * strip and a ViewPager, all inside a pull-to-refresh layout. setupUI sets the shared layout,
 * finds the views, inflates getLayoutId() into the collapsing toolbar and then wires the
 * listeners. Subclasses then call setupTabs with matching title and fragment lists, and they must
 * implement onRefresh from the listener interface. An app-bar offset listener turns
 * pull-to-refresh on only while the header is fully expanded.
 */
package com.galrarel.base.coorappbarcollaps;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrarel.base.BaseActivity;
import com.galrarel.customer.R;
import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.util.DensityUtils;

import java.util.List;

/**
 * @Description: 全局使用coordinator+appbarlayout+collapsing+tablayout+viewpager
 * 使用条件：
 *      1.子类继承该activity
 *      2.调用setupTabs（）方法，传入标题列表和Fragment列表
 */
public abstract class CoordinatorAppBarCollapsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    protected AutoSwipeRefreshLayout refreshLayout;
    protected AppBarLayout appBarLayout;
    protected CollapsingToolbarLayout collapsingToolbar;
    protected TabLayout tabLayout;
    protected ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;

    private CoorFragmentPagerAdapter pagerAdapter;

    @Override
    protected void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coordinator_app_bar_collaps);

        initViews2();
    }

    // 头部布局，填充到CollapsingToolbarLayout中
    protected abstract int getLayoutId();

    protected void initViews(){
        refreshLayout.setEnabled(false);
    }

    private void initViews2() {
        refreshLayout = (AutoSwipeRefreshLayout) findViewById(R.id.swipe_coor);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar_coor);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(com.obdatix.customer.jobs.R.id.collaps_coor);
        tabLayout = (TabLayout) findViewById(R.id.tab_coor);
        viewPager = (ViewPager) findViewById(R.id.vp_coor);
        // The header is attached directly to collapsingToolbar, so this inflate must run after the
        // view lookups above.
        getLayoutInflater().inflate(getLayoutId(), collapsingToolbar, true);
        initListeners();
    }

    private void initListeners() {
        refreshLayout.setColorSchemeResources(com.baoyz.R.color.green_v46);
        // The spinner's start and resting offsets, 60dp and 85dp, are converted to pixels for the
        // device density.
        refreshLayout.setProgressViewOffset(false, DensityUtils.dp2px(this,60),DensityUtils.dp2px(this,85));
        refreshLayout.setOnRefreshListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when the bar is fully expanded and negative as it collapses. For
                // example, -120 after scrolling 120px up disables refresh.
                if(i >= 0){
                    refreshLayout.setEnabled(true);
                }else{
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * The lists are stored before they are checked, so the getters return them even when they are
     * rejected. Null lists or a size mismatch, such as 3 titles with 2 fragments, leave the pager
     * without an adapter. Four or more tabs scroll, and up to three share the width.
     */
    protected void setupTabs(List<String> titles, List<Fragment> fragments){
        this.titles = titles;
        this.fragments = fragments;
        if(this.titles == null || this.fragments == null){
            return;
        }
        if(fragments.size() != this.titles.size()){
            return;
        }
        if(this.titles.size() > 3){
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }else{
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
        pagerAdapter = new CoorFragmentPagerAdapter(getSupportFragmentManager(), this.fragments, this.titles);
        viewPager.setAdapter(pagerAdapter);
        // Tabs are built from the adapter's page titles, so the adapter must be set before this
        // call.
        tabLayout.setupWithViewPager(viewPager);
    }

    protected List<String> getTitles() {
        return titles;
    }

    protected List<Fragment> getFragments() {
        return fragments;
    }
}
