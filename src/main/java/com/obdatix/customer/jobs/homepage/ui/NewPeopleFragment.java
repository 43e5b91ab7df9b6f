/*
 * Shows the new-user tab as one vertically scrolling list assembled from section adapters combined
 * by a vlayout DelegateAdapter. The presenter pushes data into the show* methods, which build or
 * drop the adapter for each section slot, and updateList then collects the filled slots in slot
 * order into the list, or shows an error page when none are filled. Adapters register their views
 * in computerMap, and a main-thread handler compares each view's on-screen state with its stored
 * flag to report an exposure event whenever a view enters the visible area. Visibility callbacks
 * from the pager hint, hide/show and resume/pause decide when red-package data is requested and
 * when exposure flags are reset. Pull-to-refresh and three broadcast actions restart loading
 * through the presenter.
 */
package com.obdatix.customer.jobs.homepage.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.component.guide.GuideManager;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.DrawableUtils;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.BottomLocationAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.InterestHeaderAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.InterestResourceAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.JumpResourceAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.RedPackageAdapter;
import com.obdatix.customer.jobs.homepage.adapter.newpeople.TaskTicketAdapter;
import com.obdatix.customer.jobs.homepage.adapter.EmptyFooterAdapter;
import com.obdatix.customer.jobs.homepage.contract.NewPeopleContract;
import com.obdatix.customer.jobs.homepage.presenter.NewPeoplePresenter;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleContainerEntity;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleRedPackageEntity;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleResourceEntity;
import com.obdatix.customer.jobs.homepage.event.NewPackageScrollEvent;
import com.obdatix.customer.jobs.homepage.event.NewPeopleTabShowEvent;
import com.obdatix.customer.jobs.homepage.event.NewUserInfoEvent;
import com.obdatix.customer.jobs.homepage.popwindow.AwardPopupWindow;
import com.obdatix.customer.jobs.homepage.popwindow.NewRedPacketClosePopupWindow;
import com.obdatix.customer.jobs.job.entity.JumpResource;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.qtshe.qeventbus.QEventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 新人tab
 */
