/*
 * Shows the current user's own tasks as a paged list. The presenter is created in onCreate.
 * initViews, run from onViewCreated, wires the views and requests page 1. The presenter answers
 * through onGetTaskListSuccess, whose pageIndex decides between replacing and appending, and
 * through onGetTaskListComplete, which ends the spinner and loading dialog. Visibility changes
 * reach the adapter and the on-screen item holders. The action button opens another route and
 * closes the host activity.
 */
package com.galrarel.customer.signin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.signin.feature.wowan.contract.WoWanUserTaskContract;
import app.signin.feature.wowan.presenter.WoWanUserTaskListPresenter;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import com.galrarel.customer.signin.adapter.TaskListAdapter;
import com.galrarel.customer.signin.entity.WoWanTaskEntity;
import com.galrarel.customer.signin.vh.TaskItemViewHolder;
import com.galrarel.signin.R;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.lib.base.mvp.AbsFragment;

import java.util.List;

public class WoWanUserTaskListFragment extends AbsFragment<WoWanUserTaskContract.Presenter> implements WoWanUserTaskContract.View {

    public SwipeRefreshLayout swipeRefreshLayout;
    public LoadMoreRecyclerView taskRecyclerView;
    public TaskListAdapter taskListAdapter;
    public LinearLayoutManager layoutManager;
    public ViewGroup emptyView;
    public Button actionButton;
    /**
     * One tracking object serves both the adapter's items and the action-button report, which uses
     * positionThi 1.
     */
    public TrackPositionIdEntity trackEntity = new TrackPositionIdEntity(2031L, 1001L);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建 presenter，并与本页面关联
        new WoWanUserTaskListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated fresh on each call, so initViews rebuilds the adapter and requests page 1 again
        // every time the view is created.
        return inflater.inflate(R.layout.fragment_ww_user_task_list_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Both stay null until initViews runs, so visibility changes before the view exists are
        // ignored.
        if (layoutManager != null && taskListAdapter != null) {
            taskListAdapter.setVisible(visible);
            if (visible && taskListAdapter.getItemCount() > 0) {
                int firstCompletelyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // -1 means no rows are laid out yet. Returning ends the method because nothing
                // follows the loop.
                if (firstCompletelyVisibleItemPosition < 0) return;
                for (int i = firstCompletelyVisibleItemPosition; i <= lastCompletelyVisibleItemPosition; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    if (view != null) {
                        RecyclerView.ViewHolder holder = taskRecyclerView.getChildViewHolder(view);
                        if (holder instanceof TaskItemViewHolder) {
                            ((TaskItemViewHolder) holder).onPageResume();
                        }
                    }
                }
            }
        }
    }

    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        taskRecyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        actionButton = view.findViewById(R.id.button);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshTaskList();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.statisticTaskEventActionC(trackEntity, 1L, 0L);
                RouteBuilder.newInstance("/signIn/WoWanTaskListAct").navigation();
                // The host activity is closed once the route is started.
                getActivity().finish();
            }
        });
        layoutManager = new LinearLayoutManager(getContext());
        taskRecyclerView.setLayoutManager(layoutManager);
        taskListAdapter = new TaskListAdapter(trackEntity);
        taskRecyclerView.setAdapter(taskListAdapter);
        // Kept off until the first page reports hasMore, so load-more cannot fire before page 1
        // arrives.
        taskRecyclerView.setLoadMore(false);
        taskRecyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadMoreTaskList();
            }
        });
        // Requested last, after the adapter and listeners are set, so the reply has somewhere to
        // go.
        presenter.refreshTaskList();
    }

    @Override
    public void onGetTaskListSuccess(List<WoWanTaskEntity> list, boolean hasMore, int pageIndex) {
        // Page 1 replaces the list. A null or empty page 1 shows the empty view and hides the
        // whole refresh layout without clearing the adapter. Later pages are appended, so page 2
        // with 10 rows adds to page 1's rows.
        if (pageIndex == 1) {
            if (list == null || list.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
            } else {
                taskListAdapter.setList(list);
                emptyView.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        } else {
            taskListAdapter.append(list);
        }
        // Applied for every page, including an empty page 1, so the presenter's hasMore alone
        // controls further loading.
        taskRecyclerView.setLoadMore(hasMore);
        taskRecyclerView.notifyDataSetChanged();
    }

    @Override
    public void onGetTaskListComplete() {
        swipeRefreshLayout.setRefreshing(false);
        // Called for success and failure alike, so the spinner and any loading dialog always
        // close.
        dismissLoadingDialog();
    }
}
