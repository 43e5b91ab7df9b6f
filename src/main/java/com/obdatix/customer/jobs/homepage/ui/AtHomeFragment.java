/*
 * Shows a home page as one vertical list made of several sub-adapters joined in a vlayout
 * DelegateAdapter, filled by two presenter requests: home data and a promotion document. showData
 * and showDocument each store their result, rebuild their part of the adapter list and bump a
 * shared counter. Once both results have arrived, the fragment either keeps the list or covers it
 * with an error child fragment. Pull-to-refresh sends both requests again, plus a tag request, and
 * resets the counter. The visibility callbacks only re-notify the adapter so that the rows redraw.
 */
package com.obdatix.customer.jobs.homepage.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.adapter.BottomLocationAdapter;
import com.obdatix.customer.jobs.homepage.adapter.delegate.HomeInfoAdapter;
import com.obdatix.customer.jobs.homepage.adapter.PromotionAdapter;
import com.obdatix.customer.jobs.homepage.adapter.PromotionSubAdapter;
import com.obdatix.customer.jobs.homepage.adapter.TopLocationAdapter;
import com.obdatix.customer.jobs.homepage.contract.AtHomeContract;
import com.obdatix.customer.jobs.homepage.presenter.AtHomePresenter;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeTitleEntity;
import com.obdatix.lib.base.mvp.AbsFragment;

