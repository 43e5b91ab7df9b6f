/*
 * Shows a task list split into category tabs for a signed-in user, or a sign-in prompt with entry
 * points when signed out. The presenter is created in onCreate and calls back into the View
 * methods here. After a user-info success, updateLoginState calls refresh. refresh fetches the
 * user id first if it is missing, then the category list or the selected category's tasks, and
 * then the personal summary. A category success builds the tab adapter and requests the first
 * tab's tasks. selectedTypeIndex, taskTypes and hasMoreByType are shared by tab switches,
 * load-more and late list results. Local login broadcasts re-run this chain.
 */
package com.galrarel.customer.signin.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.signin.feature.wowan.contract.WoWanTaskContract;
import app.signin.feature.wowan.presenter.WoWanTaskListPresenter;
import app.signin.feature.wowan.data.WoWanAccount;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import app.common.base.util.log.LogUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import com.galrarel.customer.signin.adapter.TaskListAdapter;
import com.galrarel.customer.signin.adapter.TaskTypeAdapter;
import com.galrarel.customer.signin.entity.TaskTypeEntity;
import com.galrarel.customer.signin.entity.WoWanTaskEntity;
import com.galrarel.customer.signin.vh.TaskItemViewHolder;
import com.galrarel.customer.signin.vh.TaskTypeViewHolder;
import com.galrarel.signin.R;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.component.WrapLinearLayoutManager;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoWanTaskListFragment extends AbsFragment<WoWanTaskContract.Presenter> implements WoWanTaskContract.View, View.OnClickListener{

    public Group taskGroup;
    public LoadMoreRecyclerView taskRecyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView gameCountText;
    public TextView rewardAmountText;
    public ViewGroup loginLayout;
    public ViewGroup myTaskLayout;
    public QtsEmptyView emptyView;
    public ViewGroup errorLayout;
    public TrackPositionIdEntity listTrackEntity;
    /**
     * Shared by every page-level statistics call here. Each action passes its own positionThi: 1
     * or 6 on visibility, 2 to 5 for the login entries, 6 for my-task.
     */
    public TrackPositionIdEntity clickTrackEntity = new TrackPositionIdEntity(2031L, 1002L);
    public BroadcastReceiver taskReceiver;
    public TaskListAdapter taskListAdapter;
    public TaskTypeAdapter taskTypeAdapter;
    public RecyclerView taskTypeRecyclerView;
    public LinearLayoutManager taskListLayoutManager;
    public WrapLinearLayoutManager taskTypeLayoutManager;
    public View rootView;

    /**
     * Stays null until categories arrive. refresh treats null as "fetch categories" rather than
     * "fetch tasks".
     */
    public List<TaskTypeEntity> taskTypes;
    /**
     * Index into taskTypes for the tab shown in the list. Every read is guarded by a size check,
     * except the tab listener, whose position comes from the adapter.
     */
    public int selectedTypeIndex = 0;
    /**
     * Keyed by adtype and written for every list result, even one for another tab. A key that was
     * never written reads as false through Boolean.TRUE.equals, so a restored tab then has
     * load-more off.
     */
    private final Map<String, Boolean> hasMoreByType = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建 presenter，并与本页面关联
        new WoWanTaskListPresenter(this);
        // Registered here, not with the view, so login changes are heard while the view is
        // detached. It is unregistered in onDestroy.
        registerLoginReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated and wired only once per fragment instance, and later calls
        // reuse it. initViews reads rootView, so the assignment must come first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_ww_fragment_task_list_layout, container, false);
            initViews(rootView);
        }
        // A reused root may still belong to the old container. Adding a view that already has a
        // parent throws IllegalStateException, so it is detached here first.
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. The field is cleared so the receiver is not
        // unregistered twice.
        if (taskReceiver != null && getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(taskReceiver);
            taskReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Signed in but with no cached user id: fetch it. onGetUserInfoSuccess then runs
        // updateLoginState, which loads the tasks.
        if (!LoginUtil.isLogout(getContext()) && TextUtils.isEmpty(WoWanAccount.userId)) {
            presenter.getUserInfo();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Visible while signed out reports positionThi 1 and skips the adapter. Any other case,
        // including hidden while signed out, forwards visibility to the adapter and resumes
        // holders only when visible.
        if (visible && LoginUtil.isLogout(getActivity())) {
            reportTaskEventP(clickTrackEntity, 1L);
        } else if (taskRecyclerView != null && taskListAdapter != null) {
            taskListAdapter.setVisible(visible);
            if (visible) {
                notifyTaskItemsResume();
            }
        }
        // Runs independently of the branch above, so a visible signed-in page reaches both the
        // adapter update and this report.
        if (visible && !LoginUtil.isLogout(getActivity())) {
            reportTaskEventP(clickTrackEntity, 6L);
        }
        if (taskTypeAdapter != null && visible) {
            notifyTaskTypeResume();
        }
    }

    private void initViews(View view) {
        taskRecyclerView = view.findViewById(R.id.recyclerView);
        taskTypeRecyclerView = view.findViewById(R.id.task_type);
        loginLayout = view.findViewById(R.id.ll_login);
        taskGroup = view.findViewById(R.id.task_group);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        gameCountText = view.findViewById(R.id.tv_task_number);
        rewardAmountText = view.findViewById(R.id.tv_amount);
        myTaskLayout = view.findViewById(R.id.cl_my_task);
        emptyView = view.findViewById(R.id.empty);
        errorLayout = view.findViewById(R.id.fl_error);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (LoginUtil.isLogout(getContext())) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    refresh();
                }
            }
        });
        taskListLayoutManager = new LinearLayoutManager(getContext());
        taskRecyclerView.setLayoutManager(taskListLayoutManager);
        // Created per inflation and handed to the adapter, which uses it for item-level tracking.
        listTrackEntity = new TrackPositionIdEntity(2031L, 1001L);
        taskListAdapter = new TaskListAdapter(listTrackEntity);
        taskRecyclerView.setAdapter(taskListAdapter);
        // Load-more always asks for the tab at selectedTypeIndex. It is skipped while categories
        // are missing or the index is out of range.
        taskRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (taskTypes != null && taskTypes.size() > selectedTypeIndex) {
                    presenter.loadMoreTaskList(taskTypes.get(selectedTypeIndex).getAdtype());
                }
            }
        });
        rootView.findViewById(R.id.tv_login).setOnClickListener(this);
        rootView.findViewById(R.id.ll_game1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_game2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_game3).setOnClickListener(this);
        taskTypeLayoutManager = new WrapLinearLayoutManager(getContext());
        taskTypeRecyclerView.setLayoutManager(taskTypeLayoutManager);
        // On first inflation this also starts loading for a signed-in user, because
        // updateLoginState calls refresh.
        updateLoginState();
        // Seeds the adapter with the current visibility, since onVisibilityChanged may have fired
        // before the adapter existed.
        taskListAdapter.setVisible(isFragmentVisible());
        myTaskLayout.setOnClickListener(this);
    }

    private void registerLoginReceiver() {
        if (taskReceiver == null) {
            taskReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Either action lands here. Signing out drops the cached user id so the next
                    // refresh fetches it again. Signing in fetches user info, which leads back to
                    // updateLoginState.
                    if (LoginUtil.isLogout(getActivity())) {
                        WoWanAccount.userId = null;
                        updateLoginState();
                    } else {
                        presenter.getUserInfo();
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("JZ_UPDATE_LOGIN_SUCCESS");
            filter.addAction("UPDATE_HOME_FRAGMENT_VOTE_INDEX_DATA");
            // Registration needs an activity context. Without one the receiver is built but not
            // registered.
            if (getActivity() != null) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(taskReceiver, filter);
            }
        }
    }

    private void updateLoginState() {
        if (LoginUtil.isLogout(getActivity())) {
            taskGroup.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            // refresh starts the async requests before the task group is shown. Each request's
            // callback then fills the shown views.
            refresh();
            taskGroup.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // All four login entries open the same login route and differ only in the reported
        // positionThi, 2 to 5. The my-task entry opens the route declared by
        // WoWanUserTaskActivity.
        if (id == R.id.tv_login) {
            RouteBuilder.newInstance("/login/login").navigation(getActivity());
            reportTaskEventC(clickTrackEntity, 2L);
        } else if (id == R.id.ll_game1) {
            RouteBuilder.newInstance("/login/login").navigation(getActivity());
            reportTaskEventC(clickTrackEntity, 3L);
        } else if (id == R.id.ll_game2) {
            RouteBuilder.newInstance("/login/login").navigation(getActivity());
            reportTaskEventC(clickTrackEntity, 4L);
        } else if (id == R.id.ll_game3) {
            RouteBuilder.newInstance("/login/login").navigation(getActivity());
            reportTaskEventC(clickTrackEntity, 5L);
        } else if ( id == R.id.cl_my_task) {
            RouteBuilder.newInstance("/signIn/WoWanUserTaskActivity").navigation();
            reportTaskEventC(clickTrackEntity, 6L);
        }

    }

    @Override
    public void onGetUserInfoSuccess() {
        updateLoginState();
    }

    /**
     * A list for a category other than the selected one is not shown. Otherwise the given list
     * replaces the whole adapter contents. Load-more stays enabled only while hasMore is true.
     */
    @Override
    public void onGetTaskListSuccess(String adType, List<WoWanTaskEntity> list, boolean hasMore) {
        // Stored before the selected-tab check, so a late result for tab A, arriving after the
        // user moved to tab B, still sets A's flag without replacing B's list.
        hasMoreByType.put(adType, hasMore);
        // While taskTypes is null or the index is out of range, the check is skipped and every
        // result is shown.
        if (taskTypes != null && taskTypes.size() > selectedTypeIndex
                && !TextUtils.equals(adType, taskTypes.get(selectedTypeIndex).getAdtype())) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        taskRecyclerView.setLoadMore(hasMore);
        taskListAdapter.setList(list);
        taskRecyclerView.notifyDataSetChanged();
    }

    @Override
    public void onGetTaskListComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onGetUserTaskInfo(String gameCount, String rewardAmount) {
        // A null value leaves the previous text unchanged, so each field updates independently.
        if (gameCount != null) {
            gameCountText.setText("正在试玩的游戏 " + gameCount + " 个");
        }
        if (rewardAmount != null) {
            rewardAmountText.setText("总奖励： " + rewardAmount);
        }
    }

    @Override
    public void onGetTaskCategoryFailed(String tip) {
        // An empty or null tip only stops the spinner and disables load-more. A non-empty tip
        // always shows the error layout, but the toast appears only while the fragment is attached
        // and on screen.
        if (!TextUtils.isEmpty(tip)) {
            if (isAdded() && isVisible() && isFragmentVisible()) {
                ToastUtil.showLongStr(tip);
                LogUtil.e("----->", tip);
            }
            errorLayout.setVisibility(View.VISIBLE);
            emptyView.setTitle(tip);
            emptyView.showButton(false);
        }
        swipeRefreshLayout.setRefreshing(false);
        taskRecyclerView.setLoadMore(false);
    }

    @Override
    public void onGetTaskCategorySuccess(List<TaskTypeEntity> entityList) {
        // Replaced even with null or empty. Null makes the next refresh fetch categories again,
        // while an empty list leaves the old tab adapter and the error layout as they were.
        taskTypes = entityList;
        if (taskTypes != null && taskTypes.size() > 0) {
            errorLayout.setVisibility(View.GONE);
            // Loads the tab at the current selectedTypeIndex, which keeps its value across
            // category reloads.
            presenter.refreshTaskList(taskTypes.get(selectedTypeIndex).getAdtype());
            taskTypeAdapter = new TaskTypeAdapter(taskTypes);
            taskTypeAdapter.setCheckedChangeListener(new TaskTypeAdapter.OnCheckedChangeListener() {
                @Override
                public void onChange(int position) {
                    // Switching tabs uses the presenter's cached list when there is one. Null
                    // means the tab was never loaded, so a refresh is requested and the old rows
                    // stay until onGetTaskListSuccess replaces them.
                    selectedTypeIndex = position;
                    List<WoWanTaskEntity> temList = presenter.getLocalTaskListByType(taskTypes.get(position).getAdtype());
                    if (temList == null) {
                        presenter.refreshTaskList(taskTypes.get(position).getAdtype());
                        taskRecyclerView.smoothScrollToPosition(0);
                    } else {
                        // A cached list restores its own load-more flag. For example, a tab whose
                        // last page reported hasMore=false stays closed after switching back.
                        taskRecyclerView.setLoadMore(Boolean.TRUE.equals(hasMoreByType.get(taskTypes.get(position).getAdtype())));
                        taskListAdapter.setList(temList);
                        taskRecyclerView.notifyDataSetChanged();
                    }
                }
            });
            taskTypeRecyclerView.setAdapter(taskTypeAdapter);
            // Right after setAdapter the tab list has no laid-out children, so
            // notifyTaskTypeResume would find no position and return. The 60 ms delay lets layout
            // run first.
            taskTypeRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyTaskTypeResume();
                }
            }, 60L);
        }
    }

    private void refresh() {
        // Order matters: without a user id nothing else is requested, and the user-info callback
        // re-enters through updateLoginState. With an id, the summary is requested on every call,
        // even when the index is out of range.
        if (StringUtil.isEmpty(WoWanAccount.userId)) {
            presenter.getUserInfo();
            return;
        }
        if (taskTypes == null) {
            presenter.getTaskCategoryList();
        } else if (taskTypes.size() > selectedTypeIndex) {
            presenter.refreshTaskList(taskTypes.get(selectedTypeIndex).getAdtype());
        }
        presenter.getUserTaskList();//个人任务信息
    }

    private void notifyTaskItemsResume() {
        if (taskListLayoutManager == null) return;
        if (taskListAdapter == null || taskListAdapter.getItemCount() <= 0) return;
        // These methods return partly visible positions despite the variable names, and -1 when
        // nothing is laid out. For example, positions 2 to 5 resume four holders, skipping views
        // that are not TaskItemViewHolder.
        int firstCompletelyVisibleItemPosition = taskListLayoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = taskListLayoutManager.findLastVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition < 0) return;
        for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
            View view = taskListLayoutManager.findViewByPosition(i);
            if (view != null) {
                RecyclerView.ViewHolder holder = taskRecyclerView.getChildViewHolder(view);
                if (holder instanceof TaskItemViewHolder) {
                    ((TaskItemViewHolder) holder).onPageResume();
                }
            }
        }
    }

    /**
     * Same walk as notifyTaskItemsResume, applied to the tab strip and TaskTypeViewHolder.
     */
    private void notifyTaskTypeResume() {
        if (taskTypeLayoutManager == null) return;
        if (taskTypeAdapter == null || taskTypeAdapter.getItemCount() <= 0) return;
        int firstCompletelyVisibleItemPosition = taskTypeLayoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = taskTypeLayoutManager.findLastVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition < 0) return;
        for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
            View view = taskTypeLayoutManager.findViewByPosition(i);
            if (view != null) {
                RecyclerView.ViewHolder holder = taskTypeRecyclerView.getChildViewHolder(view);
                if (holder instanceof TaskTypeViewHolder) {
                    ((TaskTypeViewHolder) holder).onPageResume();
                }
            }
        }
    }

    /**
     * Reports through the P statistics call and logs a line that always says event_type = 2.
     * reportTaskEventC builds the identical log text and differs only in the statistics call.
     */
    private void reportTaskEventP(TrackPositionIdEntity trackEntity, long positionThi) {
        if (trackEntity != null) {
            StatisticsUtil.statisticTaskEventActionP(trackEntity, positionThi, 0L);
            String click = "click: positionFir = " + trackEntity.positionFir + "\tpositionSec = " + trackEntity.positionSec
                    + "\tpositionThi = " + positionThi + "\tevent_type = 2";
            LogUtil.i("-->", click);
        }
    }

    private void reportTaskEventC(TrackPositionIdEntity trackEntity, long positionThi) {
        if (trackEntity != null) {
            StatisticsUtil.statisticTaskEventActionC(trackEntity, positionThi, 0L);
            String click = "click: positionFir = " + trackEntity.positionFir + "\tpositionSec = " + trackEntity.positionSec
                    + "\tpositionThi = " + positionThi + "\tevent_type = 2";
            LogUtil.i("-->", click);
        }
    }
}
