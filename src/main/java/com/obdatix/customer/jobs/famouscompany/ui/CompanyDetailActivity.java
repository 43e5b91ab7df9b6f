/*
 * Shows one company's detail page: a header with background, logo, name, job count and a
 * collapsible description, over two tabs listing part-time jobs and internships.
 * startCompanyDetail passes the company id through the intent extras. initView finishes at once if
 * the id is missing; otherwise it requests page 1 from the presenter. The presenter reports back
 * through showProgress, hideProgress, showData, showEmptyView and noNet. showData hands each page
 * to both list fragments together with the current pageIndex. pageIndex and the loading flag are
 * shared by pull-to-refresh and loadMore.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.PagerFragmentAdapter;
import com.obdatix.customer.jobs.famouscompany.contract.CompanyDetailContract.CompanyDetailPresenter;
import com.obdatix.customer.jobs.famouscompany.contract.CompanyDetailContract.CompanyDetailView;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.presenter.CompanyDetailPresenterImpl;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jobs/famous_company_detail")
public class CompanyDetailActivity extends AbsActivity<CompanyDetailPresenter> implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        CompanyDetailView {

    private AutoSwipeRefreshLayout swipeRefresh;
    private AppBarLayout appBarLayout;
    private QTabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles;
    private List<Fragment> fragments;
    private Toolbar toolbar;
    private TextView titleText, nameText, descText, jobText, collapseText;
    private ImageView bgImage, logoImage;


    /**
     * The same key is written by startCompanyDetail and read in initView.
     */
    private static final String EXTRA_COMPANY_ID = "companyId";
    private ErrorFragment errorFragment;
    private String companyId;
    /**
     * The page number starts at 1. onRefresh resets it to 1, loadMore increments it before each
     * request, and showData passes it on so the fragments know which page arrived.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Set by onRefresh and loadMore to block overlapping requests. Only hideProgress clears it,
     * and the first request from initView does not set it.
     */
    private boolean loading;


    public static void startCompanyDetail(Context context, String companyId) {
        Intent intent = new Intent(context, CompanyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_COMPANY_ID, companyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_detail;
    }

    @Override
    protected void initView() {
        swipeRefresh = findViewById(R.id.swipe_coor);
        appBarLayout = findViewById(R.id.appbar_coor);
        tabLayout = findViewById(R.id.tab_coor);
        viewPager = findViewById(R.id.vp_coor);
        titleText = findViewById(R.id.tv_base_title);
        bgImage = findViewById(R.id.iv_company_detail_bg);
        logoImage = findViewById(R.id.iv_company_detail_logo);
        nameText = findViewById(R.id.tv_company_detail_name);
        jobText = findViewById(R.id.tv_company_detail_job);
        descText = findViewById(R.id.tv_company_detail_desc);
        collapseText = findViewById(R.id.tvCollapse);


        tabLayout.setTabMode(1);
        titleText.setText("名企详情");
        toolbar = findViewById(R.id.toolbar_base);
        // The toolbar becomes the action bar with its own title hidden, so titleText is the only
        // visible title.
        setSupportActionBar(toolbar);
        if (null != getSupportActionBar()) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initRefresh();

        tabTitles = new ArrayList<>();
        tabTitles.add("在招兼职");
        tabTitles.add("在招实习");
        fragments = new ArrayList<>();
        fragments.add(new PartJobListFragment());
        fragments.add(new PracticeListFragment());
        // showData casts fragments by index 0 and 1, so this list order and the titles' order must
        // stay aligned.
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles));
        tabLayout.setupWithViewPager(viewPager);
        new CompanyDetailPresenterImpl(this);
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            companyId = bundle.getString(EXTRA_COMPANY_ID);
        }
        // A missing bundle leaves companyId null as well. In that case the activity shows a toast
        // and closes without requesting data or binding listeners.
        if (TextUtils.isEmpty(companyId)) {
            ToastUtil.showShortStr("参数错误");
            finish();
        } else {
            presenter.getCompanyDetail(companyId, pageIndex, pageSize);
            bindListeners();
        }

    }

    private void bindListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTrackAgent.onClick(view);
                finish();
            }
        });

        collapseText.setOnClickListener(this);
    }

    /**
     * 初始化刷新布局
     */
    private void initRefresh() {
        swipeRefresh.setColorSchemeResources(R.color.green_v46);
        swipeRefresh.setProgressViewOffset(false, DensityUtils.dp2px(this, 60), DensityUtils.dp2px(this, 85));
        swipeRefresh.setOnRefreshListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0).
                // Otherwise a downward swipe would refresh instead of expanding the header.
                if (i >= 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (!loading) {
            loading = true;
            // A refresh always restarts from the first page, so the fragments receive pageIndex 1
            // and can replace their lists.
            pageIndex = 1;
            presenter.getCompanyDetail(companyId, pageIndex, pageSize);
        }
    }

    @Override
    public void showProgress() {
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        // Clearing the flag here is what allows the next onRefresh or loadMore to send a request.
        loading = false;
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showData(CompanyDetailEntity entity) {

        // A null result shows the same error status as showEmptyView.
        if (null == entity) {
            showErrorView(3);
        } else {
            // Removes any error overlay left from an earlier empty or no-network result before
            // showing the new data.
            removeErrorFragment();
            // The instanceof checks keep the casts from failing if the fragment order changes.
            if (fragments.get(0) instanceof PartJobListFragment) {
                ((PartJobListFragment) fragments.get(0)).showData(entity.getPagePartJobs(), pageIndex);
            }
            if (fragments.get(1) instanceof PracticeListFragment) {
                ((PracticeListFragment) fragments.get(1)).showData(entity.getPagePractices(), pageIndex);
            }
            ImageLoaderHolder.getLoader().displayImage(bgImage, entity.getBg());
            ImageLoaderHolder.getLoader().displayImage(logoImage, entity.getLogo());
            nameText.setText(entity.getName());
            // The header count is the sum of both lists' totals, for example 12 part-time jobs
            // plus 3 internships gives 15.
            int allCount = entity.getPagePartJobs().getTotalCount() + entity.getPagePractices().getTotalCount();
            jobText.setText(allCount + "个热招岗位");
            descText.setText(entity.getCompanyDesc());
            final ViewTreeObserver observer = descText.getViewTreeObserver();
            // Line count is known only after layout, so it is checked just before drawing. The
            // listener removes itself, so it runs once for each showData.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    observer.removeOnPreDrawListener(this);
                    //是否超过3行
                    if (descText.getLineCount() >= 4) {
                        // The toggle appears only when the full text takes 4 or more lines, i.e.
                        // more than the 3 shown collapsed.
                        collapseText.setVisibility(View.VISIBLE);
                    } else {
                        collapseText.setVisibility(View.GONE);
                    }
                    //默认显示3行
                    descText.setMaxLines(3);
                    // Returning true lets the pending draw go ahead with the new maximum lines.
                    return true;
                }
            });


        }
    }

    @Override
    public void showEmptyView() {
        showErrorView(3);
    }

    @Override
    public void noNet() {
        showErrorView(2);
    }

    public void loadMore() {
        if (!loading) {
            loading = true;
            // The page number goes up before the request, so showData receives the page just asked
            // for.
            pageIndex++;
            presenter.getCompanyDetail(companyId, pageIndex, pageSize);
        }
    }

    private void showErrorView(int status) {
        // A single ErrorFragment is reused and only its status and tip text change between calls.
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        errorFragment.setStatus(status);
        errorFragment.setTextTip(getString(R.string.pullRefresh));
        // Replaces the contents of lay_famous_company_root. commitAllowingStateLoss lets the
        // change go through even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_famous_company_root, errorFragment).commitAllowingStateLoss();
    }

    private void removeErrorFragment() {
        // Only removes the fragment when it is currently added, so calling this with no error
        // shown does nothing.
        if (null != errorFragment && errorFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        ClickTrackAgent.onClick(view);
        if (view == collapseText) {
            // The label's current text decides the state: expanding allows up to 10 lines, and
            // collapsing returns to the 3 lines set in showData.
            if (collapseText.getText().toString().trim().equals("点击展开")) {
                collapseText.setText("点击收缩");
                descText.setMaxLines(10);
            } else {
                collapseText.setText("点击展开");
                descText.setMaxLines(3);
            }


        }
    }
}
