/*
 * Shows a volunteer page made of a banner and a tab strip over a view pager. initView creates the
 * presenter, binds the views, links the tabs to the pager and calls presenter.task(). The
 * presenter's results come back through showBanner, which shows or hides the banner, and through
 * showPager, which installs a pager adapter built from the returned resources.
 */
package com.obdatix.customer.jobs.job.ui;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.banner.BannerView;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.QTVViewPagerAdapter;
import com.obdatix.customer.jobs.job.contract.QTVolunteerContract;
import com.obdatix.customer.jobs.job.entity.QTVolunteerResp;
import com.obdatix.customer.jobs.job.presenter.QTVolunteerPresenter;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jobs/volunteer")
public class QTVolunteerActivity extends AbsActivity<QTVolunteerContract.Presenter> implements QTVolunteerContract.View {
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CollapsingToolbarLayout toolBarLayout;
    private BannerView bannerView;
    private View backView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qt_volunteer_main;
    }

    @Override
    protected void initView() {
        // Must precede presenter.task() below, which uses the inherited presenter field.
        new QTVolunteerPresenter(this);
        bannerView = findViewById(R.id.banner);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        backView = findViewById(R.id.perfect_back);
        // Linking happens before any adapter exists. TabLayout follows later adapter changes, so
        // the tabs are built when showPager sets one.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTrackAgent.onClick(v);
                finish();
            }
        });

        bannerView.setDotToRightBottom(16);
        presenter.task();
        toolBarLayout = (CollapsingToolbarLayout) findViewById(R.id.tool_bar);
    }

    @Override
    public void showBanner(List<JumpEntity> list) {
        // A null or empty list hides the banner entirely instead of leaving an empty one.
        if(list!=null&&list.size()>0){
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(list);
        }else{
            bannerView.setVisibility(View.GONE);
        }

    }

    @Override
    public void showPager(List<QTVolunteerResp.ResourcesBeanX> resourcesBeanXES) {
        // Null is replaced by an empty list, so the adapter always receives a list and the pager
        // simply shows no pages.
        if (resourcesBeanXES == null) {
            resourcesBeanXES = new ArrayList<>();
        }
        // Each call builds a fresh adapter that replaces any previous one.
        QTVViewPagerAdapter adapter = new QTVViewPagerAdapter(getSupportFragmentManager(), resourcesBeanXES);
        viewPager.setAdapter(adapter);
    }
}
