/*
 * Shows the user's saved internship favorites as a paged, pull-to-refresh list, asks for
 * confirmation before deleting one on long press, and opens the internship detail route on tap.
 * refresh resets pageNum to 1 and loadMore increments it, and both reach requestList. Its response
 * either replaces the list and adapter data (page 1) or appends to both, then sets whether more
 * pages exist from the total count. collectList holds the full favorite records in the same order
 * as the adapter's practice list, so a position picks the favorite to open or delete. Exposure
 * statistics come from the handler, which scans the view map it shares with the adapter after each
 * scroll-state change and reports views that have just become visible; clearShowState resets those
 * flags so visible items are reported again.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.event.ClearUserEvent;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DrawableUtils;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.CollectionAdapter;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.entity.PracticesMode;
import com.obdatix.customer.jobs.job.entity.WCollectListBean;
import com.obdatix.customer.jobs.job.entity.WorkCollectBean;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.lib.qtsrouterapi.QtsRMethod;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.recycler.TitanRecyclerView;
import com.obdatix.mobile.qtsui.recycler.divider.HorizontalDivider;
import com.qtshe.qeventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CollectionInternsFragment extends BaseFragment {
    private Context context;
    /**
     * Message code the handler treats as a request for one exposure pass over viewAndDataMap.
     */
    public static final int WHAT_CHECK_SHOW = 1000;
    private static final String TAG = CollectionInternsFragment.class.getSimpleName();
    private TitanRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CollectionAdapter adapter;
    private List<WorkCollectBean> collectList;
    /**
     * pageNum is 1-based and goes out as a request parameter with pageSize, and the more-pages
     * check compares totalCount with pageSize * pageNum.
     */
    private int pageNum = 1;
    private int pageSize = 50;
    private View rootView;
    /**
     * Shared by the adapter, through setPositionIdEntity, and by the item-click statistics below.
     */
    private TrackPositionIdEntity positionIdEntity = new TrackPositionIdEntity(1300L, 1002L);
    /**
     * clearShowState resets the flags, and the handler reads and writes them, on the main
     * thread. The adapter receives this same map through setComputerMap.
     */
    private Map<String, ViewAndDataEntity> viewAndDataMap = new ConcurrentHashMap<>();
    /**
     * Each pass skips entries with a null key, value or view, and asks DrawableUtils whether the
     * entry's view lies inside the recycler view. It reports an exposure only on a change from not
     * shown to shown, so repeated passes over an item that stays on screen report it once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_CHECK_SHOW) {
                if (null == viewAndDataMap || viewAndDataMap.size() <= 0) {
                    return;
                }
                for (final Map.Entry<String, ViewAndDataEntity> entry : viewAndDataMap.entrySet()) {
                    if (entry.getKey() == null || entry.getValue() == null) {
                        continue;
                    }
                    ViewAndDataEntity entity = entry.getValue();
                    boolean isShow = DrawableUtils.isInRecyclerView(entity.view, recyclerView);
                    if (entity.view == null) {
                        continue;
                    } else {
                        Object tag = entity.view.getTag();
                        // An untagged view counts on its own, but a tagged view counts only when
                        // its tag equals the entry's key, so an entry whose view now carries
                        // another key is not reported.
                        if (tag == null && isShow && !entity.isShow) {
                            EventStatisticsUtil.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                        } else {
                            if (entry.getKey() != null && entry.getKey().equals(tag) && isShow && !entity.isShow) {
                                EventStatisticsUtil.statisticNewEventActionP(entity.mPositionIdEntity, entity.mPositionThi, entity.jumpEntity);
                            }
                        }
                        // Saved even when nothing is reported, so an item that leaves the viewport
                        // drops its flag and is reported again when it returns.
                        entity.isShow = isShow;
                    }
                }
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept on the fragment, so initView runs once per instance and later calls
        // return the same views, adapter and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jobs_base_swip_list_layout, container, false);
            initView();
        }
        return rootView;
    }

    private void initView() {
        recyclerView = rootView.findViewById(R.id.base_list);
        collectList = new ArrayList<>();
        // Only positions inside collectList open the confirm dialog, and returning true consumes
        // the long press; positions past the list return false.
        recyclerView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (collectList.size() > position) {
                QTSimpleDialog dialog = new QTSimpleDialog(context);
                dialog.setTitle("提示");
                dialog.setMsg("您确定要删除该条收藏吗？");
                dialog.show();
                // The first listener only closes the dialog; the second deletes the favorite at
                // the pressed position.
                dialog.setClickListener((di, which) -> dialog.dismiss(), (di, which) -> {
                    deleteItem(di, position);
                    dialog.dismiss();
                });
                return true;
            } else
                return false;
        });
        // Looks up the favorite by position, opens its detail route by practiceId, and reports a
        // click with sequence number id + 1, so id 0 is sent as 1.
        recyclerView.setOnItemClickListener((parent, view, position, id) -> {
            if (collectList.size() > id) {
                PracticesMode practicesMode = collectList.get(position).getPractice();
                if (practicesMode != null) {
                    RouteBuilder.newInstance("/jobs/interdetail").withLong("practiceId", practicesMode.getPracticeId()).navigation(context);
                    JumpEntity jumpEntity = new JumpEntity();
                    jumpEntity.businessId = practicesMode.getPracticeId();
                    jumpEntity.businessType = 3;
                    EventStatisticsUtil.statisticNewEventActionC(positionIdEntity, 1L + id, jumpEntity);
                }
            }
        });
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), com.obdatix.common.R.color.green_v46));
        refreshLayout.setOnRefreshListener(this::refresh);
        recyclerView.setOnLoadMoreListener(this::loadMore);
        // Posted so it runs once the layout is attached; the spinner then stays on until
        // requestList's onComplete or onError turns it off.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
        adapter = new CollectionAdapter();
        adapter.setPositionIdEntity(positionIdEntity);
        // The adapter fills this same map with item views, and the handler and clearShowState read
        // and reset it.
        adapter.setComputerMap(viewAndDataMap);
        recyclerView.addItemDecoration(new HorizontalDivider.Builder(getContext()).colorResId(R.color.qts_ui_border).size(1).build());
        recyclerView.setAdapter(adapter);
        // Both state views are handed to the adapter, so they must come after the adapter is
        // created.
        setBadNetView();
        setEmptyView();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll-state change queues one exposure pass; reShow's one-pixel scroll is
                // what sets this off after a load.
                handler.sendEmptyMessage(WHAT_CHECK_SHOW);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }


    /**
     * A pull to refresh restarts at page 1, so requestList replaces the list rather than appending
     * to it.
     */
    private void refresh() {
        pageNum = 1;
        loadData();
    }

    /**
     * pageNum is advanced before the request, so requestList reads the new page number both for
     * its parameters and to choose append over replace.
     */
    private void loadMore() {
        pageNum++;
        loadData();
    }

    private void loadData() {
        requestList();
    }

    /**
     * Empty-state view with its action button hidden, handed to the adapter for showEmptyView.
     */
    private void setEmptyView() {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.universal_default_view, recyclerView, false);
        TextView nullData = emptyView.findViewById(R.id.nulldata);
        TextView addButton = emptyView.findViewById(R.id.add_button);
        ImageView nullImg = emptyView.findViewById(R.id.null_data_img);
        addButton.setVisibility(View.GONE);
        nullData.setText("还没有收藏...");
        nullImg.setImageResource(R.drawable.no_collect);
        adapter.setEmptyView(emptyView);
    }

    /**
     * Network-error view whose retry button reloads whatever page pageNum currently holds.
     */
    private void setBadNetView() {
        View badNetView = LayoutInflater.from(getContext()).inflate(R.layout.universal_default_view, recyclerView, false);
        TextView nullData = badNetView.findViewById(R.id.nulldata);
        TextView addButton = badNetView.findViewById(R.id.add_button);
        ImageView nullImg = badNetView.findViewById(R.id.null_data_img);
        addButton.setText("重新加载");
        nullData.setText(R.string.net_work_msg);
        nullImg.setImageResource(R.drawable.no_connect_img);
        addButton.setOnClickListener(v -> loadData());
        adapter.setBadNetView(badNetView);
    }


    /**
     * Returns true on success or when the error code is 4016, and false after a toast for any
     * other error; code 4004 also clears stored users through the router method and posts
     * ClearUserEvent.
     */
    private boolean checkResponse(BaseResponse<Object> response) {
        if (!response.getSuccess()) {
            if (response.getErrCode() == 4004) {
                ToastUtil.showCustomizeToast(context, "用户过期,请重新登录");
                QtsRMethod.getInstance().call("clearAllUserByOver", context);
                EventBus.getEventBus().post(new ClearUserEvent());
            } else if (response.getErrCode() == 4007) {
                ToastUtil.showCustomizeToast(context, "请完善个人信息后再操作");
            } else if (response.getErrCode() == 4016) {
                return true;
            } else {
                ToastUtil.showCustomizeToast(context, "" + response.getErrMsg());
            }
            return false;
        } else {
            return true;
        }
    }


    /**
     * Takes the favorite id from collectList at the given position and asks the server to delete
     * it. The dialog is dismissed right after subscribing, without waiting for the response.
     */
    private void deleteItem(DialogInterface dialogInterface, int id) {
        Map<String, String> map = new HashMap();
        map.put("partJobFavoriteId", String.valueOf(collectList.get(id).getPartJobFavoriteId()));
        HttpClient.create(JobService.class).requestFavoriteDelete(map)
                .compose(new DefaultTransformer<>(getContext()))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(getContext()) {
                    @Override
                    public void onNext(BaseResponse<Object> data) {
                        // On success it broadcasts UPDATE_ME_FRAGMENT_DATA with refreshNum true,
                        // toasts only while still attached, and reloads from page 1 so both lists
                        // stay aligned.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("refreshNum", true);
                        BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                        if (isAdded() && context != null) {
                            ToastUtil.showCustomizeToast(context, "删除成功");
                        }
                        refreshLayout.post(() -> refreshLayout.setRefreshing(true));
                        refresh();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtil.showCustomizeToast(context, context.getResources().getString(R.string.connect_server_fail_retry));
                    }
                });
        dialogInterface.dismiss();
    }

    /**
     * Requests one page of favorites and then renders an empty state, a toast, or new rows,
     * depending on the response and on pageNum.
     */
    private void requestList() {
        Map<String, String> map = new HashMap();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        HttpClient.create(JobService.class).requestFavoritePracticeList(map)
                .compose(new DefaultTransformer<>(getContext()))
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> {
                    // Turns the spinner on for requests it did not already show for, such as
                    // loadMore or the retry button.
                    refreshLayout.post(() -> {
                        if (!refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(true);
                        }
                    });
                })
                .subscribe(new ToastObserver<BaseResponse<WCollectListBean>>(getContext()) {

                    @Override
                    public void onNext(BaseResponse<WCollectListBean> baseResponse) {
                        // Null data clears the list and shows the empty view on any page.
                        if (baseResponse.getData() == null) {
                            if (isAdded()) {
                                adapter.setData(new ArrayList<>());
                                adapter.showEmptyView();
                            }
                        } else if (CollectionUtil.isEmpty(baseResponse.getData().getPartJobFavorites())) {
                            if (isAdded()) {
                                // An empty first page shows the empty view, but an empty later
                                // page only toasts and keeps the rows already loaded.
                                if (pageNum == 1) {
                                    adapter.setData(new ArrayList<>());
                                    adapter.showEmptyView();
                                } else {
                                    ToastUtil.showCustomizeToast(context, context.getResources().getString(R.string.no_more_data));
                                }
                            }
                        } else {
                            // The adapter receives only each favorite's practice while collectList
                            // keeps the whole favorite, in the same order.
                            List<PracticesMode> list = new ArrayList<>();
                            for (WorkCollectBean mode : baseResponse.getData().getPartJobFavorites()) {
                                list.add(mode.getPractice());
                            }
                            if (pageNum == 1) {
                                // A new first page resets exposure flags, so the reloaded items
                                // are reported as new impressions.
                                clearShowState();
                                collectList = baseResponse.getData().getPartJobFavorites();
                                adapter.setData(list);
                            } else {
                                collectList.addAll(baseResponse.getData().getPartJobFavorites());
                                adapter.addDataEnd(list);
                            }
                            // With totalCount 120 and pageSize 50: page 1 gives 50 < 120 and page
                            // 2 gives 100 < 120, so more remain, but page 3 gives 150, which is
                            // not greater, so loading stops.
                            if (baseResponse.getData().getTotalCount() > pageSize * pageNum) {
                                adapter.setHasMore(true);
                            } else {
                                adapter.setHasMore(false);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The spinner must be off first, because reShow returns early while it is
                        // refreshing and would skip the exposure nudge.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        reShow();
                    }

                    @Override
                    public void onError(Throwable t) {
                        refreshLayout.setRefreshing(false);
                        super.onError(t);
                    }

                    @Override
                    public void onBadNetError(Throwable t) {
                        // The base bad-network handling runs only when the fragment is not marked
                        // visible to the user, while the bad-network view is shown whenever it is
                        // attached.
                        if (!getUserVisibleHint()) {
                            super.onBadNetError(t);
                        }
                        if (isAdded()) {
                            adapter.showBadNetView();
                        }
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // Business error 4008 is treated as an empty list, and other codes reach
                        // the base handler only when the fragment is not marked visible.
                        if (e.getCode() == 4008) {
                            adapter.setData(new ArrayList<>());
                            adapter.showEmptyView();
                        } else {
                            if (!getUserVisibleHint()) {
                                super.onBusinessError(e);
                            }
                        }
                    }

                    @Override
                    public void onOtherError(Throwable t) {
                        if (!getUserVisibleHint()) {
                            super.onOtherError(t);
                        }
                    }

                    @Override
                    public void onServerError(Throwable t) {
                        if (!getUserVisibleHint()) {
                            super.onServerError(t);
                        }
                    }
                });
    }

    /**
     * Becoming visible reuses loaded rows through reShow, or loads page 1 when there are none;
     * becoming hidden resets exposure flags. Nothing is loaded before onCreateView has built the
     * adapter.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint=" + isVisibleToUser);
            if (null != adapter) {
                if (null != adapter.getData() && adapter.getData().size() > 0) {
                    reShow();
                } else {
                    refresh();
                }
            }
        } else {
            clearShowState();
        }
    }

    /**
     * Scrolls up by one pixel so the recycler view changes scroll state and the handler runs an
     * exposure pass. It does nothing before the views exist or while the spinner is showing.
     */
    public void reShow() {
        if (null == adapter) {
            return;
        }
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            return;
        }
        recyclerView.smoothScrollBy(0, -1);
    }

    /**
     * Runs on the calling (main) thread, the same thread as the handler's passes.
     */
    private void clearShowState() {
        // Marks every entry as not shown, so the next handler pass reports each visible item
        // again; the observable never emits an item.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (null != viewAndDataMap && viewAndDataMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry : viewAndDataMap.entrySet()) {
                        entry.getValue().isShow = false;
                    }
                }
            }
        }).subscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on each resume, but only when the fragment is marked visible to the
        // user.
        if (getUserVisibleHint()) {
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resets exposure flags, so items still on screen after returning are counted again.
        clearShowState();
    }
}
