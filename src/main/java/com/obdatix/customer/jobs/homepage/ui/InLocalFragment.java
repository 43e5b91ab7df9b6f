/*
 * Shows the local section of the home page as one RecyclerView whose DelegateAdapter stacks a
 * top-locations grid, one section per part-job group and a bottom block, and it reports exposure
 * events for tracked views. The presenter is created on the first view creation and answers
 * through showData, badNet and showEmptyView. showData rebuilds the whole section list on every
 * call. computerMap is handed to each part-job section and holds view/data entries that the
 * exposure handler scans after scrolls and after reShow. clearShowState runs on refresh, on pause
 * and when the page is hidden, and resets the shown flags so the next check reports every visible
 * view again.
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

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.DrawableUtils;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.BottomLocationAdapter;
import com.obdatix.customer.jobs.homepage.adapter.HomePartAdapter;
import com.obdatix.customer.jobs.homepage.adapter.TopLocationAdapter2;
import com.obdatix.customer.jobs.homepage.contract.InLocalContract;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.presenter.InLocalPresenter;
import com.obdatix.customer.jobs.homepage.entity.InLocalEntity;
import com.obdatix.lib.base.mvp.AbsFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 首页的本地功能模块
 */
public class InLocalFragment extends AbsFragment<InLocalContract.Presenter> implements SwipeRefreshLayout.OnRefreshListener, InLocalContract.View {

    private static final String TAG = InLocalFragment.class.getSimpleName();

    /**
     * The only what value the exposure handler acts on. The scroll listener sends it at once and
     * reShow sends it after a delay.
     */
    private static final int MSG_CHECK_VISIBLE = 1000;
    private RecyclerView recyclerView;
    private AutoSwipeRefreshLayout refreshLayout;//下拉刷新
    /**
     * Created on the first error and then reused. showErrorView puts it into the root container
     * and hideErrorView takes it out.
     */
    private ErrorFragment errorFragment;//错误提示页
    /**
     * 顶部本地工作
     */
    TopLocationAdapter2 topAdapter;
    /**
     * 本地底部三块区域
     */
    BottomLocationAdapter bottomAdapter;
    /**
     * Outlives view recreation. While it is null, onViewCreated is running for the first time and
     * creates the presenter and loads data. Otherwise its sections are moved onto the new layout
     * manager.
     */
    private DelegateAdapter delegateAdapter;//总adapter


