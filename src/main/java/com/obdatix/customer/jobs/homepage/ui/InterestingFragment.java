/*
 * Builds an interest-based home tab from up to six sections kept in adapterSlots, keyed 0 to 5 by
 * the TYPE_ constants, and reports exposure events for tracked views. The presenter is created
 * once in onActivityCreated and drives two view callbacks. showInterstingFirstEntity fills or
 * removes each slot from the loaded data, and showAllScreen rebuilds the DelegateAdapter from the
 * slots in key order with a footer added. Slot changes reach the list only through that rebuild.
 * Adapters share computerMap with the exposure handler, which fires an event when a tracked view
 * turns visible. The root view is inflated and wired once per fragment instance and reused
 * afterwards.
 */
package com.obdatix.customer.jobs.homepage.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.DrawableUtils;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.EmptyFooterAdapter;
import com.obdatix.customer.jobs.homepage.adapter.FlashAdapter;
import com.obdatix.customer.jobs.homepage.adapter.FourGridAdapter;
import com.obdatix.customer.jobs.homepage.adapter.PartJobsAdapter;
import com.obdatix.customer.jobs.homepage.adapter.TwoGridAdapter;
import com.obdatix.customer.jobs.homepage.adapter.TwoGridMapAdapter;
import com.obdatix.customer.jobs.homepage.adapter.RollingAdapter;
import com.obdatix.customer.jobs.homepage.contract.InterestingContract;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.InterstingFirstEntity;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.presenter.InterestingPresenter;
import com.obdatix.customer.jobs.job.entity.RollingEntity;
import com.obdatix.lib.base.mvp.AbsFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InterestingFragment extends AbsFragment<InterestingContract.Presenter> implements InterestingContract.View {

    /**
     * The only what value the handler acts on. The scroll listener sends it, and the handler
     * itself is given to the four-grid and travel adapters.
     */
    public static final int MSG_CHECK_VISIBLE = 1000;
    public static final int MSG_OTHER = 2000;

    private static final String TAG = InterestingFragment.class.getSimpleName();
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Cached so that onCreateView returns the same view tree and initViews runs once, even when
     * the fragment's view is recreated.
     */
    private View rootView;
    private RecyclerView recyclerView;//首页的整个recycler view
    private DelegateAdapter delegateAdapter;//总adapter
    private RecyclerView.RecycledViewPool recycledViewPool;
    private ErrorFragment errorFragment;//错误提示页
    /**
     * Kept in a field, so it survives removal of its slot and is reused when content returns.
     */
    private PartJobsAdapter partJobsAdapter;//本地兼职
    /**
     * 0、闪招adapter<br/>
     * 1、滚动位置栏adapter<br/>
     * 2、体验式兼职四图adapter<br/>
     * 3、旅游推荐adapter<br/>
     * 4、娱乐活动推荐adapter<br/>
     * 5、分区窗口adapter <br/>
     */
    private final SparseArray<DelegateAdapter.Adapter> adapterSlots = new SparseArray<>(6);

    /**
     * Slot keys for adapterSlots (0 to 5). Together with TYPE_FOOTER they are also the view types
     * whose spare views the recycled pool caps.
     */
    private static final int TYPE_JOB_FLASH = 0;
    private static final int TYPE_ROLLING = 1;
    private static final int TYPE_EXPERIENCE = 2;
    private static final int TYPE_TRAVEL = 3;
    private static final int TYPE_NOVEL = 4;
    private static final int TYPE_PART_JOBS = 5;
    private static final int TYPE_FOOTER = 6;
    /**
     * First part of every position id here. The second part is 1001 + slot for the flash section
     * and fixed at 1002, 1003, 1004, 1005 and 1007 for the others.
     */
    private static final long TRACK_PAGE_ID = 1004L;

    /**
     * 曝光埋点
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();

    /**
     * Fires an event only when a view goes from not shown to shown, as a plain scan would. A view
     * that carries a tag is also reported only when the tag equals the entry's key, so an entry
     * whose view now carries another key's tag is not reported; isShow is still updated for it.
     * Entries whose view is null are skipped and keep their old state.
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
                            if (item.view == null) {
                                continue;
                            }
                            Object tag = item.view.getTag();
                            if (tag == null) {
                                if (show && !item.isShow) {
                                    EventStatisticsUtil.statisticNewEventActionP(item.mPositionIdEntity, item.mPositionThi, item.jumpEntity);

                                }

                            } else {
                                if (entry.getKey() != null && entry.getKey().equals(tag)) {
                                    if (show && !item.isShow) {
                                        EventStatisticsUtil.statisticNewEventActionP(item.mPositionIdEntity, item.mPositionThi, item.jumpEntity);

                                    }
                                }

                            }
                            item.isShow = show;
                        }
                    }
                }
            } else if (msg.what == MSG_OTHER) {

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only on the first call; later calls return the cached tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_fragment_interesting, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard keeps a recreated view from making a second presenter or starting the load
        // again. The new presenter is not kept here; start goes through the inherited field.
        if (presenter == null) {
            new InterestingPresenter(this);
            presenter.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void showProgress() {
        // Called directly rather than posted, so it must run on the UI thread after initViews has
        // set swipeRefresh.
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        swipeRefresh.setRefreshing(false);
    }

    private void initViews(View rootView) {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setColorSchemeColors(getContext().getResources().getColor(R.color.green_v46));// 设置下拉刷新的圆圈的颜色变化
        // A pull reloads the data and the local tag. The exposure flags are reset later, when
        // showAllScreen rebuilds the list.
        swipeRefresh.setOnRefreshListener(() -> {
            presenter.initData();
            presenter.requestLocalTag();
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(virtualLayoutManager);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // Each of the types 0 to 6 keeps at most five spare views in this RecyclerView's pool.
        recycledViewPool.setMaxRecycledViews(TYPE_JOB_FLASH, 5);
        recycledViewPool.setMaxRecycledViews(TYPE_ROLLING, 5);
        recycledViewPool.setMaxRecycledViews(TYPE_EXPERIENCE, 5);
        recycledViewPool.setMaxRecycledViews(TYPE_TRAVEL, 5);
        recycledViewPool.setMaxRecycledViews(TYPE_NOVEL, 5);
        recycledViewPool.setMaxRecycledViews(TYPE_PART_JOBS, 5);
        recycledViewPool.setMaxRecycledViews(TYPE_FOOTER, 5);
        recyclerView.setRecycledViewPool(recycledViewPool);

        // Attached once. showAllScreen later changes only which sections it holds.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        recyclerView.setAdapter(delegateAdapter);

        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change queues a check, including the one caused by reShow's
                // one-pixel scroll.
                exposureHandler.sendEmptyMessage(MSG_CHECK_VISIBLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });

    }

    @Override
    public void showInterstingFirstEntity(InterstingFirstEntity interstingFirstEntity, RollingEntity rollingEntity) {

        // A null entity leaves slots 0 and 2 to 5 as they were, and a null rolling entity leaves
        // slot 1 as it was.
        if (null != interstingFirstEntity) {
            updateFlashSlot(TYPE_JOB_FLASH, interstingFirstEntity.getJobFlash(), interstingFirstEntity.getOperatings(), interstingFirstEntity.isShowJobFlash());
            updateFourGridSlot(TYPE_EXPERIENCE, interstingFirstEntity.getExperices());
            updateTwoGridMapSlot(TYPE_TRAVEL, interstingFirstEntity.getTravels());
            updateTwoGridSlot(TYPE_NOVEL, interstingFirstEntity.getNovels());
            updatePartJobsSlot(TYPE_PART_JOBS, interstingFirstEntity.getPartJobs());//分区内容
        }
        if (rollingEntity != null) {
            updateRollingSlot(TYPE_ROLLING, rollingEntity);
        }
    }

    @Override
    public void showAllScreen() {
        // Reset before the rebuild so every section on screen afterwards is reported again.
        clearShowState();
        delegateAdapter.clear();
        // Keys 0 to 5 in order, so section order is fixed by the TYPE_ values, not by the order of
        // the update calls. Removed slots are skipped.
        for (int i = 0; i < 6; i++) {
            if (adapterSlots.get(i) != null) {
                delegateAdapter.addAdapter(adapterSlots.get(i));
            }
        }
        // Example: all six slots removed gives the empty page with status 3 and no footer; one
        // slot present gives that section plus the footer.
        if (delegateAdapter.getAdaptersCount() == 0) {
            showEmptyView(3);
        } else {
            // 显示加载更多
            delegateAdapter.addAdapter(new EmptyFooterAdapter());
            hideEmptyView();
        }
        if (delegateAdapter != null) {
            delegateAdapter.notifyDataSetChanged();
        }
        reShow();
    }

    @Override
    public void hideEmptyView() {
        if (getActivity() != null && errorFragment != null && errorFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();

        }
    }

    @Override
    public void showEmptyView(int status) {

        // Status and tip are set on every call, so a reused error page always shows the latest
        // status.
        if (getActivity() != null) {
            if (errorFragment == null) {
                errorFragment = new ErrorFragment();
            }
            errorFragment.setStatus(status);
            errorFragment.setTextTip(getString(R.string.pullRefresh));
            getChildFragmentManager().beginTransaction().replace(R.id.lay_perfect_root, errorFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 闪招
     */
    private void updateFlashSlot(int index, JumpEntity jobFlash, List<JumpEntity> operatings, boolean isShowJobFlash) {

        // Needs a jobFlash and at least two operatings; anything less removes the slot. That also
        // drops this adapter, so the next valid data builds a new one.
        if (jobFlash == null || operatings == null || operatings.size() < 2) {
            adapterSlots.remove(index);
            return;
        }

        // Slot 0 is only ever filled with a FlashAdapter, so the cast holds.
        FlashAdapter adapter = (FlashAdapter) adapterSlots.get(index);

        if (adapter == null) {
            FlashAdapter flashAdapter;
            // isShowJobFlash is given only here; the reuse branch passes new jobFlash and
            // operatings but not the flag.
            flashAdapter = new FlashAdapter(jobFlash, operatings, isShowJobFlash,
                    new FlashAdapter.Callback() {
                        @Override
                        public boolean canTick() {
                            // Ticks are allowed while the list is idle or settling, but not while
                            // the user drags it.
                            return recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ||
                                    recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING;
                        }

                        @Override
                        public void delayRefresh(int delay) {
                            // Reloads after delay ms. isAdded skips the reload if the fragment was
                            // detached in the meantime.
                            recyclerView.postDelayed(() -> {
                                if (isAdded()) {
                                    presenter.initData();
                                }
                            }, delay);
                        }
                    }, new StatisticsMapBean("P0651", "C0651"), new TrackPositionIdEntity(TRACK_PAGE_ID, 1001L + index));
            flashAdapter.setComputerMap(computerMap);
            adapterSlots.put(index, flashAdapter);
        } else {
            adapter.setData(jobFlash, operatings);
            adapter.notifyDataSetChanged();        }
    }

    /**
     * 体验式兼职
     */
    FourGridAdapter fourGridAdapter;

    private void updateFourGridSlot(int index, HomeTitleItemBean expericeGirdItemBean) {
        // Needs at least four resources: isEmpty covers an empty list and the size test covers one
        // to three.
        if (expericeGirdItemBean == null || CollectionUtil.isEmpty(expericeGirdItemBean.getResources())
                || expericeGirdItemBean.getResources().size() < 4) {
            adapterSlots.remove(index);
            return;
        }

        // Made once and kept in the field, so it outlives slot removals. setData runs on every
        // call, even right after construction.
        if (fourGridAdapter == null) {
            fourGridAdapter = new FourGridAdapter(expericeGirdItemBean, new StatisticsBean("P0653", "C0653"), new StatisticsBean("P0652", "C0652"), new TrackPositionIdEntity(TRACK_PAGE_ID, 1002L));
            fourGridAdapter.setComputerMap(computerMap);
            // Gives the adapter the exposure handler, the same one the scroll listener uses.
            fourGridAdapter.setReComputeHanlder(exposureHandler);
        }
        fourGridAdapter.setData(expericeGirdItemBean);
        adapterSlots.put(index, fourGridAdapter);
    }

    /**
     * 旅游推荐
     */
    TwoGridMapAdapter twoGridMapAdapter;

    private void updateTwoGridMapSlot(int index, HomeTitleItemBean travelGirdItemBean) {

        // Needs at least two resources, with the same keep-and-reuse pattern as the four-grid
        // section.
        if (travelGirdItemBean == null || CollectionUtil.isEmpty(travelGirdItemBean.getResources())
                || travelGirdItemBean.getResources().size() < 2) {
            adapterSlots.remove(index);
            return;
        }

        if (twoGridMapAdapter == null) {
            twoGridMapAdapter = new TwoGridMapAdapter(travelGirdItemBean, new StatisticsMapBean("P0655", "C0655"), new StatisticsMapBean("P0654", "C0654"), new TrackPositionIdEntity(TRACK_PAGE_ID, 1003L));
            twoGridMapAdapter.setComputerMap(computerMap);

            twoGridMapAdapter.setHandler(exposureHandler);
        }
        twoGridMapAdapter.setData(travelGirdItemBean);
        adapterSlots.put(index, twoGridMapAdapter);

    }

    /**
     * 娱乐活动推荐
     */
    TwoGridAdapter twoGridAdapter;

    private void updateTwoGridSlot(int index, HomeTitleItemBean novelGirdItemBean) {

        // Needs at least two resources. The adapter is made once and gets setData on every call.
        if (novelGirdItemBean == null || CollectionUtil.isEmpty(novelGirdItemBean.getResources())
                || novelGirdItemBean.getResources().size() < 2) {
            adapterSlots.remove(index);
            return;
        }

        if (twoGridAdapter == null) {

            twoGridAdapter = new TwoGridAdapter(novelGirdItemBean, new StatisticsMapBean("P0656", "C0656"), new TrackPositionIdEntity(TRACK_PAGE_ID, 1004L));
            twoGridAdapter.setComputerMap(computerMap);

        }
        twoGridAdapter.setData(novelGirdItemBean);
        adapterSlots.put(index, twoGridAdapter);

    }

    /**
     * 分区本地兼职
     */
    private void updatePartJobsSlot(int index, HomeTitleItemBean jobsBeans) {


        // Any non-empty resource list is enough for this section.
        if (jobsBeans == null || CollectionUtil.isEmpty(jobsBeans.getResources())) {
            adapterSlots.remove(index);
            return;
        }
        // A new adapter takes the data through its constructor, so setData is called only on
        // reuse.
        if (partJobsAdapter == null) {
            partJobsAdapter = new PartJobsAdapter(jobsBeans, new StatisticsMapBean("P0657", "C0657"), new TrackPositionIdEntity(TRACK_PAGE_ID, 1005L));
            partJobsAdapter.setComputerMap(computerMap);
        } else {
            partJobsAdapter.setData(jobsBeans);
        }

        adapterSlots.put(index, partJobsAdapter);

    }


    /**
     * 滚动区域
     */
    private void updateRollingSlot(int index, RollingEntity rollingEntity) {

        // Fewer than two results removes slot 1.
        if (CollectionUtil.isEmpty(rollingEntity.results) || rollingEntity.results.size() < 2) {
            adapterSlots.remove(index);
            return;
        }
        // Unlike the other sections, a new adapter is made on every call.
        RollingAdapter rollingAdapter = new RollingAdapter(rollingEntity, new TrackPositionIdEntity(TRACK_PAGE_ID, 1007L));
        rollingAdapter.setComputerMap(computerMap);
        adapterSlots.put(index, rollingAdapter);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible triggers reShow; becoming hidden resets the flags so the next visit
        // reports again.
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint=" + isVisibleToUser);
            reShow();

        } else {
            clearShowState();
        }
    }

    public void reShow() {

        // Skipped while the refresh spinner shows.
        if (delegateAdapter != null && swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            if (null != recyclerView && !swipeRefresh.isRefreshing()) {
                // 滚动1个像素，来实现触发刷新界面功能
                recyclerView.smoothScrollBy(0, 1);
                // The one-pixel scroll passes through the scroll listener, which queues the
                // exposure check; this method sends no handler message itself.
                delegateAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 清空曝光状态
     */
    private void clearShowState() {
        // Runs on the calling (main) thread, the same thread as the exposure check, and is
        // fire-and-forget.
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

    @Override
    public void onResume() {
        super.onResume();
        // Only when the page is marked visible to the user, matching setUserVisibleHint.
        if (getUserVisibleHint()) {
            Log.d(TAG, "onResume=true");
            reShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume, so views on screen when the page returns are reported again.
        clearShowState();
    }
}
