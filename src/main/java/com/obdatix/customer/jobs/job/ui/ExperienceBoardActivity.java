/*
 * Routed screen with two tabs, experience requests first and reports second, plus an optional
 * looping banner. initView creates the presenter and requests data with requestType still -1.
 * onExperienceBoardResponse reads requestType to decide what to do. At -1 it checks both sections,
 * fills both tabs, builds titles and the pager and shows the banner. At 0 or 1 it only replaces
 * that tab's items. Each child fragment calls refresh with its own type when its error view is
 * tapped, while this screen's own error page resets to -1 and reloads everything. Banner dots live
 * in the views field and follow onPageSelected.
 */
package com.obdatix.customer.jobs.job.ui;

import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.component.loopviewpager.LoopViewPager;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.galrarel.base.coorappbarcollaps.CoorFragmentPagerAdapter;
import com.obdatix.customer.jobs.job.adapter.VpBannerAdapter;
import com.obdatix.customer.jobs.job.contract.ExperienceBoardContract;
import com.obdatix.customer.jobs.job.presenter.ExperienceBoardPresenter;
import com.obdatix.customer.jobs.job.entity.ExperienceBoardEntity;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jobs/experience_board", name = "体验测评列表页")
public class ExperienceBoardActivity extends AbsBackActivity<ExperienceBoardContract.Presenter> implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, ExperienceBoardContract.View2 {
    protected AppBarLayout appbarCoor;
    protected QTabLayout tabCoor;
    protected ViewPager vpCoor;

    /**
     * Tab titles, kept in the same order as fragments.
     */
    private List<String> titles;
    private List<Fragment> fragments;
    private CoorFragmentPagerAdapter coorFragmentPagerAdapter;
    private ExperienceBoardReportFragment reportFragment;
    private ExperienceBoardRequestFragment requestFragment;
    private LoopViewPager vpBanner;
    private LinearLayout layDot;
    private List<View> views;
    private ErrorFragment errorFragment;
    private FrameLayout layBannerContainer;
    private int requestType = -1; //区别请求的类型，-1为页面初始化，0为体验需求，1为体验报告

    @Override
    protected int getLayoutId() {
        return R.layout.jobs_experience_board;
    }

    @Override
    protected void initView() {
        setTitle("体验测评");
        new ExperienceBoardPresenter(this);
        presenter.task();
        appbarCoor = findViewById(R.id.appbar_coor);
        tabCoor = findViewById(R.id.tab_coor);
        vpCoor = findViewById(R.id.vp_coor);
        vpBanner = findViewById(R.id.vpBanner);
        layDot = findViewById(R.id.layDot);
        layBannerContainer = findViewById(R.id.layBannerContainer);

        initFragments();
    }

    private void initFragments() {
        fragments = new ArrayList<>();

        reportFragment = new ExperienceBoardReportFragment();
        requestFragment = new ExperienceBoardRequestFragment();
        // Index 0 is the request tab and index 1 the report tab; titles are added in this order in
        // onExperienceBoardResponse.
        fragments.add(requestFragment);
        fragments.add(reportFragment);

        titles = new ArrayList<>();
    }

    @Override
    public void onExperienceBoardResponse(ExperienceBoardEntity data) {
        if (requestType == -1) {//页面初始化的情况
            // If either section is missing, the whole page shows error status 3 instead of partial
            // content.
            if (data.experience == null || data.report == null) {
                showError(3);
            } else {
                hideError();
                // Items may arrive before the fragments have views; setItems then only stores the
                // list and initViews uses it later.
                reportFragment.setItems(data.report.getResources());
                requestFragment.setItems(data.experience.getResources());
                // Cleared so a retry after an error does not duplicate titles.
                titles.clear();

                // An empty string keeps exactly two titles, one per fragment, even without a
                // server title.
                if (!TextUtils.isEmpty(data.experience.getTitle())) {
                    titles.add(data.experience.getTitle());
                } else {
                    titles.add("");
                }

                if (!TextUtils.isEmpty(data.report.getTitle())) {
                    titles.add(data.report.getTitle());
                } else {
                    titles.add("");
                }
                // A new pager adapter is built on every full load.
                coorFragmentPagerAdapter = new CoorFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
                vpCoor.setAdapter(coorFragmentPagerAdapter);

                tabCoor.setupWithViewPager(vpCoor);
                showBanners(data.fouces);
            }
        } else {
            //改变tab指定数据的请求
            if (requestType == 0) {
                if (data.experience != null) {
                    requestFragment.setItems(data.experience.getResources());
                }
            } else if (requestType == 1) {
                if (data.report != null) {
                    reportFragment.setItems(data.report.getResources());
                }
            }
        }

    }

