/*
 * Shows a paged list of entries, requested from the presenter ten at a time, with pull-to-refresh
 * and load-more. Pulling down resets pageIndex to 1, and reaching the end increments it. getData
 * then sets isRefreshing or isLoadingMore and asks the presenter for that page. The presenter
 * answers through onRefresh, onLoadMore, onDataNull, onLoadFinish or onDataError, and each of
 * these ends in finishLoading, which clears both flags. Because both listeners check the flags
 * first, only one request runs at a time. The inherited loaded flag keeps entities across view
 * recreation, so a returning view reuses the data instead of reloading.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.view.View;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.customer.jobs.homepage.adapter.TwentyMoneyAdapter;
import com.obdatix.customer.jobs.homepage.entity.TwentyMoneyEntity;
import com.obdatix.customer.jobs.homepage.ui.RvFragment;
import com.obdatix.customer.jobs.job.contract.TwentyMoneyContract;
import com.obdatix.customer.jobs.job.presenter.TwentyMoneyPresenter;

import java.util.ArrayList;
import java.util.List;

public class TwentyMoneyFragment extends RvFragment implements TwentyMoneyContract.View {
    private TwentyMoneyAdapter adapter;
    /**
     * A page shorter than this means the server has no more data.
     */
    private int pageSize = 10;
    private boolean hasMore = false;
    private TwentyMoneyContract.Presenter presenter;
    /**
     * One-based page number. It is advanced before a request and rolled back when the request
     * cannot be made or fails.
     */
    private volatile int pageIndex = 1;
    private volatile boolean isRefreshing;
    private volatile boolean isLoadingMore;
    /**
     * Given to the adapter in initViews. onRefresh replaces both the list and the adapter.
     */
    private List<JumpEntity> entities;

    public TwentyMoneyFragment() {
        // Required empty public constructor
    }

    public static TwentyMoneyFragment newInstance() {
        TwentyMoneyFragment fragment = new TwentyMoneyFragment();
        return fragment;
    }

    @Override
    protected void initViews(final View rootView) {
        super.initViews(rootView);
        // getData relies on the presenter field, which is set through withPresenter.
        new TwentyMoneyPresenter(this);
        // The list is only created on the first view; later views reuse the entries already
        // loaded.
        if (!loaded) {
            entities = new ArrayList<>();
        }

        refreshLayout.setOnRefreshListener(() -> {
            // Ignores a pull while any request is running, so a page load is never overlapped.
            if (!isRefreshing && !isLoadingMore) {
                refreshLayout.setRefreshing(true);
                pageIndex = 1;
                getData();
            }
        });
        recyclerView.setOnLoadMoreListener(() -> {
            if (!isRefreshing && !isLoadingMore) {
                // For example, after page 2 the next scroll requests page 3.
                pageIndex++;
                getData();
            }
        });
        adapter = new TwentyMoneyAdapter(entities);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMore(hasMore);
        if (!loaded) {
            // Offline on first load, initViews returns before setting loaded, so the next view
            // creation tries again. In that case the touch listener below is not installed.
            if (!NetworkUtil.isNetWork(getActivity())) {
                showNoNetWork();
                return;
            }
            pageIndex = 1;
            getData();
            refreshLayout.setRefreshing(true);
        }
        // A view recreated after an empty load shows the empty layout again without a request.
        if (loaded && (entities == null || entities.size() == 0)) {
            nullDataLayout.setVisibility(View.VISIBLE);
        } else {
            nullDataLayout.setVisibility(View.GONE);
        }
        loaded = true;
        // Consumes touches while a refresh runs, so the list cannot be scrolled or tapped until it
        // ends.
        recyclerView.setOnTouchListener((v, event) -> {
            if (isRefreshing) {
                return true;
            }
            return false;
        });

    }

    @Override
    public void onRefreshFragment() {
        super.onRefreshFragment();
        hideNoNetWork();
        // Clears the no-network state and reloads page 1, unless a request is already running.
        if (!isRefreshing && !isLoadingMore) {
            pageIndex = 1;
            getData();
            refreshLayout.setRefreshing(true);
        }
    }

    public void getData() {
        if (getActivity() == null) {
            return;
        }
        if (!NetworkUtil.isNetWork(getActivity())) {
            // Undoes the increment from load-more. A page 3 request made offline leaves pageIndex
            // at 2.
            if (pageIndex != 1) {
                pageIndex--;
            }
            showNoNetWork();
            return;
        }
        // Page 1 counts as a refresh; any other page counts as load-more.
        if (pageIndex == 1) {
            isRefreshing = true;
        } else {
            isLoadingMore = true;
        }
        presenter.getTodayQualityList(pageIndex, pageSize);
    }

    @Override
    public void onRefresh(TwentyMoneyEntity twentyMoneyEntity) {
        entities = new ArrayList<>();
        entities.addAll(twentyMoneyEntity.getRecourceLocations());
        adapter = new TwentyMoneyAdapter(entities);
        recyclerView.setAdapter(adapter);
        // The adapter was just replaced, so the whole list is redrawn from the new entries.
        recyclerView.notifyDataSetChanged();
        // For example, 7 entries is fewer than 10, so load-more is turned off.
        if (entities.size() < pageSize) {
            recyclerView.setLoadMore(false);
            hasMore = false;
        } else {
            recyclerView.setLoadMore(true);
            hasMore = true;
        }
        pageIndex = 1;
        nullDataLayout.setVisibility(View.GONE);
        finishLoading();
    }

    @Override
    public void onDataNull() {
        nullDataLayout.setVisibility(View.VISIBLE);
        // Clears the list in place, which is the one the current adapter shows.
        entities.clear();
        recyclerView.notifyDataSetChanged();
        recyclerView.setLoadMore(false);
        hasMore = false;
        pageIndex = 1;
        finishLoading();
    }

    @Override
    public void onLoadMore(TwentyMoneyEntity twentyMoneyEntity) {
        int num = twentyMoneyEntity.getRecourceLocations().size();
        if (num < pageSize) {
            recyclerView.setLoadMore(false);
            hasMore = false;
        }
        entities.addAll(twentyMoneyEntity.getRecourceLocations());
        // For example, with 10 entries before and 6 new ones, the new rows are inserted at
        // position 10 with a count of 6.
        recyclerView.getAdapter().notifyItemRangeInserted(entities.size() - num, num);
        finishLoading();
    }

    @Override
    public void onLoadFinish() {
        recyclerView.setLoadMore(false);
        hasMore = false;
        finishLoading();
    }

    @Override
    public void onDataError() {
        // Rolls back a failed load-more page, then disables further loading through onLoadFinish.
        if (pageIndex != 1) {
            pageIndex--;
        }
        onLoadFinish();
    }

    private void finishLoading() {
        refreshLayout.setRefreshing(false);
        // Clearing both flags here re-enables refresh and load-more after every outcome.
        isRefreshing = false;
        isLoadingMore = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void withPresenter(TwentyMoneyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getViewActivity() {
        return this.getContext();
    }

    @Override
    public void showProgress(String msg) {

    }
}