public class AtHomeFragment extends AbsFragment<AtHomeContract.Presenter> implements AtHomeContract.View {
    private static final String logTag = AtHomeFragment.class.getSimpleName();
    private AutoSwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    /**
     * Created lazily and reused, so repeated error states replace the same child fragment instead
     * of stacking new ones.
     */
    private ErrorFragment errorFragment;
    private HomeInfoAdapter homeInfoAdapter;
    private BottomLocationAdapter bottomAdapter;
    private TopLocationAdapter topAdapter;
    /**
     * Last home response; checkEmptyState reads it without a null check, so it must be set by
     * showData before the count reaches two.
     */
    private AtHomeEntity homeEntity;
    private PromotionAdapter promotionAdapter;
    private AtHomeTitleEntity titleEntity;
    // Number of finished loads (home data and document); the empty state is evaluated once both arrived
    private int loadCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.job_fragment_at_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_home);
        swipeRefreshLayout = view.findViewById(R.id.swipe_home);

        // A new layout manager is needed for every view creation, because the RecyclerView itself
        // is recreated with the view.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext(), VirtualLayoutManager.VERTICAL);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_v46);
        recyclerView.setLayoutManager(layoutManager);

        // The adapters outlive the view, so requests run only on first creation; a recreated view
        // gets them on its own layout manager, and with no child adapters re-shows the error view.
        if (delegateAdapter == null) {
            delegateAdapter = new DelegateAdapter(layoutManager);
            new AtHomePresenter(this);
            presenter.getNetData();
            presenter.getDocumentData();
            promotionAdapter = new PromotionAdapter(null);
        } else {
            delegateAdapter = InLocalFragment.moveAdapters(delegateAdapter, layoutManager);
            if (delegateAdapter.getAdaptersCount() == 0) {
                showErrorView(-1);
            }
        }
        recyclerView.setAdapter(delegateAdapter);
        // Resetting loadCount makes the empty-state check wait again for both fresh responses
        // instead of firing on the first one.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            presenter.getNetData();
            presenter.requestLocalTag();
            presenter.getDocumentData();
            loadCount = 0;
        });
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
        // Posting defers the spinner change to the view's message queue, so it also works when
        // called before the layout is attached or from another thread.
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(true));
    }

    @Override
    public void hideProgress() {
        swipeRefreshLayout.post(() -> swipeRefreshLayout.setRefreshing(false));
    }

    @Override
    public void showEmptyView() {
        showErrorView(3);
    }

    @Override
    public void showData(@NonNull AtHomeEntity entity) {
        // The home info adapter is added even when homeEntity is null; only the bottom location
        // part is skipped.
        homeEntity = entity;
        refreshTopAdapter();
        refreshBottomAdapter();
        loadCount++;
        checkEmptyState();
    }

    private void refreshBottomAdapter() {
        if (homeInfoAdapter == null) {
            homeInfoAdapter = new HomeInfoAdapter(homeEntity);
        } else {
            homeInfoAdapter.setData(homeEntity);
        }
        // Removing before adding keeps the adapter registered once and moves it to the end of the
        // list, after any promotion adapters.
        delegateAdapter.removeAdapter(homeInfoAdapter);
        delegateAdapter.addAdapter(homeInfoAdapter);

        if (homeEntity != null) {
            if (homeEntity.getBottomLocation() != null) {
                if (bottomAdapter == null) {
                    // The bottom adapter is built from the first response only; later responses
                    // re-add it but do not pass it new locations.
                    bottomAdapter = new BottomLocationAdapter(getActivity(), homeEntity.getBottomLocation(), new TrackPositionIdEntity(1003L, 1004L));
                }
                delegateAdapter.removeAdapter(bottomAdapter);
                delegateAdapter.addAdapter(bottomAdapter);
            }
        }
    }

    private void refreshTopAdapter() {
        // The top section appears only with at least two top locations; with zero or one, any
        // earlier top adapter is left as it was.
        if (homeEntity != null && homeEntity.getTopLocations() != null && homeEntity.getTopLocations().size() > 1) {
            if (topAdapter == null) {
                topAdapter = new TopLocationAdapter(homeEntity);
            } else {
                topAdapter.setData(homeEntity);
            }
            delegateAdapter.removeAdapter(topAdapter);
            // Inserting at index 0 keeps the top section first, even after showDocument has
            // cleared and rebuilt the list.
            delegateAdapter.addAdapter(0, topAdapter);
        }
    }

    @Override
    public void badNet() {
        showErrorView(2);
    }

    @Override
    public void showDocument(AtHomeTitleEntity titleEntity) {
        this.titleEntity = titleEntity;
        // The count and empty check run before the null return, so a null document still counts as
        // an arrived response.
        loadCount++;
        checkEmptyState();
        if (titleEntity == null) return;
        // Clearing drops every child adapter, and the list is rebuilt in order: top, then a
        // promotion and sub-promotion pair per entry, then home info, then bottom.
        delegateAdapter.clear();
        refreshTopAdapter();
        if (titleEntity.promotions != null) {
            int size = titleEntity.promotions.size();
            for (int i = 0; i < size; i++) {
                // Each promotion pair shares a position id whose second part counts up from 1101,
                // for example 1101 and 1102 for two promotions.
                TrackPositionIdEntity positionIdEntity = new TrackPositionIdEntity(1003L, 1101L + i);
                // The first promotion reuses the field adapter so that setVisible can turn on its
                // guide; later ones get fresh adapters.
                if (i == 0) {
                    promotionAdapter.setData(titleEntity.promotions.get(i).resources);
                    promotionAdapter.setPositionIdEntity(positionIdEntity);
                    delegateAdapter.addAdapter(promotionAdapter);
                } else {
                    PromotionAdapter adapter = new PromotionAdapter(titleEntity.promotions.get(i).resources);
                    adapter.setPositionIdEntity(positionIdEntity);
                    delegateAdapter.addAdapter(adapter);
                }
                PromotionSubAdapter subAdapter = new PromotionSubAdapter(getContext(), titleEntity.promotions.get(i).subResources);
                subAdapter.setPositionIdEntity(positionIdEntity);
                delegateAdapter.addAdapter(subAdapter);
            }
        }
        refreshBottomAdapter();
        notifyAdapterChanged();
    }

    private void checkEmptyState() {
        if (loadCount == 2) {
            // With loadCount at two, the list counts as empty only when both the home resources
            // and the document promotions are null or empty.
            boolean mHomeAdapterEmpty = homeEntity.getHome() == null || homeEntity.getHome().getResources() == null || homeEntity.getHome().getResources().isEmpty();
            boolean mCommonAdapterEmpty = titleEntity == null || titleEntity.promotions == null || titleEntity.promotions.size() <= 0;
            // Either source having content hides the error view; for example, empty home resources
            // with one promotion keep the list.
            if (!mHomeAdapterEmpty || !mCommonAdapterEmpty) {
                hideEmptyView();
            } else {
                showErrorView(3);
            }
        }
    }

    public void hideEmptyView() {
        removeErrorView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Status -1 re-shows the error fragment with whatever status and tip it last had, which is how
     * a recreated view restores it.
     */
    private void showErrorView(int status) {
        if (getActivity() == null) return;
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        if (status != -1) {
            errorFragment.setStatus(status);
            errorFragment.setTextTip(getString(R.string.pullRefresh));
        }
        // The error fragment replaces the content of the root container, and the state-loss commit
        // still runs after the fragment's state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.lay_home_root, errorFragment).commitAllowingStateLoss();
    }

    private void removeErrorView() {
        if (getActivity() != null && errorFragment != null && errorFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Turns on the guide for the first promotion only if the stored guide flag is set and a
     * document has already created that adapter.
     */
    public void setVisible() {
        if (getContext() == null) return;
        boolean showGuide = DBUtil.getAtHomeGuidePopup(getContext());
        if (promotionAdapter != null && showGuide) {
            promotionAdapter.setShowGuide(true);
            promotionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible in a pager re-notifies the adapter so rows bound while hidden are
        // rebound.
        if(isVisibleToUser) {
            Log.d(logTag, "setUserVisibleHint="+isVisibleToUser);
            notifyAdapterChanged();
        }
    }

    private void notifyAdapterChanged(){
        if (delegateAdapter != null) {
            delegateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming refreshes the rows only while this page is the one the user can see.
        if(getUserVisibleHint()) {
            Log.d(logTag, "onResume=true");
            notifyAdapterChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
