/*
 * Shows the company list screen: a pull-to-refresh RecyclerView whose sections are separate
 * vlayout adapters merged by one DelegateAdapter. The presenter is created and started in
 * initView, and a swipe asks it to reload. It calls back into setCompanyList, showBanner, the
 * progress methods and the empty-view methods. setCompanyList rebuilds the shared adapters list
 * from scratch on each call, and keeps the part-jobs adapter in a field so that a later showBanner
 * can reach it.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.CompanyStarAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.FooterAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.PartJobsAdapter;
import com.obdatix.customer.jobs.famouscompany.adapter.PracticeAdapter4;
import com.obdatix.customer.jobs.famouscompany.contract.CompanyListContract;
import com.obdatix.customer.jobs.famouscompany.presenter.CompanyListPresenter;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyStarListEntity;
import com.obdatix.lib.base.mvp.AbsActivity;

import java.util.LinkedList;
import java.util.List;

@Route(path = "/jobs/famousecompany/list")
public class CompanyListActivity extends AbsActivity<CompanyListContract.Presenter> implements CompanyListContract.View {
    private ErrorFragment errorFragment;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Holds the part-jobs adapter from the most recent setCompanyList that built one; it stays
     * null until then, so showBanner does nothing before that.
     */
    PartJobsAdapter partJobsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.famouse_activity_company_list;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rv_company_list);
        ((TextView) findViewById(R.id.title_name_txt)).setText("名企专区");
        findViewById(R.id.title_back_btn).setOnClickListener(this::onBackClick);
        refreshLayout = findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.green_v46));
        refreshLayout.setOnRefreshListener(() -> {
            presenter.initData();
        });
        // presenter is used on the next line, so this constructor must run before task() is
        // called.
        new CompanyListPresenter(this);
        presenter.task();
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // Each view type from 0 through 12 keeps up to 5 recycled views in the pool.
        recycledViewPool.setMaxRecycledViews(0,5);
        recycledViewPool.setMaxRecycledViews(1,5);
        recycledViewPool.setMaxRecycledViews(2,5);
        recycledViewPool.setMaxRecycledViews(3,5);
        recycledViewPool.setMaxRecycledViews(4,5);
        recycledViewPool.setMaxRecycledViews(5,5);
        recycledViewPool.setMaxRecycledViews(6,5);
        recycledViewPool.setMaxRecycledViews(7,5);
        recycledViewPool.setMaxRecycledViews(8,5);
        recycledViewPool.setMaxRecycledViews(9,5);
        recycledViewPool.setMaxRecycledViews(10,5);
        recycledViewPool.setMaxRecycledViews(11,5);
        recycledViewPool.setMaxRecycledViews(12,5);
        recyclerView.setRecycledViewPool(recycledViewPool);
        // The delegate starts with no adapters; setCompanyList gives it the section list.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
    }

    final void onBackClick(View view) {
        finish();
    }

    @Override
    public void showProgress() {
        // Posting queues the change on the layout's message queue instead of applying it during
        // the current call.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
    }

    @Override
    public void hideProgress() {
        refreshLayout.post(() -> refreshLayout.setRefreshing(false));
    }

    @Override
    public void setCompanyList(CompanyStarListEntity companyStarList, JumpEntity header) {
        // Clearing first stops sections from an earlier load from being stacked again.
        adapters.clear();
        if (companyStarList.getCompanyStarList() != null && companyStarList.getCompanyStarList().size() > 0) {
            CompanyStarAdapter companyStarAdapter = new CompanyStarAdapter(companyStarList.getCompanyStarList());
            adapters.add(companyStarAdapter);
        }
        // The part-jobs section is built only when there are at least two results. For example, a
        // single result leaves this section out.
        if (companyStarList.getPagePartJobs() != null && companyStarList.getPagePartJobs().getResults() != null && companyStarList.getPagePartJobs().getResults().size() >= 2) {
            partJobsAdapter = new PartJobsAdapter();
            partJobsAdapter.setPagePartJobs(companyStarList.getPagePartJobs());
            adapters.add(partJobsAdapter);
            // The banner is attached only when the header carries a jumpKey; otherwise the section
            // shows without it.
            if (header != null && header.jumpKey != null) {
                partJobsAdapter.showBanner(header);
            }
        }
        // One practice result is enough for this section to be built.
        if (companyStarList.getPagePractices() != null && companyStarList.getPagePractices().getResults() != null && companyStarList.getPagePractices().getResults().size() >= 1) {
            PracticeAdapter4 practiceAdapter = new PracticeAdapter4();
            practiceAdapter.setPagePractices(companyStarList.getPagePractices());
            adapters.add(practiceAdapter);
        }
        // With no star, part-jobs or practice section, the footer is not added, the empty view
        // gets status 3, and the delegate is not updated here. With one or more sections, the
        // footer is always added last.
        if(adapters.size()==0){
            showEmptyView(3);
        }else {
            FooterAdapter footerAdapter = new FooterAdapter();
            adapters.add(footerAdapter);
            hideEmptyView();
            delegateAdapter.setAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBanner(JumpEntity header) {
        // Does nothing until a part-jobs adapter exists. Otherwise it redraws the whole list so
        // the new banner shows.
        if (partJobsAdapter != null) {
            partJobsAdapter.showBanner(header);
            delegateAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showEmptyView(int status) {
        // The error fragment is created once and reused, with its status and tip reset on each
        // call.
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();

        }
        errorFragment.setStatus(status);
        errorFragment.setTextTip(getString(R.string.pullRefresh));
        // The commit may go through even after the activity state is saved, so the change may be
        // lost on restore instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.lay_perfect_root, errorFragment).commitAllowingStateLoss();
    }

    @Override
    public void hideEmptyView() {
        // Removes the fragment only when it is attached.
        if (errorFragment != null && errorFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }
}
