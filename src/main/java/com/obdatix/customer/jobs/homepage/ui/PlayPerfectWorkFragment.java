/*
 * Shows a paged, pull-to-refresh list of resource entries through an MVP presenter and records
 * exposure statistics for entries that scroll into view. The presenter, created in onViewCreated,
 * answers each startTask call with showData, badNet or showEmptyView, while pageNum and isLoading
 * track which page is in flight. When scrolling stops, a handler message compares the visible rows
 * with visibleRange so newly shown positions are reported, and hiding or pausing empties that
 * range so rows count again on return. An ErrorFragment child replaces the list container for
 * empty or failed first pages.
 */
package com.obdatix.customer.jobs.homepage.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.VisibleViewHelper;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.ResourceAdapter;
import com.obdatix.customer.jobs.homepage.contract.HomeQualityContract;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.presenter.HomeQualityPresenter;
import com.obdatix.customer.jobs.homepage.entity.HomeQualityRecommendResourceBean;
import com.obdatix.lib.base.mvp.AbsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 精品工作列表
 */
public class PlayPerfectWorkFragment extends AbsFragment<HomeQualityContract.Presenter> implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.OnLoadMoreListener, HomeQualityContract.View {
    /**
     * Message code sent to the handler each time the list settles into the idle scroll state.
     */
    public static final int SCROLL_STOP_WHAT = 1000;
    private static final String TAG = PlayPerfectWorkFragment.class.getSimpleName();
    private LoadMoreRecyclerView recyclerView;
    private AutoSwipeRefreshLayout swipeRefreshLayout;
    private final int pageSize = 20;
    /**
     * One-based number of the last page requested, which the request methods advance or reset and
     * showData and badNet adjust.
     */
    private int pageNum = 1;
    private ResourceAdapter adapter;
    private List<JumpEntity> entities;
    /**
     * Blocks overlapping refresh and load-more requests; set by onRefresh and onLoadMore, cleared
     * in hideProgress.
     */
    private boolean isLoading = false;
    private ErrorFragment errorFragment;
    private TrackPositionIdEntity positionEntity;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SCROLL_STOP_WHAT) {
                reportVisibleStatistics();
            }
        }
    };
    private VisibleViewHelper visibleViewHelper = new VisibleViewHelper();

    /**
     * First and last adapter positions already reported as seen; {0, -1} is an empty range, so the
     * first pass starts at position 0.
     */
    private int[] visibleRange = {0, -1};
    /**
     * Set by onLoadMore so the next statistics pass reports the first entry of the newly loaded
     * page.
     */
    private boolean pendingStatistic = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_prefect_work, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_perfect);
        swipeRefreshLayout =  view.findViewById(R.id.swipe_perfect);
        WrapLinearLayoutManager linearLayoutManager = new WrapLinearLayoutManager(getContext());
        swipeRefreshLayout.setColorSchemeResources(R.color.green_v46);
        recyclerView.setLayoutManager(linearLayoutManager);
        // entities is null only on the first view creation; when the view is rebuilt, the kept
        // list is reused and load-more is inferred from its size, e.g. pageNum 2 with 40 entries
        // counts as full pages and enables it, while 35 entries does not.
        if (entities == null) {
            entities = new ArrayList<>();
            // Runs before startTask because the presenter field read on the next line is not
            // assigned here.
            new HomeQualityPresenter(this);
            presenter.startTask(pageNum, pageSize);
            recyclerView.setLoadMore(false);
        } else {
            if (entities.isEmpty()) {
                // Status -1 shows the error fragment with whatever status and tip it already
                // holds.
                showErrorFragment(-1);
                recyclerView.setLoadMore(false);
            } else if (entities.size() == pageNum * pageSize) {
                recyclerView.setLoadMore(true);
            } else {
                recyclerView.setLoadMore(false);
            }
        }
        adapter = new ResourceAdapter(entities, getContext());
        StatisticsBean bean = new StatisticsBean();
        bean.setPrefix_P("P0660");
        bean.setPrefix_C("C0660");
        adapter.setStatistic(bean);
        positionEntity = new TrackPositionIdEntity(1005L, 1001L);
        adapter.setPositionIdEntity(positionEntity);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reporting goes through the handler so it runs after the current scroll
                    // callback returns.
                    handler.sendEmptyMessage(SCROLL_STOP_WHAT);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void showProgress() {
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }

    @Override
    public void hideProgress() {
        isLoading = false;
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
        if (recyclerView != null && handler != null) {
            // A one-pixel scroll makes the list pass through the idle state again, which triggers
            // a statistics pass for the rows just loaded.
            recyclerView.smoothScrollBy(0, -1);
        }
    }

    @Override
    public void showData(HomeQualityRecommendResourceBean bean) {
        // Page 1 comes from a refresh or the first load, so it replaces the list instead of
        // appending.
        if (pageNum == 1) {
            entities.clear();
            if (bean == null || null == bean.getRecourceLocations() || bean.getRecourceLocations().isEmpty()) {
                showErrorFragment(3);
                adapter.notifyDataSetChanged();
                recyclerView.notifyDataSetChanged();
                // A null bean returns before the paging update; an empty but non-null bean falls
                // through so pageNum and load-more still follow its counts.
                if (bean == null) {
                    recyclerView.setLoadMore(false);
                    return;
                }
            } else {
                entities.addAll(bean.getRecourceLocations());
                TrackPositionIdEntity positionEntity = new TrackPositionIdEntity(1005L, 1001L);
                adapter.setPositionIdEntity(positionEntity);
                adapter.notifyDataSetChanged();
                recyclerView.notifyDataSetChanged();
                hideEmptyView();
            }
        } else {
            if (bean == null) {
                recyclerView.setLoadMore(false);
                return;
            }
            // An empty later page adds nothing but still updates pageNum and load-more below.
            if (bean.getRecourceLocations() == null || bean.getRecourceLocations().isEmpty()) {

            } else {
                entities.addAll(bean.getRecourceLocations());
                // Insert position is the old size, e.g. 40 entries after appending 20 gives start
                // 20 and count 20.
                adapter.notifyItemRangeInserted(entities.size() - bean.getRecourceLocations().size(), bean.getRecourceLocations().size());
                recyclerView.notifyDataSetChanged();
                hideEmptyView();
            }
        }
        pageNum = bean.getPageNum();
        // e.g. pageNum 2 with 45 total gives 40 < 45, so load-more stays on; page 3 gives 60 >= 45
        // and turns it off.
        if (bean.getPageNum() * pageSize >= bean.getTotalCount()) {
            recyclerView.setLoadMore(false);
        } else {
            recyclerView.setLoadMore(true);
        }
    }

    public void hideEmptyView() {
        removeErrorFragment();
    }

    @Override
    public void showEmptyView() {
        showErrorFragment(3);
    }

    @Override
    public void badNet() {
        // Only the first page replaces the screen with an error. A later page steps back so the
        // next load more asks for it again, and shows a toast.
        if (pageNum == 1) {
            showErrorFragment(2);
        } else {
            pageNum--;
            recyclerView.setLoadMore(true);
            ToastUtil.showShortStr("网络不给力");
        }
    }

    @Override
    public void onRefresh() {
        if (isLoading)
            return;
        isLoading = true;
        pageNum = 1;
        presenter.startTask(pageNum, pageSize);
        presenter.requestLocalTag();
        // Empties the reported range so the reloaded first page is reported again from position 0.
        if (visibleRange != null && visibleRange.length > 1) {
            visibleRange[0] = 0;
            visibleRange[1] = -1;
        }
    }

    @Override
    public void onLoadMore() {
        if (isLoading)
            return;
        isLoading = true;
        pendingStatistic = true;
        // Advanced before the request; badNet steps it back if the request fails.
        pageNum++;
        presenter.startTask(pageNum, pageSize);
    }

    private void showErrorFragment(int status) {
        if (getActivity() == null) {
            return;
        }
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        if (status != -1) {
            errorFragment.setStatus(status);
            errorFragment.setTextTip(getString(R.string.pullRefresh));
        }

        // commitAllowingStateLoss lets this run after the activity has saved its state without
        // throwing.
        getChildFragmentManager().beginTransaction().replace(R.id.lay_perfect_root, errorFragment).commitAllowingStateLoss();
    }

    private void removeErrorFragment() {
        // Nothing to remove if no error fragment was ever shown or it is not attached.
        if (getActivity() == null || errorFragment == null || !errorFragment.isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //可见时
            Log.d(TAG, "setUserVisibleHint=" + isVisibleToUser);
            // Becoming visible nudges the list so the idle-scroll pass reports what is now on
            // screen.
            nudgeRecyclerView();
        } else {
            resetVisibleRange();
        }
    }

    /**
     * 触发RecyclerView的滑动
     */
    private void nudgeRecyclerView() {
        if (recyclerView != null && handler != null) {
            recyclerView.smoothScrollBy(0, -1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resetVisibleRange();
    }

    private void resetVisibleRange() {
        if (visibleRange != null && visibleRange.length > 1) {
            // Keeps the start but sets the end one below it, so the range is empty: {3, 9} becomes
            // {3, 2}, and a later pass seeing {3, 9} reports 3 through 9 again.
            visibleRange[1] = visibleRange[0] - 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            Log.d(TAG, "onResume=true");
            nudgeRecyclerView();
        }
    }

    /**
     * 统计列表可见区域的曝光埋点
     */
    private void reportVisibleStatistics() {
        if (entities == null || recyclerView == null) {
            return;
        }
        // 加载更多的item曝光待上报
        if (pendingStatistic && pageNum >= 1 &&
                entities.size() > (pageNum - 1) * pageSize) {
            // Reports the first entry of the latest page at its one-based position, e.g. pageNum 2
            // reports index 20 as position 21, only if the list already holds that many entries.
            EventStatisticsUtil.statisticNewEventActionP(positionEntity, (pageNum - 1) * pageSize + 1,
                    entities.get((pageNum - 1) * pageSize));
            pendingStatistic = false;
        }
        //统计曝光
        int[] visibleView = visibleViewHelper.getVisibleViews(recyclerView);
        //可见item为null或者和上一次一样，不处理
        if (null == visibleView || visibleView.length <= 1 ||
                visibleView[1] == visibleRange[1]) {
            return;
        }
        // Scrolling down reports from just past the last reported row through the new last visible
        // row, e.g. range {0, 5} and visible {3, 9} report 6 through 9.
        int start = visibleRange[1] + 1;
        int end = visibleView[1] + 1;
        //上滑
        if (visibleView[1] < visibleRange[1]) {
            // Scrolling up reports from the new first visible row up to, not including, the old
            // first row, e.g. range {10, 18} and visible {6, 14} report 6 through 9.
            start = visibleView[0];
            end = visibleRange[0];
        }

        for (int i = start; i < end; i++) {
            // Skips positions the helper returns beyond the loaded entries.
            if (entities.size() > 0 && entities.size() > i) {
                EventStatisticsUtil.statisticNewEventActionP(positionEntity, (i + 1), entities.get(i));
            }
        }

        // Keeps the helper's array itself, which resetVisibleRange later changes in place.
        visibleRange = visibleView;
    }

}