    /**
     * 曝光埋点
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment. For
     * each entry it fires an event only when the view goes from not shown to shown, then stores
     * the new state. Example: isShow false and the view now visible fires one event; the next
     * check, with the view still visible, sees isShow true and fires nothing. ConcurrentHashMap
     * iteration does not throw if adapters add entries during the scan.
     */
    private Handler exposureHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_VISIBLE) {
                if (computerMap != null && computerMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry : computerMap.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            ViewAndDataEntity item = entry.getValue();
                            boolean show = DrawableUtils.isInRecyclerView(item.view, recyclerView);
                            if (show && !item.isShow) {
                                EventStatisticsUtil.statisticNewEventActionP(item.mPositionIdEntity, item.mPositionThi, item.jumpEntity);
                            }
                            item.isShow = show;
                        }
                    }
                }
            }
        }
    };


    public static InLocalFragment newInstance() {
        return new InLocalFragment();
    }

    /**
     * Only inflates. Lookups and wiring happen in onViewCreated, so they run again for every new
     * view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.job_fragment_inlocal, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rv_inlocal);
        refreshLayout = view.findViewById(R.id.swipe_inlocal);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext(), VirtualLayoutManager.VERTICAL);

        refreshLayout.setColorSchemeResources(R.color.green_v46);// 设置下拉刷新的圆圈的颜色变化

        recyclerView.setLayoutManager(virtualLayoutManager);
        // Drops listeners already on this RecyclerView so the exposure listener below is the only
        // one.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.d(TAG, "onScrollStateChanged"  );
                // Every state change (drag start, settling, idle) queues a full visibility check
                // right away; onScrolled adds nothing.
                exposureHandler.sendEmptyMessage(MSG_CHECK_VISIBLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // First view of this instance. The new presenter is not stored here; the next call goes
        // through the inherited presenter field.
        if (null == delegateAdapter) {
            delegateAdapter = new DelegateAdapter(virtualLayoutManager);
            new InLocalPresenter(this);
            presenter.getNetData();
        } else {
            // Later view of the same instance: sections are carried over rather than reloaded. An
            // empty list shows the error page with whatever status it had last, since -1 skips
            // setStatus.
            delegateAdapter = moveAdapters(delegateAdapter, virtualLayoutManager);
            if (delegateAdapter.getAdaptersCount() == 0) {
                showErrorView(-1);
            }
        }

        // Runs after either branch, so the RecyclerView always gets the adapter built on its own
        // layout manager.
        recyclerView.setAdapter(delegateAdapter);
        refreshLayout.setOnRefreshListener(this);

    }

    /**
     * A DelegateAdapter on layoutManager holding the section adapters of old, which old gives up.
     * A recreated view needs one: the sections' span lookup is set on the layout manager that the
     * DelegateAdapter is built with.
     */
    static DelegateAdapter moveAdapters(DelegateAdapter old, VirtualLayoutManager layoutManager) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        // Copied in index order, so sections keep their on-screen order in the new adapter.
        for (int i = 0; i < old.getAdaptersCount(); i++) {
            adapters.add(old.findAdapterByIndex(i));
        }
        old.clear();
        DelegateAdapter moved = new DelegateAdapter(layoutManager);
        moved.setAdapters(adapters);
        return moved;
    }

    @Override
    public void onRefresh() {
        // Reset first so that views already on screen are reported again once the reloaded list is
        // checked.
        clearShowState();
        presenter.getNetData();
        presenter.requestLocalTag();

    }


    @Override
    public void showProgress() {
        // Posted to the view's queue, so it runs on the UI thread after work already queued there.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));

    }

    @Override
    public void hideProgress() {
        refreshLayout.post(() -> refreshLayout.setRefreshing(false));

    }

    public void hideEmptyView() {
        hideErrorView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no view was ever created, because the presenter is made in onViewCreated.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void showData(InLocalEntity localEntity) {
        // Every call rebuilds from empty, in the order top, part-job groups, bottom.
        delegateAdapter.clear();

        // Content needs at least three top locations or at least one part-job group; otherwise the
        // else branch shows status 3. Example: two top locations and no groups give the error page
        // even when a bottom block exists.
        if ((null != localEntity.getTopLocations() && localEntity.getTopLocations().size() >= 3) ||
                (null != localEntity.getHomePartJobs() && localEntity.getHomePartJobs().size() != 0)) {
            if (null != localEntity.getTopLocations() && localEntity.getTopLocations().size() >= 3) {
                List list = localEntity.getTopLocations();
                // At most nine locations are shown. subList is a view over the entity's list, not
                // a copy.
                if (list.size() > 9) {
                    list = localEntity.getTopLocations().subList(0, 9);
                }
                // The top adapter is kept across refreshes and only gets new data. Its statistics
                // and position id are set again on each call.
                if (null == topAdapter) {
                    topAdapter = new TopLocationAdapter2(list);
                } else {
                    topAdapter.setData(list);
                }
                StatisticsBean statisticsBean = new StatisticsBean();
                statisticsBean.setPrefix_P("P0681");
                statisticsBean.setPrefix_C("C0681");
                topAdapter.setStatistics(statisticsBean);
                TrackPositionIdEntity topPositionIdEntity = new TrackPositionIdEntity(1002L, 1001L);
                topAdapter.setPositionIdEntity(topPositionIdEntity);
                delegateAdapter.addAdapter(topAdapter);
                hideEmptyView();
            }
            //底部分区的内容
            if (null != localEntity.getHomePartJobs()) {
                if (localEntity.getHomePartJobs().size() > 0) {
                    int jobSize = localEntity.getHomePartJobs().size();
                    // i counts every group, skipped ones included, so prefixes and ids follow list
                    // position. Example: i = 1 gives prefixes C0684 and C0685 and position id
                    // 1003.
                    for (int i = 0; i < jobSize; i++) {
                        HomeTitleItemBean item = localEntity.getHomePartJobs().get(i);
                        // A group with no resources gets no section but still uses up its index.
                        if (item == null || item.getResources() == null || item.getResources().size() < 1)
                            continue;
                        // Unlike top and bottom, a new adapter is made on each call, and each one
                        // shares computerMap.
                        HomePartAdapter homePartAdapter = new HomePartAdapter(item, 1);
                        homePartAdapter.setComputerMap(computerMap);
                        StatisticsBean statisticsBeanP = new StatisticsBean();
                        statisticsBeanP.setPrefix_C("C068" + (2 + i * 2));
                        StatisticsBean statisticsBeanM = new StatisticsBean();
                        statisticsBeanM.setPrefix_C("C068" + (3 + i * 2));
                        homePartAdapter.setStatistics(statisticsBeanP, statisticsBeanM);
                        TrackPositionIdEntity partPositionDT = new TrackPositionIdEntity(1002L, 1002L + i);
                        homePartAdapter.setPositionIdEntity(partPositionDT);
                        delegateAdapter.addAdapter(homePartAdapter);

                    }
                    hideEmptyView();
                }
            }
            if (null != localEntity.getBottomLocation()) {

                // Statistics are set only when the bottom adapter is first made; later calls only
                // replace its data.
                if (null == bottomAdapter) {
                    bottomAdapter = new BottomLocationAdapter(localEntity.getBottomLocation());
                    StatisticsBean bottomStatisticsBean = new StatisticsBean();
                    bottomStatisticsBean.setPrefix_C("C0688");
                    bottomAdapter.setStatistics(bottomStatisticsBean);
                } else {
                    bottomAdapter.setData(localEntity.getBottomLocation());
                }
                // size is the full group count, so the bottom id comes right after the last group
                // id. Example: three groups use 1002 to 1004 and the bottom gets 1001 + 1 + 3 =
                // 1005; with no groups it gets 1002.
                int size = 0;
                if (null != localEntity.getHomePartJobs() && localEntity.getHomePartJobs().size() > 0) {
                    size = localEntity.getHomePartJobs().size();
                }
                TrackPositionIdEntity topPositionIdEntity = new TrackPositionIdEntity(1002L, 1001 + 1 + size);
                bottomAdapter.setPositionIdEntity(topPositionIdEntity);
                delegateAdapter.addAdapter(bottomAdapter);
            }
            // Reached when there are no top locations, every group was skipped and there is no
            // bottom block.
            if (delegateAdapter.getAdaptersCount() == 0) {
                showErrorView(3);
            }
            // Notifies the list and schedules the delayed exposure check for the new sections.
            reShow();
        } else {
            showErrorView(3);
            // Notified after the clear so the list drops its old sections behind the error page.
            delegateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void badNet() {
        showErrorView(2);
    }

    @Override
    public void showEmptyView() {
        showErrorView(3);
    }

    /**
     * Status -1 shows the fragment again without touching its status or tip text.
     * commitAllowingStateLoss lets the transaction commit even after the state has been saved.
     */
    private void showErrorView(int status) {
        if (getActivity() != null) {
            if (errorFragment == null) {
                errorFragment = new ErrorFragment();
            }
            if (status != -1) {
                errorFragment.setStatus(status);
                errorFragment.setTextTip(getString(R.string.pullRefresh));
            }
            // replace swaps out whatever child fragment sits in the root container.
            getChildFragmentManager().beginTransaction().replace(R.id.lay_inlocal_root, errorFragment).commitAllowingStateLoss();
        }

    }

    private void hideErrorView() {
        // Removes only when the fragment is attached, so a call with no error page showing does
        // nothing.
        if (getActivity() != null && errorFragment != null && errorFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible redraws and rechecks exposure; becoming hidden resets the flags so the
        // next visit reports again.
        if (isVisibleToUser) {
            reShow();
        } else {
            clearShowState();
        }
    }

    private void clearShowState() {
        // Runs on the calling thread and is fire-and-forget. Resetting isShow lets the next check report
        // every visible view again.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (computerMap != null && computerMap.size() > 0) {
                    Iterator iterator = computerMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, ViewAndDataEntity> entry = (Map.Entry<String, ViewAndDataEntity>) iterator.next();
                        if (entry.getKey() != null && entry.getValue() != null) {
                            ViewAndDataEntity item = entry.getValue();
                            item.isShow = false;
                        }
                    }
                }
            }
        }).subscribe();
    }

    /**
     * Checks visibility 100 ms after notifying, so views are measured after the new layout. Does
     * nothing before the first onViewCreated, while delegateAdapter is null.
     */
    public void reShow() {
        Log.d(TAG, "reShow");
        if (delegateAdapter != null) {
            delegateAdapter.notifyDataSetChanged();
            if (null != exposureHandler) {
                exposureHandler.sendEmptyMessageDelayed(MSG_CHECK_VISIBLE, 100);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only when the page is marked visible to the user, matching setUserVisibleHint, so a
        // hidden page resumed with its host reports nothing.
        if (getUserVisibleHint()) {
            reShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: whatever is on screen when the page comes back is reported again.
        clearShowState();
    }

}
