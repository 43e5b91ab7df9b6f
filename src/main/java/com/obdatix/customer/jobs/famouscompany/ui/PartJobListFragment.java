/*
 * Keeps a growing list of part-job results that a PartJobAdapter draws in a LoadMoreRecyclerView,
 * and puts an ErrorFragment in place when a page brings nothing. Data arrives only through
 * showData. Reaching the list's end only forwards to the host activity, which is expected to
 * answer with the next page's showData. The view fields are set in onViewCreated, so showData must
 * not run before the view exists.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.entity.BaseList;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.PartJobAdapter;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The part-job tab of a company's page. The host CompanyDetailActivity fills it through showData
 * and is asked for the next page when the list reaches its end.
 */
public class PartJobListFragment extends BaseFragment {

    /**
     * The same list instance is handed to the adapter, so clearing or appending here and then
     * notifying is how the adapter sees new pages.
     */
    private final List<CompanyDetailEntity.PartJobResult> jobs = new ArrayList<>();
    private LoadMoreRecyclerView recyclerView;
    private NestedScrollView scrollView;
    private PartJobAdapter adapter;
    private ErrorFragment errorFragment;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.job_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rv_job_list);
        scrollView = view.findViewById(R.id.nested_scroll);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PartJobAdapter(jobs);
        recyclerView.setAdapter(adapter);
        // Loading more stays off until showData learns from the first page that more pages exist.
        recyclerView.setLoadMore(false);
        // The request goes nowhere when the host is not a CompanyDetailActivity.
        recyclerView.setOnLoadMoreListener(() -> {
            if (getActivity() instanceof CompanyDetailActivity) {
                ((CompanyDetailActivity) getActivity()).loadMore();
            }
        });
    }

    /**
     * pageIndex is 1-based: page 1 replaces the list, later pages append to it. A missing page or
     * no jobs at all shows error status 3.
     */
    public void showData(BaseList<CompanyDetailEntity.PartJobResult> pagePartJobs, int pageIndex) {
        // A null page and a reported total of zero pages are treated alike, as having no jobs.
        if (pagePartJobs == null || pagePartJobs.getTotalPageNum() == 0) {
            showError(3);
            return;
        }
        hideError();
        // Example: page 2 of 3 keeps load-more on, and page 3 of 3 turns it off, so the listener
        // stops firing after the last page.
        recyclerView.setLoadMore(pageIndex < pagePartJobs.getTotalPageNum());
        // Without this clear, a refresh that restarts at page 1 would append to the old rows and
        // duplicate them.
        if (pageIndex == 1) {
            jobs.clear();
        }
        if (pagePartJobs.getResults() != null) {
            jobs.addAll(pagePartJobs.getResults());
        }
        // The whole list is rebound, because clearing and appending can change every position.
        adapter.notifyDataSetChanged();
    }

    private void showError(int status) {
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        // The error view is put into lay_company_root, and the scroll view is shown so that it is
        // visible.
        scrollView.setVisibility(View.VISIBLE);
        errorFragment.setStatus(status);
        errorFragment.setTextTip(getString(R.string.pullRefresh));
        // commitAllowingStateLoss lets the swap run even after the fragment's state is saved,
        // without throwing.
        getChildFragmentManager().beginTransaction().replace(R.id.lay_company_root, errorFragment).commitAllowingStateLoss();
    }

    private void hideError() {
        if (errorFragment != null) {
            // Nothing is hidden until an error has been shown once, and the isAdded check skips
            // removing a fragment that is not attached.
            scrollView.setVisibility(View.GONE);
            if (errorFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
            }
        }
    }
}
