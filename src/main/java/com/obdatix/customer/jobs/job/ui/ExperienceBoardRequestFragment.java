/*
 * Shows experience-request entries in a two-column grid with mirrored side spacing. As with the
 * report tab, the activity pushes items via setItems, and initViews uses any items stored before
 * the view existed. setItems always hands the list to the adapter, including an empty one, and
 * then re-checks the empty state. A null or empty list hides the grid and shows error status 3 in
 * a child container; tapping it asks the activity to refresh with type 0.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.ExperienceRequestAdapter;
import com.obdatix.lib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ExperienceBoardRequestFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private ExperienceRequestAdapter adapter;
    private ErrorFragment errorFragment;
    private ViewStub rootStub;
    List<JumpEntity> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so the ViewPager recreating this fragment's view reuses the
        // same tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jobs_experience_request_fragment, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    void initViews(View rootView) {
        recyclerView = rootView.findViewById(R.id.rvExperience);
        rootStub = rootView.findViewById(R.id.vsRoot);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions inside items take one column; any adapter position beyond them spans
                // both. For example, with 5 items, positions 0-4 span 1 and position 5 spans 2.
                // The check reads the items field, which setItems replaces.
                if (position < items.size())
                    return 1;
                else
                    return 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Even positions get 16dp on the outer left and 8dp toward the middle; odd
                // positions mirror this, giving 16dp outer margins and a 16dp gap between columns.
                if (itemPosition % 2 == 0) {
                    //左
                    outRect.right = DensityUtils.dp2px(view.getContext(), 8);
                    outRect.left = DensityUtils.dp2px(view.getContext(), 16);
                } else {
                    //右
                    outRect.right = DensityUtils.dp2px(view.getContext(), 16);
                    outRect.left = DensityUtils.dp2px(view.getContext(), 8);
                }
            }
        });
        adapter = new ExperienceRequestAdapter(items);
        // Enables the adapter's history button for this tab.
        adapter.setNeedShowHistoryButton(true);
        recyclerView.setAdapter(adapter);
        updateEmptyState(items);
    }

    void setItems( List<JumpEntity> items) {
        this.items = items;
        if (recyclerView != null && adapter != null) {
            // Unlike the report tab, even an empty list replaces the adapter data.
            adapter.setData(items);
            adapter.notifyDataSetChanged();
            // The error is hidden first; updateEmptyState below shows it again if the list is
            // empty.
            hideError();
        }
        updateEmptyState(items);
    }

    private void updateEmptyState(List<JumpEntity> items) {
        if (items == null || items.isEmpty()) {
            // rootStub is null until initViews runs, so nothing is shown for items that arrive
            // earlier.
            if (rootStub != null) {
                rootStub.setVisibility(View.VISIBLE);
                showError(3);
            }
        }
    }

    /**
     * The listener is replaced on every call, so retry always refreshes type 0 through the current
     * activity.
     */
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
                    if(!activity.isFinishing()&&!activity.isDestroyed()){
                        ((ExperienceBoardActivity) getActivity()).refresh(0);
                    }
                }
            }
        });

        // Committed only when not already added, using replace on layErr.
        if (!errorFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().
                    replace(R.id.layErr, errorFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void hideError() {
        // The grid is made visible only once an error fragment has existed; otherwise its
        // visibility is left unchanged.
        if (errorFragment != null) {
            recyclerView.setVisibility(View.VISIBLE);
            if (errorFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
            }
        }
    }
}