public class NewPeopleFragment extends AbsFragment<NewPeopleContract.Presenter> implements NewPeopleContract.View,
        NewRedPacketClosePopupWindow.OnOpenListener, Consumer<Object> {
    private static final String TAG = NewPeopleFragment.class.getSimpleName();
    /**
     * Section slots: updateList walks keys 0 to SLOT_COUNT - 1, so a slot's number is its
     * section's place on screen, and any new slot needs a key below SLOT_COUNT.
     */
    private static final int SLOT_COUNT = 8;
    private static final int SLOT_HEADER = 0;
    private static final int SLOT_RED_PACKAGE = 1;
    private static final int SLOT_TASK = 2;
    private static final int SLOT_LOCAL = 3;
    private static final int SLOT_HOME = 4;
    private static final int SLOT_INTEREST = 5;
    private static final int SLOT_INTEREST_EXTRA = 6;
    private static final int SLOT_MORE = 7;
    /**
     * Message codes for the handler: MSG_CHECK_VISIBLE runs one exposure pass over computerMap,
     * MSG_RESHOW rebinds the list and then runs that pass.
     */
    public static final int MSG_CHECK_VISIBLE = 1000;
    public static final int MSG_RESHOW = 3000;
    private View rootView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ErrorFragment errorFragment;
    private Activity activity;
    private TaskTicketAdapter ticketAdapter;
    private RedPackageAdapter redPackageAdapter;
    private JumpResourceAdapter localAdapter;
    private JumpResourceAdapter homeAdapter;
    private InterestResourceAdapter interestExtraAdapter;
    private BottomLocationAdapter moreAdapter;

    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private LinearSmoothScroller smoothScroller;
    /**
     * Rebuilt on every updateList from the filled slots plus a footer, then handed to
     * delegateAdapter.setAdapters.
     */
    private final List<DelegateAdapter.Adapter> adapterList = new LinkedList<>();
    /**
     * Holds each section's current adapter by slot; a null or absent entry means that section is
     * left out on the next updateList.
     */
    private final SparseArray<DelegateAdapter.Adapter> adapterSlots = new SparseArray<>(SLOT_COUNT);
    private int lastSlot = -1;
    /**
     * ConcurrentHashMap; resetExposure clears the flags on the main thread, the same thread on
     * which the handler reads and writes the same entries. The adapters fill this map through
     * setComputerMap, so it is the one shared registry of views tracked for exposure.
     */
    private Map<String, ViewAndDataEntity> computerMap = new ConcurrentHashMap<>();
    private NewRedPacketClosePopupWindow closePopupWindow;
    private RefreshReceiver refreshReceiver;
    private String raffleLink;

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * fragment; the scroll listener and reShow post to it instead of checking inline.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_VISIBLE) {
                if (computerMap != null && computerMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry : computerMap.entrySet()) {
                        if (entry.getKey() != null && entry.getValue() != null) {
                            ViewAndDataEntity entity = entry.getValue();
                            // 判断是否在RecyclerView可见区域
                            boolean isInRecyclerView = DrawableUtils.isInRecyclerView(entity.view, recyclerView);
                            // Acts only on a change. Example: a view with isShow false that is now
                            // inside the list reports one exposure and flips to true; while it
                            // stays visible later passes do nothing, when it leaves the flag flips
                            // back to false without a report, and re-entering reports again.
                            if (entity.isShow != isInRecyclerView) {
                                if (isInRecyclerView) {
                                    EventStatisticsUtil.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                                }
                                entity.isShow = isInRecyclerView;
                            }
                        }
                    }
                }
            } else if (msg.what == MSG_RESHOW) {
                reShow();
            }
        }
    };
    /**
     * userVisible tracks whether the tab is on screen; visibleHintSet and hiddenChanged record
     * which visibility callback has fired since the last pause, so onResume knows whether to
     * decide visibility itself; viewCreated gates updateVisibleState until the view exists.
     */
    private boolean userVisible = false;
    private boolean viewCreated = false;
    private boolean visibleHintSet = false;
    private boolean hiddenChanged = false;


    /**
     * Keeps the host activity for adapters, popups, routing and the broadcast receiver; a null
     * argument leaves the earlier value in place.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        if (context != null) {
            activity = context;
        }
    }

    /**
     * The root view is inflated and wired once and reused on later view creations, so initView and
     * the receiver registration run only the first time; the bus registration repeats every time
     * and pairs with the unregister in onDestroyView.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        QEventBus.getEventBus().register(this, NewPeopleFragment.class.getSimpleName());
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jobs_fragment_new_people, container, false);
            initView(rootView);
        }
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Slots are reset and the presenter is created and started only while no presenter exists,
        // so a later call keeps the sections already loaded.
        if (null == presenter) {
            initSlots();
            new NewPeoplePresenter(this);
            presenter.start();
        }
    }

    @Override
    public void showProgress() {
        setRefreshing(true);
    }

    @Override
    public void hideProgress() {
        setRefreshing(false);
    }

    @Override
    public void onOpen(NewPeopleRedPackageEntity.Sign sign) {
        showAwardPopup(sign, true);
    }

    /**
     * Event-bus callback: a NewPackageScrollEvent asks the presenter to move to position 1; any
     * other object is ignored.
     */
    @Override
    public void accept(Object object) throws Exception {
        if (object instanceof NewPackageScrollEvent) {
            if (presenter != null) {
                presenter.startToPosition(1);
            }
        }
    }

    private void initView(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.greenStandard));
        // A pull reloads through the presenter and clears the exposure flags, so every view on
        // screen reports again once the new data is shown.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            presenter.start();
            resetExposure();

        });
        recyclerView = rootView.findViewById(R.id.rvNewPeople);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager);
        recyclerView.setAdapter(delegateAdapter);
        // SNAP_TO_START makes showPosition stop with the target item's top at the top of the list
        // rather than at the nearest edge.
        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        delegateAdapter.notifyDataSetChanged();
        registerRefreshReceiver();
        // Clearing first leaves exactly one scroll listener on the list.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked on each scroll state change (drag start, settling, idle)
                // rather than on every scrolled pixel.
                handler.sendEmptyMessage(MSG_CHECK_VISIBLE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Marks every slot empty; SparseArray.get returns null both for a null value and for a missing
     * key, so updateList skips either case alike.
     */
    private void initSlots() {
        for (int i = 0; i < SLOT_COUNT; i++) {
            adapterSlots.put(i, null);
        }
    }

    /**
     * Drops a slot's adapter so the next updateList leaves that section out; an already empty slot
     * is left as it is.
     */
    private void removeSlot(int i) {
        if (adapterSlots.get(i) != null) {
            adapterSlots.remove(i);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
            if (!refreshing) {
                reShow();
            }
        }
    }

    @Override
    public void showRedPackageData(NewPeopleRedPackageEntity data) {
        if (data != null) {
            redPackageEntity = data;
            // Asks for the red package only when the tab is visible, the data's status is 1 and
            // the first sign is missing or not status 1; redPackageEntity is stored first, so
            // requestRedPackage checks this same new data.
            if ((redPackageEntity.sign == null || redPackageEntity.sign.size() <= 0 || redPackageEntity.sign.get(0).status != 1) && data.status == 1 && userVisible) {
                requestRedPackage(true);
            }
            initRedPackageAdapter(data);

        } else {
            // Null data hides the red-package section.
            removeSlot(SLOT_RED_PACKAGE);
        }

    }

    @Override
    public void showNewPeopleResourceData(NewPeopleContainerEntity containerEntity) {
        if (containerEntity != null && containerEntity.newPeopleResourceEntity != null) {
            // Every section follows one rule: non-empty data builds a fresh adapter in its slot,
            // null or empty data clears the slot; nothing reaches the screen until updateList
            // runs.
            if (!isListEmpty(containerEntity.newPeopleResourceEntity.task)) {
                // Tickets default to an empty list when the container has no red-package entity or
                // its ticket list is empty.
                List<NewPeopleRedPackageEntity.TicketDetail> ticketDetails = new ArrayList<>();
                if (containerEntity.redPackageEntity != null && !CollectionUtil.isEmpty(containerEntity.redPackageEntity.ticketDetailList)) {
                    ticketDetails = containerEntity.redPackageEntity.ticketDetailList;
                }
                initTicketAdapter(ticketDetails, containerEntity.newPeopleResourceEntity.task);
            } else {
                removeSlot(SLOT_TASK);
            }
            if (!isListEmpty(containerEntity.newPeopleResourceEntity.local)) {
                initLocalAdapter(containerEntity.newPeopleResourceEntity.local);
            } else {
                removeSlot(SLOT_LOCAL);
            }
            if (!isListEmpty(containerEntity.newPeopleResourceEntity.home)) {
                initHomeAdapter(containerEntity.newPeopleResourceEntity.home);
            } else {
                removeSlot(SLOT_HOME);
            }
            // Interest fills two slots from the same resource, a header slot and an items slot,
            // and clears both when empty.
            if (!isListEmpty(containerEntity.newPeopleResourceEntity.interest)) {
                initInterestAdapters(containerEntity.newPeopleResourceEntity.interest);
            } else {
                removeSlot(SLOT_INTEREST);
                removeSlot(SLOT_INTEREST_EXTRA);
            }
            // The more section stays whenever its entity is non-null; it is not tested with
            // isListEmpty.
            if (containerEntity.newPeopleResourceEntity.more != null) {
                initMoreAdapter(containerEntity.newPeopleResourceEntity.more);
            } else {
                removeSlot(SLOT_MORE);
            }
            if (containerEntity.newPeopleResourceEntity.newUserInfo != null) {
                NewPeopleResourceEntity.NewUserInfo newUserInfo = containerEntity.newPeopleResourceEntity.newUserInfo;
                // New-user info goes out on the event bus as two events: the full info, then a tab
                // event carrying only its newUser value.
                QEventBus.getEventBus().post(new NewUserInfoEvent(newUserInfo));
                QEventBus.getEventBus().post(new NewPeopleTabShowEvent(newUserInfo.newUser));
            }
        }
    }

    @Override
    public void updateList() {
        // Slots are read from 0 upwards, so sections appear in slot order, and the footer is
        // appended last only when at least one section exists.
        adapterList.clear();
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (adapterSlots.get(i) != null) {
                adapterList.add(adapterSlots.get(i));
            }
        }

        if (adapterList.size() == 0) {
            // With no sections the error page is shown instead of a list holding only a footer.
            showEmptyView(3);
        } else {
            adapterList.add(new EmptyFooterAdapter());
            hideEmptyView();
        }
        delegateAdapter.setAdapters(adapterList);
        reShow();
    }

    private void initMoreAdapter(JumpEntity jumpEntity) {
        // Each load builds its section adapters from the new data and puts them into their slots.
        moreAdapter = new BottomLocationAdapter(activity, jumpEntity, new TrackPositionIdEntity(1006L, 1006L));
        adapterSlots.put(SLOT_MORE, moreAdapter);
    }

    private void initInterestAdapters(JumpResource interest) {
        // Header and items share one TrackPositionIdEntity; only the items adapter receives
        // computerMap, so header views are not exposure-tracked from here.
        TrackPositionIdEntity interestP = new TrackPositionIdEntity(1006L, 1005L);
        adapterSlots.put(SLOT_INTEREST, new InterestHeaderAdapter(activity, interest, interestP));
        interestExtraAdapter = new InterestResourceAdapter(activity, interest, interestP);
        interestExtraAdapter.setComputerMap(computerMap);
        adapterSlots.put(SLOT_INTEREST_EXTRA, interestExtraAdapter);
    }

    /**
     * Home and local use the same adapter type and differ only in their data and the second
     * position id.
     */
    private void initHomeAdapter(JumpResource home) {
        homeAdapter = new JumpResourceAdapter(activity, home,
                new TrackPositionIdEntity(1006L, 1004L));
        homeAdapter.setComputerMap(computerMap);
        adapterSlots.put(SLOT_HOME, homeAdapter);
    }

    private void initLocalAdapter(JumpResource local) {
        localAdapter = new JumpResourceAdapter(activity, local,
                new TrackPositionIdEntity(1006L, 1003L));
        localAdapter.setComputerMap(computerMap);
        adapterSlots.put(SLOT_LOCAL, localAdapter);
    }

    /**
     * The ticket adapter receives both the ticket details and the task resource, and its views
     * join the exposure registry.
     */
    private void initTicketAdapter(List<NewPeopleRedPackageEntity.TicketDetail> ticketDetails, JumpResource task) {
        ticketAdapter = new TaskTicketAdapter(activity, ticketDetails, task,
                new TrackPositionIdEntity(1006L, 1002L));
        ticketAdapter.setComputerMap(computerMap);
        adapterSlots.put(SLOT_TASK, ticketAdapter);
    }

    private void initRedPackageAdapter(NewPeopleRedPackageEntity redPackageEntity) {
        // Unlike the other sections, the red-package adapter is created once and afterwards
        // updated in place with each new entity.
        if (redPackageAdapter == null) {
            redPackageAdapter = new RedPackageAdapter(activity, redPackageEntity,
                    new TrackPositionIdEntity(1006L, 1001L));
            redPackageAdapter.setComputerMap(computerMap);
        } else {
            redPackageAdapter.updateRedPackageData(redPackageEntity);
        }
        if (redPackageEntity != null && redPackageEntity.sign != null && redPackageEntity.sign.size() > 0) {
            // raffleLink comes from the last sign in the list; example: with three signs, index 2,
            // the third sign's link, is what the award popup opens later.
            raffleLink = redPackageEntity.sign.get(redPackageEntity.sign.size() - 1).raffleLink;

        }
        // The listener is set again on every load, replacing the previous one; each of its clicks
        // first sends a logged-out user to the login route.
        redPackageAdapter.setOnRedPackageClickListener(new RedPackageAdapter.OnRedPackageClickListener() {
            @Override
            public void onUnCompleteClick(NewPeopleRedPackageEntity.Sign sign, int position) {
                if (LoginUtil.isLogout(activity)) {
                    RouteBuilder.newInstance("/me/login")
                            .navigation(activity);
                } else {
                    // Position 0 opens the shared close popup at the top of the root view, unless
                    // it is already showing, and turns off the guide; any other position opens the
                    // task dialog for that sign.
                    if (position == 0) {
                        if (closePopupWindow == null) {
                            // Created lazily with no red-package entity; whichever of this path or
                            // showRedPopupWindow creates the popup first, later calls reuse that
                            // instance.
                            closePopupWindow = new NewRedPacketClosePopupWindow(activity, null);
                            closePopupWindow.setOpenListener(NewPeopleFragment.this::onOpen);
                        }
                        if (!closePopupWindow.isShowing()) {
                            closePopupWindow.setCloseData();
                            closePopupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
                            GuideManager.getInstance().canShowGuide = false;
                        }
                    } else {
                        showTaskJumpDialog(sign);
                    }
                }
            }

            @Override
            public void onCompleteClick(NewPeopleRedPackageEntity.Sign sign, int position) {
                // A completed sign reacts only for a logged-out user.
                if (LoginUtil.isLogout(activity)) {
                    RouteBuilder.newInstance("/me/login")
                            .navigation(activity);
                }
            }

            @Override
            public void onTurnTableClick(NewPeopleRedPackageEntity.Sign sign) {
                if (LoginUtil.isLogout(activity)) {
                    RouteBuilder.newInstance("/me/login")
                            .navigation(activity);
                } else {
                    // Opens the clicked sign's own raffleLink in the web page route, not the
                    // stored raffleLink field.
                    RouteBuilder.newInstance("/common/baseweb")
                            .withString("prdUrl", sign.raffleLink)
                            .navigation(activity);

                }
            }
        });
        adapterSlots.put(SLOT_RED_PACKAGE, redPackageAdapter);
    }

    /**
     * True for a null resource or one whose resources list is empty.
     */
    public boolean isListEmpty(JumpResource resource) {
        return resource == null || CollectionUtil.isEmpty(resource.resources);
    }

    @Override
    public void showEmptyView(int status) {
        // Needs an attached activity; the single ErrorFragment is reused and replaces whatever
        // sits in newPeopleRoot, and commitAllowingStateLoss lets this run even after state has
        // been saved.
        if (null != getActivity()) {
            if (null == errorFragment) {
                errorFragment = new ErrorFragment();
            }
            errorFragment.setStatus(status);
            errorFragment.setTextTip(getString(R.string.pullRefresh));
            getChildFragmentManager().beginTransaction().replace(R.id.newPeopleRoot, errorFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void hideEmptyView() {
        // Removes the error page only when it is currently added.
        if (null != getActivity() && null != errorFragment && errorFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void showRedPopupWindow(NewPeopleRedPackageEntity.Sign sign) {
        // Uses the entity stored by the latest non-null showRedPackageData.
        showRedPopupWindow(redPackageEntity, sign);
    }

    public void showRedPopupWindow(NewPeopleRedPackageEntity info, NewPeopleRedPackageEntity.Sign sign) {
        if (closePopupWindow == null) {
            closePopupWindow = new NewRedPacketClosePopupWindow(activity, info);
            closePopupWindow.setOpenListener(NewPeopleFragment.this::onOpen);
        }
        // A given sign skips the close popup and shows the award: type becomes 1 when the entity's
        // days is 7, otherwise 0, which picks the draw button and the raffle jump in
        // showAwardPopup; a null info leaves type as it was.
        if (sign != null) {
            if (info != null) {
                sign.type = info.days == 7 ? 1 : 0;
            }
            showTaskAwardDialog(sign);
            return;
        } else {
            // With no sign this is the automatic popup, shown at most once per calendar day in the
            // default time zone.
            Date date = new Date();
            // Example: if the stored lastPopupDate equals today's formatted string the method
            // returns without showing; on a new day it stores today, sets shownRedPacket and falls
            // through to show the popup.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = sf.format(date);
            String latest = SPUtil.getStringPopupValue(activity, "lastPopupDate", null);
            if (latest == null || !latest.equals(dateString)) {
                closePopupWindow.setCloseData();
                SPUtil.setStringPopupValue(activity, "lastPopupDate", dateString);
                SPUtil.setBoolPopupValue(activity, "shownRedPacket", true);
            } else {
                return;
            }
        }
        // Reached only from the null-sign branch on a new day.
        closePopupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
        GuideManager.getInstance().canShowGuide = false;
    }

    @Override
    public void showTaskAwardDialog(NewPeopleRedPackageEntity.Sign sign) {
        showAwardPopup(sign, false);
    }

    /**
     * isContinue is true only when coming from onOpen: the button then continues and moves the
     * presenter to position 1, otherwise it reloads. A sign of type 1 with a non-empty stored
     * raffleLink also opens the raffle page on click. An empty prompt falls back to a fixed text;
     * a null sign shows nothing.
     */
    private void showAwardPopup(NewPeopleRedPackageEntity.Sign sign, boolean isContinue) {
        if (sign != null) {
            AwardPopupWindow.show(activity, rootView, sign.money,
                    TextUtils.isEmpty(sign.prompt) ? "累计完成7日任务,即可参加幸运抽奖" : sign.prompt,
                    isContinue ? "继续赚钱" : sign.type == 1 ? "立即抽奖" : "知道了",
                    new AwardPopupWindow.OnButtonClickListener() {
                        @Override
                        public void onClick() {
                            if (presenter != null && isContinue) {
                                presenter.startToPosition(1);
                            } else if (presenter != null) {
                                presenter.start();
                            }

                            if (sign.type == 1 && !TextUtils.isEmpty(raffleLink)) {
                                RouteBuilder.newInstance("/common/baseweb").withString("prdUrl", raffleLink)
                                        .navigation(activity);
                            }

                        }
                    });
        }
    }

    @Override
    public void showLoadingDialog() {
        super.showLoadingDialog();
    }

    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
    }

    @Override
    public void showPosition(int position) {
        smoothScroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }

    private void showTaskJumpDialog(final NewPeopleRedPackageEntity.Sign sign) {
        // Shows nothing unless the sign carries a task; confirm jumps to that task, cancel only
        // closes the dialog.
        if (sign != null && sign.task != null) {
            new QtsDialog.Builder(activity)
                    .withTitle(sign.task.title)
                    .withContent(sign.task.taskDesc)
                    .withNegative("取消")
                    .withPositive("确定")
                    .withOnPositiveClickListener(new QtsDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(@Nullable View view, @Nullable AlertDialog alertDialog) {
                            JumpUtil.jump(activity, sign.task);

                        }

                    })
                    .show();
        }
    }

    /**
     * Any of the registered broadcast actions triggers a full reload once a presenter exists.
     */
    class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (presenter != null) {
                presenter.start();
            }
        }
    }

    /**
     * Registers on the host activity only when one is attached; onDestroy unregisters from the
     * same activity.
     */
    private void registerRefreshReceiver() {
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("NEW_USER_TAST_FINISH");
        filter.addAction("UPDATE_LOGIN_SUCCESS");
        filter.addAction("BROADCAST_LOCATION_FINISH");
        if (activity != null)
            activity.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the bus registration made in each onCreateView.
        QEventBus.getEventBus().unregister(this, NewPeopleFragment.class.getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver lives for the whole fragment, not only its view, so it is released here,
        // together with the close popup's bus entry under its class-name tag.
        if (activity != null)
            activity.unregisterReceiver(refreshReceiver);
        if (closePopupWindow != null)
            QEventBus.getEventBus().unregister(closePopupWindow, NewRedPacketClosePopupWindow.class.getSimpleName());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible schedules a reShow 500 ms later, dropping any pending one so repeated
        // hints collapse into a single pass; becoming hidden clears exposure flags so views report
        // again next time.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (handler != null) {
                handler.removeMessages(MSG_RESHOW);
                handler.sendEmptyMessageDelayed(MSG_RESHOW, 500);
            }
        } else {
            resetExposure();
        }
        // Recording that a hint arrived stops onResume from deciding visibility on its own.
        visibleHintSet = true;
        updateVisibleState(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same delayed, de-duplicated reShow as for the visible hint, but only while the hint says
        // visible.
        if (getUserVisibleHint() && handler != null) {
            handler.removeMessages(MSG_RESHOW);
            handler.sendEmptyMessageDelayed(MSG_RESHOW, 500);
        }

        // Fallback when neither a pager hint nor a hide/show arrived since the last pause: the tab
        // counts as visible on resume.
        if (!hiddenChanged && !visibleHintSet) {
            updateVisibleState(true);
        }
        // Sets the flag directly, without a red-package request; only when a hide/show happened
        // without a hint is it left to onHiddenChanged.
        if (visibleHintSet || !hiddenChanged) {
            userVisible = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels the pending reShow, forgets which callbacks fired, marks the tab hidden
        // and clears exposure flags, so the next resume starts from scratch.
        handler.removeMessages(MSG_RESHOW);
        hiddenChanged = false;
        visibleHintSet = false;
        updateVisibleState(false);
        resetExposure();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded so onResume does not override the visibility set by hide/show.
        hiddenChanged = true;
        updateVisibleState(!hidden);

    }

    /**
     * 可见不可见
     */
    private void updateVisibleState(boolean newVisible) {
        // Acts only after the view exists and only on a real change; turning visible may request
        // the red package, turning hidden does nothing further.
        if (viewCreated) {
            if (newVisible != userVisible) {
                userVisible = newVisible;
                requestRedPackage(userVisible);
            }
        }
    }

    /**
     * Starts as a fresh entity and is replaced by each non-null showRedPackageData;
     * requestRedPackage and showRedPopupWindow read it.
     */
    private NewPeopleRedPackageEntity redPackageEntity = new NewPeopleRedPackageEntity();

    private void requestRedPackage(boolean isUserVisible) {
        if (isUserVisible) {
            // Example: no signs, or a first sign whose status is not 1, sends a request; a first
            // sign with status 1 sends none.
            if (presenter != null && (redPackageEntity == null || redPackageEntity.sign == null || redPackageEntity.sign.size() <= 0
                    || redPackageEntity.sign.get(0).status != 1)) {
                presenter.receiveRedPackage(false);
            }
        }
    }

    public void reShow() {
        Log.d(TAG, "reShow");
        // notifyDataSetChanged rebinds every section, then the exposure pass is posted to the
        // handler, so it runs after the current main-thread work instead of inline.
        if (delegateAdapter != null) {
            if (delegateAdapter != null) {
                delegateAdapter.notifyDataSetChanged();
            }
            if (recyclerView != null) {
                handler.sendEmptyMessage(MSG_CHECK_VISIBLE);
            }
        }
    }

    private void resetExposure() {
        Log.d(TAG, "hideView");
        // Called on refresh, on losing the visible hint and on pause; afterwards every tracked
        // view counts as unseen, so the next check reports those on screen again.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (computerMap != null && computerMap.size() > 0) {
                    for (Iterator<Map.Entry<String, ViewAndDataEntity>> it = computerMap.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, ViewAndDataEntity> item = it.next();
                        ViewAndDataEntity entity = item.getValue();
                        // ConcurrentHashMap holds no null values, so entity is never null here.
                        // Nothing is emitted; the subscription runs on the calling (main)
                        // thread.
                        entity.isShow = false;
                    }
                }
            }
        }).subscribe();
    }


}
