/*
 * Shows one company's evaluations in a list placed inside a scrollable container. newInstance
 * stores the company id in the arguments, and onCreate reads it back, using 0 when it is absent.
 * The first onCreateView builds the views and makes a single request for page 1 of five results.
 * The response either fills the adapter, turning on a footer when the page is full, or reveals the
 * empty view.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.view.scrollablelayout.ScrollableHelper;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.EvalAdapter;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公司评价列表
 */
public class CompanyCommentsFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
    /**
     * Size of the one page requested, and also the result count at which the footer is shown.
     */
    private static final int DEFAULT_PAGE_SIZE = 5;
    private static final int DEFAULT_PAGE_NUM = 1;
    private Context context;
    private View rootView;
    private QtsEmptyView emptyView;
    private RecyclerView recyclerView;
    private EvalAdapter adapter;
    private long companyId;


    public static CompanyCommentsFragment newInstance(long companyId) {
        CompanyCommentsFragment fragment = new CompanyCommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("companyId", companyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (getArguments() != null) {
            companyId = getArguments().getLong("companyId", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its single request are made once per instance; later calls detach the kept
        // view from its old parent, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_company_comments, container, false);
            initView();
            loadEval();

        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        emptyView = rootView.findViewById(R.id.tv_no_data);
        recyclerView = rootView.findViewById(R.id.base_list);
        // The adapter gets the company id as a string, and its footer stays off unless a full page
        // arrives.
        adapter = new EvalAdapter(String.valueOf(companyId));
        adapter.setShowFooter(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling disabled, the list does not pass nested scroll events to its
        // parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void loadEval() {
        Map<String, String> map = new HashMap();
        map.put("companyIds", String.valueOf(companyId));
        map.put("pageNum", String.valueOf(DEFAULT_PAGE_NUM));
        map.put("pageSize", String.valueOf(DEFAULT_PAGE_SIZE));
        HttpClient.create(JobService.class).getCompanyEval(map)
                .compose(new DefaultTransformer<>(getContext()))
                .subscribe(new ToastObserver<BaseResponse<EvalPageResp>>(getContext()) {
                    @Override
                    public void onNext(BaseResponse<EvalPageResp> response) {
                        EvalPageResp content = response.getData();
                        // Null data, a missing page info or an empty result list all end with the
                        // empty view shown and the adapter left unchanged.
                        if (content == null) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            List evals = new ArrayList<>();
                            if (content.getPageInfo() != null && !CollectionUtil.isEmpty(content.getPageInfo().getResults())) {
                                evals.addAll(content.getPageInfo().getResults());
                            }
                            if (CollectionUtil.isEmpty(evals)) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                //查询公司下所有评价，所以到5条就说明还有
                                if (evals.size() >= DEFAULT_PAGE_SIZE) {
                                    // Five results turn the footer on; four or fewer leave it off
                                    // as set in initView.
                                    adapter.setShowFooter(true);
                                }
                                adapter.updateDataSet(evals);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Gives ScrollableHelper the recycler view as this container's scrollable view.
     */
    @Override
    public View getScrollableView() {
        return recyclerView;
    }
}
