/*
 * Shows a company's practice listings as a vertical list that grows page by page, backed by a
 * vlayout DelegateAdapter holding one PracticeAdapter3. The host fetches each page and passes it
 * to showData, which either swaps in an error child fragment or fills the shared results list and
 * refreshes the adapter. Scrolling to the end calls the host's loadMore only when the host is a
 * CompanyDetailActivity; otherwise the request is dropped. showData needs onViewCreated to have
 * run first, since it uses the views and the list made there.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.PracticeAdapter3;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PracticeListFragment extends BaseFragment {

    private LoadMoreRecyclerView     recyclerView;
    private DelegateAdapter          delegateAdapter;
    /**
     * Created once in onViewCreated and never reassigned, so the list object given to
     * PracticeAdapter3 is the same one showData clears and fills.
     */
    private List<CompanyDetailEntity.Results> results;
    private PracticeAdapter3         adapter;
    /**
     * Made by the first showError and then reused; until it exists, hideError does nothing.
     */
    private ErrorFragment            errorFragment;
    private NestedScrollView         scrollView;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.job_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.rv_job_list);
        scrollView = (NestedScrollView) view.findViewById(R.id.nested_scroll);
        VirtualLayoutManager manager = new VirtualLayoutManager(getContext());
        //设置排序方式
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        delegateAdapter = new DelegateAdapter(manager);
        recyclerView.setAdapter(delegateAdapter);
        // Load-more stays off until showData sees a page with more pages after it.
        recyclerView.setLoadMore(false);
        results = new ArrayList<>();
        adapter = new PracticeAdapter3(results);
        delegateAdapter.addAdapter(adapter);

        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (getActivity() instanceof CompanyDetailActivity) {
                    ((CompanyDetailActivity) getActivity()).loadMore();
                }
            }
        });
    }

    public void showData(CompanyDetailEntity.PagePractices pagePractices, int pageIndex) {
        // A null page object or zero total pages counts as empty and shows the error view with
        // status 3, leaving the list untouched.
        if (pagePractices == null || pagePractices.getTotalPageNum() == 0) {
            showError(3);
            return;
        }
        hideError();
        // Load-more turns off on the last page, for example page 3 of 3, and past it: the host's
        // page number also moves on with the part-job tab.
        if (pagePractices.getTotalPageNum() == 0 || pageIndex >= pagePractices.getTotalPageNum()) {
            recyclerView.setLoadMore(false);
        } else {
            recyclerView.setLoadMore(true);
        }
        // Page 1 replaces the list and later pages append; for example, page 2 of 5 adds its rows
        // after page 1's and keeps load-more on.
        if (pageIndex == 1) {
            results.clear();
        }
        // getResults() must not be null here, since ArrayList.addAll throws on a null collection.
        results.addAll(pagePractices.getResults());
        adapter.notifyDataSetChanged();

    }

    private void showError(int error) {
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        scrollView.setVisibility(View.VISIBLE);
        errorFragment.setStatus(error);
        errorFragment.setTextTip(getString(R.string.pullRefresh));
        // Replaces whatever sits in lay_company_root with the error fragment;
        // commitAllowingStateLoss lets this run even after the fragment's state has been saved.
        getChildFragmentManager().beginTransaction().replace(R.id.lay_company_root, errorFragment).commitAllowingStateLoss();
    }

    private void hideError() {
        if (errorFragment != null) {
            // The scroll view is hidden only once an error fragment has been made, so before any
            // error its visibility stays as the layout set it.
            scrollView.setVisibility(View.GONE);
            if (errorFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
            }
        }
    }

}
