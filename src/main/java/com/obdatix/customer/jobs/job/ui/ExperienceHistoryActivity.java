/*
 * Shows past experience evaluations in a two-column grid. presenter.task loads the list.
 * onExperienceHistoryResponse then sets a fresh adapter, or shows the empty state when the list is
 * missing or empty. Errors show an ErrorFragment whose retry calls task again.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.ExperienceRequestAdapter;
import com.obdatix.customer.jobs.job.contract.ExperienceHistoryContract;
import com.obdatix.customer.jobs.job.entity.ExperienceHistoryEntity;
import com.obdatix.customer.jobs.job.presenter.ExperienceHistoryPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;

/**
 * 往期回顾
 */
@Route(name = "体验测评往期回顾", path = "/jobs/experience_history")
public class ExperienceHistoryActivity extends AbsBackActivity<ExperienceHistoryContract.Presenter> implements ExperienceHistoryContract.View {

    RecyclerView recyclerView;
    ExperienceRequestAdapter historyAdapter;

    private ErrorFragment errorFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.jobs_experience_history_review;
    }

    @Override
    protected void initView() {
        setTitle("往期回顾");

        recyclerView = findViewById(R.id.rvHistoryReview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // With two spans and no custom span lookup, positions 0, 2, 4 sit in the left
                // column (16dp outside, 8dp inside) and 1, 3, 5 sit in the right one, mirrored.
                // That gives a 16dp gap between the columns.
                int pos = parent.getChildAdapterPosition(view);
                //双数
                if (pos % 2 == 0) {
                    outRect.right = DensityUtils.dp2px(view.getContext(), 8);
                    outRect.left = DensityUtils.dp2px(view.getContext(), 16);
                } else {
                    //单数
                    outRect.right = DensityUtils.dp2px(view.getContext(), 16);
                    outRect.left = DensityUtils.dp2px(view.getContext(), 8);
                }
            }
        });

        new ExperienceHistoryPresenter(this);
        presenter.task();
    }

    @Override
    public void onExperienceHistoryResponse(ExperienceHistoryEntity data) {
        // Builds a new adapter only when resources is non-null and non-empty; a null experiences
        // or an empty list leads to the empty state instead.
        if (data.experiences!=null&&null != data.experiences.getResources() && data.experiences.getResources().size() > 0) {
            historyAdapter = new ExperienceRequestAdapter(data.experiences.getResources());
            recyclerView.setAdapter(historyAdapter);
            hideErrorFragment();
        } else {
            showEmptyView();
        }
    }


    @Override
    public void badNet() {
        showErrorFragment(2);
    }

    private void showEmptyView() {
        showErrorFragment(3);
    }


    /**
     * Reuses one fragment; status 2 means network failure and 3 means empty. Its retry calls task
     * again.
     */
    private void showErrorFragment(int status) {
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        errorFragment.setStatus(status);
        errorFragment.setTextTip(getString(R.string.clickRefresh));
        errorFragment.setListener(() -> presenter.task());
        getSupportFragmentManager().beginTransaction().replace(R.id.layRoot, errorFragment).commitAllowingStateLoss();
    }

    /**
     * Removes the overlay only if it was actually added.
     */
    private void hideErrorFragment() {
        if (errorFragment != null && errorFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }

}