    /**
     * A null or empty list hides the whole banner area.
     */
    private void showBanners(List<JumpEntity> focusEntities) {
        if (focusEntities == null || focusEntities.isEmpty()) {
            layBannerContainer.setVisibility(View.GONE);
            return;
        }
        layBannerContainer.setVisibility(View.VISIBLE);
        // Count of real banners; it sets the number of dots before the list is padded below.
        int f = focusEntities.size();
        List<JumpEntity> bannerImgs = new ArrayList<>();
        for (int i = 0; i < f; i++) {
            bannerImgs.add(focusEntities.get(i));
        }
        if (bannerImgs.size() > 0) {
            buildDots(f, layDot);
            // A single banner neither scrolls nor loops, and its dot row is hidden. No page
            // listener is added, so dots are not updated.
            if (bannerImgs.size() == 1) {
                vpBanner.setScrollable(false);
                vpBanner.setLooperPic(false);
                vpBanner.setBoundaryLooping(false);
                layDot.setVisibility(View.GONE);
            } else {
                vpBanner.setDelayLongDutation(4000);
                vpBanner.setLooperPic(true);
                // Removed before adding so repeated full loads do not register this listener
                // twice.
                vpBanner.removeOnPageChangeListener(this);
                vpBanner.addOnPageChangeListener(this);
                layDot.setVisibility(View.VISIBLE);
            }
            // Short lists are padded by repetition: one banner A becomes A,A,A, and two banners
            // A,B become A,B,A,B.
            if (bannerImgs.size() == 1) {
                bannerImgs.add(bannerImgs.get(0));
                bannerImgs.add(bannerImgs.get(0));
            } else if (bannerImgs.size() == 2) {
                bannerImgs.add(bannerImgs.get(0));
                bannerImgs.add(bannerImgs.get(1));
            }

            List<View> views = new ArrayList<>();
            for (int i = 0; i < bannerImgs.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.experience_vp_banner, vpBanner, false);
                ImageView ivBanner = view.findViewById(R.id.ivBanner);
                ImageLoaderHolder.getLoader().displayImage(ivBanner, bannerImgs.get(i).image);
                // Copied into a local variable so the click lambda captures this item's index.
                int position = i;
                // Each page opens its own entry, cast to the router's base jump type.
                ivBanner.setOnClickListener(v -> JumpUtil.jump(ExperienceBoardActivity.this, (BaseJumpEntity) bannerImgs.get(position)));
                views.add(view);
            }
            vpBanner.setAdapter(new VpBannerAdapter(views));
        }

    }

    /**
     * Builds one dot per real banner and enables the first. Callers pass a count of at least 1,
     * since get(0) throws on an empty list.
     */
    private void buildDots(int count, LinearLayout layDot) {
        ImageView tvDot;
        views = new ArrayList<>();
        layDot.removeAllViews();
        for (int i = 0; i < count; i++) {
            tvDot = (ImageView) getLayoutInflater().inflate(R.layout.experience_tv_dots, layDot, false);
            views.add(tvDot);
            layDot.addView(tvDot);
        }
        layDot.requestLayout();
        views.get(0).setEnabled(true);
    }

    @Override
    public void onError() {
    //暂无

    }

    @Override
    public void badNet() {
        showError(2);
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the page to a dot by modulo, e.g. two banners padded to four pages: page 3 gives 3
        // % 2 = 1, so the second dot is enabled.
        for (int i = 0; i < views.size(); i++) {
            if (i == position % views.size()) {
                views.get(i).setEnabled(true);
            } else {
                views.get(i).setEnabled(false);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    //显示错误页面
    private void showError(int status) {
        // A single error fragment is reused; its status and retry listener are reset on each call.
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        errorFragment.setStatus(status);
        errorFragment.setTextTip(getString(R.string.clickRefresh));
        errorFragment.setListener(new ErrorFragment.OnClickRootListener() {
            @Override
            public void onClickRoot() {
                // Retrying from this page always reloads everything, not just one tab.
                requestType = -1;
                presenter.task();
            }
        });

        // Replaces whatever is in layRoot. The commit is allowed to proceed even after state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.layRoot, errorFragment).commitAllowingStateLoss();
    }

    //隐藏错误页面
    private void hideError() {
        // Removed only if it was actually added, so calling this with no error shown does nothing.
        if (errorFragment != null && errorFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The type is stored before fetching, because onExperienceBoardResponse reads it to decide
     * which tab to update.
     */
    public void refresh(int requestType) {
        this.requestType = requestType;
        if (presenter != null) {
            presenter.task();
        }
    }
}
