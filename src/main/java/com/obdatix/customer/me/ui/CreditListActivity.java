/*
 * Credit score history list with pull-to-refresh and paging. The presenter loads pages and calls
 * back showList, showEmpty or setLoadMore. A swipe, or the automatic first load, triggers
 * performLoad, and reaching the end of the list triggers performLoadMore while more pages are
 * allowed. The empty view comes from a ViewStub inflated on the first empty result and is then
 * shown or hidden.
 */
package com.obdatix.customer.me.ui;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.adapter.CreditDetailAdapter;
import com.obdatix.customer.me.contract.creditlist.CreditListPresenter;
import com.obdatix.customer.me.contract.creditlist.CreditListView;
import com.obdatix.customer.me.entity.CreditListResp;
import com.obdatix.customer.me.presenter.CreditListPresenterImpl;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.util.List;

@Route(path = "/me/credit/list", name = "信用分明细")
public class CreditListActivity extends AbsBackActivity<CreditListPresenter> implements CreditListView {

    /**
     * 条目
     */
    private LoadMoreRecyclerView recyclerView; 
    /**
     * 列表适配器
     */
    private CreditDetailAdapter listAdapter;
    /**
     * 空白
     */
    private ViewStub emptyStub;
    /**
     * 空白view
     */
    private View emptyView;
    /**
     * 刷新布局
     */
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.me_credit_detail_activity;
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.rv_list);
        listAdapter = new CreditDetailAdapter();
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout = findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this,com.obdatix.common.R.color.green_v46));

        // Must come before the listener setup, because the method references below take the
        // presenter's current value.
        new CreditListPresenterImpl(this);

        // presenter::performLoad evaluates presenter at this point, so it must already be set; a
        // null here would throw right away.
        refreshLayout.setOnRefreshListener(presenter::performLoad);
        recyclerView.setOnLoadMoreListener(presenter::performLoadMore);
        // Posted to run after the current setup pass. It shows the spinner and starts the first
        // load, just as a swipe would.
        refreshLayout.post(() -> {
            refreshLayout.setRefreshing(true);
            presenter.performLoad();
        });

        setTitle("信用分明细");
    }

    @Override
    public void showEmpty() {
        // A ViewStub can be inflated only once, so the inflated view is kept and later empty
        // results just show it again.
        if(emptyView == null){
            emptyStub = findViewById(R.id.empty_stub);
            emptyView = emptyStub.inflate();
        }
        emptyView.setVisibility(View.VISIBLE);
        // Both outcomes end the refresh spinner.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showList(@NonNull List<CreditListResp> list) {
        // emptyView stays null until the first empty result, so before that there is nothing to
        // hide.
        if (emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
        listAdapter.updateDataSet(list);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setLoadMore(boolean more) {
        // Tells the list whether reaching its end may request another page.
        recyclerView.setLoadMore(more);
    }

}
