/*
 * Builds the recommended home feed as a stack of section adapters inside one RecyclerView, with a
 * presenter supplying the data. The presenter pushes section data through showFirstScreen,
 * showSecondScreen, showVolunteer and showFamous. Each of these creates or drops an adapter in a
 * fixed slot of adapterSlots. showAllScreen then flattens the filled slots, in slot order, into
 * the DelegateAdapter, and shows an error child fragment when no slot is filled. viewDataMap,
 * handed to several section adapters, pairs views with tracking data; reComputeHandler compares
 * each view's current visibility with its isShow flag so one exposure event is sent per
 * appearance. resetShowState clears those flags on pause, pull-to-refresh and loss of visibility,
 * so sections are counted again when they are seen again.
 */
package com.obdatix.customer.jobs.homepage.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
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
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.DrawableUtils;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.ChannelAdapter;
import com.obdatix.customer.jobs.homepage.adapter.TodayAdapter;
import com.obdatix.customer.jobs.homepage.adapter.EmptyFooterAdapter;
import com.obdatix.customer.jobs.homepage.adapter.FourGridAdapter;
import com.obdatix.customer.jobs.homepage.adapter.QualityAdapter;
import com.obdatix.customer.jobs.homepage.adapter.SubEntryAdapter;
import com.obdatix.customer.jobs.homepage.adapter.TitleAdapter;
import com.obdatix.customer.jobs.homepage.adapter.FocusAdapter;
import com.obdatix.customer.jobs.homepage.adapter.FamousAdapter;
import com.obdatix.customer.jobs.homepage.adapter.HomePartAdapter;
import com.obdatix.customer.jobs.homepage.bean.FloatWindowBean;
import com.obdatix.customer.jobs.homepage.bean.HomeFamousEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.RecommendSecondEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendedFirstEntity;
import com.obdatix.customer.jobs.homepage.bean.StatisticsBean;
import com.obdatix.customer.jobs.homepage.bean.StatisticsMapBean;
import com.obdatix.customer.jobs.homepage.component.listener.ReComputeListener;
import com.obdatix.customer.jobs.homepage.config.HomeDefaults;
import com.obdatix.customer.jobs.homepage.contract.RecommendContract;
import com.obdatix.customer.jobs.homepage.presenter.RecommendPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RecommendedFragment extends AbsFragment<RecommendContract.Presenter> implements View.OnClickListener, RecommendContract.View2, ReComputeListener {
    /**
     * Message code for the exposure pass; the handler ignores any other what value. The same
     * handler is passed to section adapters through setReComputeHanlder.
     */
    public static final int MSG_RECOMPUTE = 1000;
    private static final String TAG = RecommendedFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private DelegateAdapter delegateAdapter;
    /**
     * The list actually handed to delegateAdapter. showAllScreen rebuilds it from scratch each
     * time from the filled slots.
     */
    private final List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Keyed by the SLOT_* constants, so the key fixes a section's place in the feed. A null value
     * or a missing key both mean the section is hidden.
     */
    private final SparseArray<DelegateAdapter.Adapter> adapterSlots = new SparseArray<>(SLOT_COUNT);
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private ErrorFragment errorFragment;
    private ChannelAdapter channelAdapter;
    /**
     * Handed to section adapters through setComputerMap. The handler reads it and resetShowState
     * walks it, both on the main thread.
     */
    private Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    /**
     * Created without a looper argument, so it handles messages on the thread that builds the
     * fragment, the main thread. Each MSG_RECOMPUTE walks every map entry and decides whether that
     * view has just become visible.
     */
    private Handler reComputeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RECOMPUTE) {
                // Nothing is tracked yet, for example before any tracking section is filled, so
                // the pass ends at once.
                if (viewDataMap == null || viewDataMap.size() <= 0) return;
                for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    ViewAndDataEntity entity = entry.getValue();
                    boolean visible = DrawableUtils.isInRecyclerView(entity.view, recyclerView);
                    if (entity.view == null) {
                        continue;
                    }
                    Object tag = entity.view.getTag();
                    // An untagged view fires on a hidden-to-visible change. A tagged view fires
                    // only if its tag equals this entry's key, so a view now tagged with another
                    // key is not counted for this entry.
                    if (tag == null && visible && !entity.isShow) {
                        EventStatisticsUtil.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                    } else {
                        if (entry.getKey() != null && entry.getKey().equals(tag) && visible && !entity.isShow) {
                            EventStatisticsUtil.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                        }
                    }
                    // Storing the latest visibility makes the event fire once per appearance. For
                    // example, with isShow false and the view on screen, one event is sent and
                    // isShow becomes true; later passes send nothing until the view leaves the
                    // screen (isShow false) and comes back.
                    entity.isShow = visible;
                }
            }
        }
    };

    /**
     * Slot keys run from 0 to SLOT_COUNT - 1, and a lower key is placed higher in the feed.
     */
    private static final int SLOT_COUNT = 12;
    private static final int SLOT_FOCUS = 0;
    private static final int SLOT_CHANNEL = 1;
    private static final int SLOT_FAMOUS = 2;
    private static final int SLOT_LOCATION = 3;
    private static final int SLOT_LOCATION_SUB = 4;
    private static final int SLOT_TODAY = 5;
    private static final int SLOT_HOME = 6;
    private static final int SLOT_HOME_SUB = 7;
    private static final int SLOT_INTEREST = 8;
    private static final int SLOT_VOLUNTEER = 9;
    private static final int SLOT_QUALITY = 10;
    /**
     * First id of every TrackPositionIdEntity built here. The second id names the section, and a
     * section and its sub-entry row share one id (1004 for location, 1006 for home).
     */
    private static final long TRACK_PAGE_ID = 1001L;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before onCreateView, so the defaults are set before any section adapter is built.
        HomeDefaults.initDefaultValues(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is created again the same tree is returned
        // and initViews, with its listeners, runs only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_base_list, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is null only on the first pass. Slots are reserved and data is requested
        // once, even if the activity is created again.
        if (presenter == null) {
            initAdapterSlots();
            // the presenter attaches itself to this view in its constructor
            new RecommendPresenter(this);
            presenter.start();
        }
    }

    @Override
    public void showProgress() {
        // Posting defers the change to the layout's message queue, so it also applies when called
        // before the layout has been laid out.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
    }

    @Override
    public void hideProgress() {
        refreshLayout.post(() -> refreshLayout.setRefreshing(false));
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        v.getId();
    }

    private void initViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeColors(getContext().getResources().getColor(R.color.green_v46));
        // A pull-to-refresh reloads the data and then clears every isShow flag, so sections still
        // on screen report exposure again after the reload.
        refreshLayout.setOnRefreshListener(() -> {
            presenter.initData();
            presenter.requestLocalTag();
            resetShowState();
        });
        recyclerView = rootView.findViewById(R.id.rv_list);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // Caps the shared pool at 5 recycled views for each view type id from 0 through
        // SLOT_COUNT. The same pool is also handed to FocusAdapter.
        recycledViewPool.setMaxRecycledViews(SLOT_FOCUS, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_CHANNEL, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_FAMOUS, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_LOCATION, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_LOCATION_SUB, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_TODAY, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_HOME, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_HOME_SUB, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_INTEREST, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_VOLUNTEER, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_QUALITY, 5);
        recycledViewPool.setMaxRecycledViews(SLOT_COUNT, 5);
        recyclerView.setRecycledViewPool(recycledViewPool);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setAdapter(delegateAdapter);
        // Clearing first keeps exactly one scroll listener on the list.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The recompute is sent on each scroll state change, such as a drag starting or
                // the list coming to rest, not on every onScrolled frame.
                reComputeHandler.sendEmptyMessage(MSG_RECOMPUTE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Reserves a fixed slot for every section so that each adapter keeps its position.
     */
    private void initAdapterSlots() {
        // Puts an explicit null under every key. A key later removed by removeSlot also reads back
        // as null, so showAllScreen treats both cases alike.
        for (int i = 0; i < SLOT_COUNT; i++) {
            adapterSlots.put(i, null);
        }
    }

    @Override
    public void setRefreshing(final boolean refresh) {
        refreshLayout.post(() -> refreshLayout.setRefreshing(refresh));
    }

    @Override
    public void showFirstScreen(RecommendedFirstEntity firstEntity) {
        // firstEntity must not be null. The fill and remove calls below only change adapterSlots,
        // and nothing reaches the list until showAllScreen runs.
        List<JumpEntity> focuses = firstEntity.getFocuses();
        if (!CollectionUtil.isEmpty(focuses)) {
            fillFocusSlot(SLOT_FOCUS, focuses);
        } else {
            // The old banner's timer is stopped before its adapter is dropped. Otherwise it would
            // keep running with no slot holding it.
            FocusAdapter adapter = (FocusAdapter) adapterSlots.get(SLOT_FOCUS);
            if (adapter != null) {
                adapter.cancelTimer();
            }

            removeSlot(SLOT_FOCUS);
        }
        List<JumpEntity> channels = firstEntity.getChannels();
        if (!CollectionUtil.isEmpty(channels)) {
            fillChannelSlot(SLOT_CHANNEL, channels);
        } else {
            removeSlot(SLOT_CHANNEL);
        }
        HomeTitleItemBean bean = firstEntity.getLocation();
        // One location bean drives two slots on their own terms: resources fill SLOT_LOCATION,
        // subResources fill SLOT_LOCATION_SUB, and either can be present without the other.
        if (bean != null && !CollectionUtil.isEmpty(bean.getResources())) {
            fillLocalSelectionSlot(SLOT_LOCATION, bean);
        } else {
            removeSlot(SLOT_LOCATION);
        }
        if (bean != null && !CollectionUtil.isEmpty(bean.getSubResources())) {
            fillLocationSubSlot(SLOT_LOCATION_SUB, bean.getSubResources());
        } else {
            removeSlot(SLOT_LOCATION_SUB);
        }
    }

    @Override
    public void showSecondScreen(RecommendSecondEntity secondEntity) {
        HomeTitleItemBean bean = secondEntity.getToday();
        if (bean != null && !CollectionUtil.isEmpty(bean.getResources()) && bean.getResources().size() > 0) {
            fillTodaySlot(SLOT_TODAY, secondEntity.getToday());
        } else {
            removeSlot(SLOT_TODAY);
        }
        HomeTitleItemBean home = secondEntity.getHome();
        if (home != null && !CollectionUtil.isEmpty(home.getResources())) {
            fillHomeSlot(SLOT_HOME, home);
        } else {
            removeSlot(SLOT_HOME);
        }
        if (home != null && !CollectionUtil.isEmpty(home.getSubResources())) {
            fillHomeSubSlot(SLOT_HOME_SUB, home.getSubResources());
        } else {
            removeSlot(SLOT_HOME_SUB);
        }
        HomeTitleItemBean interest = secondEntity.getInterest();
        // The interest grid needs at least four items. For example, three resources remove the
        // slot and four fill it.
        if (interest != null && !CollectionUtil.isEmpty(interest.getResources()) && interest.getResources().size() >= 4) {
            fillInterestSlot(SLOT_INTEREST, interest);
        } else {
            removeSlot(SLOT_INTEREST);
        }

        HomeTitleItemBean quality = secondEntity.getQualityRecommends();
        if (quality != null && !CollectionUtil.isEmpty(quality.getResources())) {
            fillQualitySlot(SLOT_QUALITY, quality);
        } else {
            removeSlot(SLOT_QUALITY);
        }

    }

    @Override
    public void showVolunteer(HomeTitleItemBean volunteerBean) {
        // Same four-item minimum as the interest grid; a null bean or fewer than four resources
        // hides the section.
        if (volunteerBean != null && !CollectionUtil.isEmpty(volunteerBean.getResources()) && volunteerBean.getResources().size() >= 4) {
            fillVolunteerSlot(SLOT_VOLUNTEER, volunteerBean);
        } else {
            removeSlot(SLOT_VOLUNTEER);
        }

    }

    @Override
    public void showAllScreen() {
        // Only filled slots are collected, in key order. For example, if slots 1 and 5 are filled,
        // the list becomes channel, today, and then the footer.
        adapters.clear();
        for (int index = 0; index < SLOT_COUNT; index++) {
            if (adapterSlots.get(index) != null) {
                adapters.add(adapterSlots.get(index));
            }
        }
        if (adapters.size() == 0) {
            showEmptyView(3);
        } else {
            // The footer is added last, and only when at least one section is present.
            adapters.add(new EmptyFooterAdapter());
            hideEmptyView();
        }
        delegateAdapter.setAdapters(adapters);
        notifyAdaptersChanged();

    }

    @Override
    public void showFloat(FloatWindowBean data) {
    }

    @Override
    public void showEmptyView(int showStatus) {

        // Without an activity, no child transaction is attempted. One ErrorFragment is created
        // lazily and reused, so later calls only update its status and tip.
        if (getActivity() != null) {
            if (errorFragment == null) {
                errorFragment = new ErrorFragment();
            }
            errorFragment.setStatus(showStatus);
            errorFragment.setTextTip(getString(R.string.pullRefresh));
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.lay_perfect_root, errorFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showFamous(HomeFamousEntity famousEntity) {
        // Any non-null entity fills the slot; there is no check on its contents, unlike the other
        // sections.
        if (famousEntity != null) {
            fillFamousSlot(SLOT_FAMOUS, famousEntity);
        } else {
            removeSlot(SLOT_FAMOUS);
        }

    }

    @Override
    public void hideEmptyView() {

        // Removes the error fragment only if it is currently added, so calling this when nothing
        // is shown is a no-op.
        if (getActivity() != null && errorFragment != null && errorFragment.isAdded()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(errorFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void removeSlot(int slot) {
        // Removing the key deletes the adapter reference. Slots already empty are left alone.
        if (adapterSlots.get(slot) != null) {
            adapterSlots.remove(slot);
        }
    }

    private void fillFocusSlot(int slot, List<JumpEntity> list) {
        // Any banner adapter already in the slot has its timer cancelled before a new one replaces
        // it, so two timers never run at once.
        FocusAdapter focusAdapter = (FocusAdapter) adapterSlots.get(slot);
        if (null != focusAdapter) {
            focusAdapter.cancelTimer();
        }
        TrackPositionIdEntity track = new TrackPositionIdEntity(TRACK_PAGE_ID, 1001L);
        adapterSlots.put(slot, FocusAdapter.createAdapter(getContext(), list, recycledViewPool, this, track));
    }

    private void fillChannelSlot(int slot, List<JumpEntity> list) {
        StatisticsBean statisticsBean = new StatisticsBean("P0010", "C0010");
        TrackPositionIdEntity track = new TrackPositionIdEntity(TRACK_PAGE_ID, 1002L);
        // Kept in a field so setUserVisibleHint can turn on the guide and refresh this adapter
        // when the page becomes visible.
        channelAdapter = new ChannelAdapter(list, this, statisticsBean, track);
        adapterSlots.put(slot, channelAdapter);
    }

    private void fillFamousSlot(int slot, HomeFamousEntity famousEntity) {
        FamousAdapter famousAdapter = new FamousAdapter(famousEntity, new StatisticsMapBean("P1111", "C1111"),
                new StatisticsMapBean("P1110", "C1110"), new TrackPositionIdEntity(TRACK_PAGE_ID, 1003L));
        adapterSlots.put(slot, famousAdapter);
    }

    private void fillTitleSlot(int slot, HomeTitleItemBean titleBean) {
        adapterSlots.put(slot, new TitleAdapter(titleBean));
    }

    private void fillLocalSelectionSlot(int slot, HomeTitleItemBean titleBean) {
        // A default title is supplied when the bean has none. The bean itself is changed, so the
        // title stays on it afterwards.
        if (StringUtil.isEmpty(titleBean.getTitle())) {
            titleBean.setTitle("本地精选");
        }
        HomePartAdapter homePartAdapter = new HomePartAdapter(titleBean, 0);
        // Passing the map and the handler ties this section into the exposure pass described on
        // reComputeHandler.
        homePartAdapter.setComputerMap(viewDataMap);
        homePartAdapter.setReComputeHanlder(reComputeHandler);
        homePartAdapter.setStatistics(new StatisticsBean("P0580", "C0580"), new StatisticsBean("P0710", "C0710"));
        homePartAdapter.setTagStatistics(new StatisticsBean("P0581", "C0581"));
        homePartAdapter.setPositionIdEntity(new TrackPositionIdEntity(TRACK_PAGE_ID, 1004L));
        adapterSlots.put(slot, homePartAdapter);
    }

    private void fillLocationSubSlot(int slot, List<JumpEntity> items) {
        if (items != null && items.size() > 0) {
            // Built only for a non-empty list. It reuses the location section's position id, 1004.
            SubEntryAdapter subEntryAdapter = new SubEntryAdapter(items, new TrackPositionIdEntity(TRACK_PAGE_ID, 1004L), 0);
            adapterSlots.put(slot, subEntryAdapter);
        }
    }

    private void fillTodaySlot(int slot, HomeTitleItemBean dashboardData) {
        // Gets the exposure map but not the recompute handler, unlike the HomePartAdapter and
        // FourGridAdapter sections.
        TodayAdapter todayAdapter = new TodayAdapter(dashboardData, new TrackPositionIdEntity(TRACK_PAGE_ID, 1005L));
        todayAdapter.setStatisticsBean(new StatisticsBean("P0700", "C0700"), new StatisticsBean("P0570", "C0570"));
        todayAdapter.setComputerMap(viewDataMap);
        adapterSlots.put(slot, todayAdapter);
    }

    private void fillHomeSlot(int slot, HomeTitleItemBean titleItemBean) {
        if (StringUtil.isEmpty(titleItemBean.getTitle())) {
            titleItemBean.setTitle("宅家赚钱");
        }
        // Same setup as the local selection section, plus the extra constructor flag and
        // setCustomer(true), with its own title default and position id 1006.
        HomePartAdapter homePartAdapter = new HomePartAdapter(titleItemBean, 0, true);
        homePartAdapter.setCustomer(true);
        homePartAdapter.setComputerMap(viewDataMap);
        homePartAdapter.setReComputeHanlder(reComputeHandler);
        homePartAdapter.setStatistics(new StatisticsBean("P0590", "C0590"), new StatisticsBean("P0720", "C0720"));
        homePartAdapter.setTagStatistics(new StatisticsBean("P0591", "C0591"));
        homePartAdapter.setPositionIdEntity(new TrackPositionIdEntity(TRACK_PAGE_ID, 1006L));
        adapterSlots.put(slot, homePartAdapter);
    }

    private void fillHomeSubSlot(int slot, List<JumpEntity> items) {
        if (items != null && items.size() > 0) {
            // Same as the location sub row, but with the home section's position id, 1006, and 1
            // as the last argument.
            SubEntryAdapter subEntryAdapter = new SubEntryAdapter(items, new TrackPositionIdEntity(TRACK_PAGE_ID, 1006L), 1);
            adapterSlots.put(slot, subEntryAdapter);
        }
    }

    private void fillVolunteerSlot(int slot, HomeTitleItemBean volunteerTitle) {

        // Uses the volunteer style, with no StatisticsBean pair, unlike the interest grid below.
        FourGridAdapter fourGridAdapter = new FourGridAdapter(volunteerTitle, FourGridAdapter.STYLE_VOLUNTEER, new TrackPositionIdEntity(TRACK_PAGE_ID, 1010L));
        fourGridAdapter.setComputerMap(viewDataMap);
        fourGridAdapter.setReComputeHanlder(reComputeHandler);
        adapterSlots.put(slot, fourGridAdapter);
    }

    private void fillInterestSlot(int slot, HomeTitleItemBean interestTitle) {
        FourGridAdapter fourGridAdapter = new FourGridAdapter(interestTitle, FourGridAdapter.STYLE_INTEREST,
                new StatisticsBean("P0730", "C0730"), new StatisticsBean("P0600", "C0600"), new TrackPositionIdEntity(TRACK_PAGE_ID, 1007L));
        fourGridAdapter.setComputerMap(viewDataMap);
        fourGridAdapter.setReComputeHanlder(reComputeHandler);
        adapterSlots.put(slot, fourGridAdapter);
    }

    private void fillQualitySlot(int slot, HomeTitleItemBean qualityTitle) {
        // Takes no exposure map or handler, so this section plays no part in the visibility pass.
        QualityAdapter adapter = new QualityAdapter(qualityTitle, new StatisticsBean("P0020", "C0020"), new TrackPositionIdEntity(TRACK_PAGE_ID, 1008L));
        adapterSlots.put(slot, adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the views exist; notifyAdaptersChanged returns early in that
        // case. Exceptions from the channel guide refresh are caught so they cannot break the
        // visibility change.
        if (isVisibleToUser) {
            notifyAdaptersChanged();
            try {
                if (getUserVisibleHint() && channelAdapter != null) {
                    channelAdapter.setShowGuide(true);
                    channelAdapter.onRefresh(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // On hiding, every isShow flag is cleared so exposures fire again when the page comes
            // back. The famous marquee is stopped only if that slot really holds a FamousAdapter.
            resetShowState();
            DelegateAdapter.Adapter adapter = adapterSlots.get(SLOT_FAMOUS);
            if (adapter != null && adapter instanceof FamousAdapter) {
                FamousAdapter famousAdapter = (FamousAdapter) adapterSlots.get(SLOT_FAMOUS);
                famousAdapter.stopMarquee();
            }
        }
    }

    private void notifyAdaptersChanged() {
        // Skipped before initViews has run and while a refresh spinner is showing. Data delivered
        // during a refresh is picked up by a later call.
        if (delegateAdapter == null || refreshLayout == null || refreshLayout.isRefreshing()) {
            return;
        }
        // After the rebind, an exposure pass is queued so visibility is checked against the new
        // views.
        delegateAdapter.notifyDataSetChanged();

        if (null != reComputeHandler && !refreshLayout.isRefreshing()) {
            reComputeHandler.sendEmptyMessage(MSG_RECOMPUTE);
        }
    }

    private void resetShowState() {
        // Runs on the calling (main) thread, the same thread as the handler's exposure check. The
        // map holds no null values, so getValue needs no check.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (viewDataMap == null || viewDataMap.size() <= 0) return;
                for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                    entry.getValue().isShow = false;
                }
            }
        }).subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets exposure state so views still on screen are counted again on
        // return.
        resetShowState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapters are refreshed only when the page is the visible one, which also triggers an
        // exposure pass.
        if (getUserVisibleHint()) {
            notifyAdaptersChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner timer is stopped before the presenter is torn down, so neither outlives the
        // fragment.
        FocusAdapter focusAdapter = (FocusAdapter) adapterSlots.get(SLOT_FOCUS);
        if (focusAdapter != null) {
            focusAdapter.cancelTimer();
        }
        if (presenter != null) {
            presenter.destroy();
        }
    }

}
