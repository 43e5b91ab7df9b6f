/*
 * Shows report entries in a two-column staggered grid. The activity pushes items through setItems,
 * possibly before this fragment has a view; in that case the list is only stored, and initViews
 * builds the adapter from it later. A null or empty list hides the grid and shows error status 3
 * in a child container. Tapping it asks the activity to refresh with type 1. The fragment shares
 * its layout with the request fragment.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.ExperienceReportAdapter;
import com.obdatix.lib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExperienceBoardReportFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private ExperienceReportAdapter adapter;
    private ViewStub rootStub;
    private ErrorFragment errorFragment;
    List<JumpEntity> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so later onCreateView calls return the same tree instead of
        // inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jobs_experience_request_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rvExperience);
        rootStub = rootView.findViewById(R.id.vsRoot);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built from whatever items were stored before the view existed.
        adapter = new ExperienceReportAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        updateEmptyState(items);
    }

    void setItems(List<JumpEntity> items) {
        this.items = items;
        if (recyclerView != null && adapter != null) {
            // Only a non-empty list reaches the adapter and hides the error. An empty one leaves
            // the adapter's previous data and goes to updateEmptyState.
            if (items != null && items.size() > 0) {
                adapter.setData(items);
                adapter.notifyDataSetChanged();
                hideError();
            }
        }
        // Also runs before the view exists; rootStub is still null then, so nothing is shown.
        updateEmptyState(items);
    }

    private void updateEmptyState(List<JumpEntity> items) {
        if (items == null || items.isEmpty()) {
            if(rootStub != null){
                // Making the ViewStub visible inflates it (only the first time), before the error
                // fragment is added.
                rootStub.setVisibility(View.VISIBLE);
                showError(3);
            }
        }
    }

    private void showError(int status) {
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        recyclerView.setVisibility(View.GONE);
        errorFragment.setStatus(status);
        errorFragment.setTextTip(getString(R.string.clickRefresh));
        errorFragment.setListener(new ErrorFragment.OnClickRootListener() {
            @Override
            public void onClickRoot() {
                if (getActivity() != null && getActivity() instanceof ExperienceBoardActivity) {
                    ExperienceBoardActivity activity = (ExperienceBoardActivity) getActivity();
                    // Refreshing is skipped when the activity is finishing or destroyed.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        ((ExperienceBoardActivity) getActivity()).refresh(1);
                    }
                }
            }
        });

        // Added only once; later calls just update the status and listener of the existing
        // instance.
        if (!errorFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(R.id.layErr, errorFragment).commitAllowingStateLoss();
        }
    }

    private void hideError() {
        // The grid is shown again even if no error fragment was ever created.
        recyclerView.setVisibility(View.VISIBLE);
        if (errorFragment != null && errorFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }
}
