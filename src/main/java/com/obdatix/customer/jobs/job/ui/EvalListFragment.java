/*
 * Shows a company's evaluations as an average-score header, a single-select row of tag filters and
 * a paged list. onViewCreated asks the presenter for the summary using the companyId argument.
 * showScore fills the header and showType builds the filters, then starts the first list load. Tag
 * taps reload from page 1 for the tapped key, and scrolling triggers onLoadMore for later pages.
 * showList replaces or appends to the one data list the adapter draws from, while page and
 * noMoreLoading gate progress display and duplicate page requests.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.EvalAdapter;
import com.obdatix.customer.jobs.job.contract.EvalContract;
import com.obdatix.customer.jobs.job.component.FixedQtTagFlowLayout;
import com.obdatix.customer.jobs.job.component.FixedTagFlowLayout;
import com.obdatix.customer.jobs.job.component.FlexibleRatingBar;
import com.obdatix.customer.jobs.job.component.EvalTagAdapter;
import com.obdatix.customer.jobs.job.presenter.EvalListPresenter;
import com.obdatix.customer.jobs.job.entity.EvalBean;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.entity.EvalTagBean;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class EvalListFragment extends AbsFragment<EvalContract.Presenter> implements LoadMoreRecyclerView.OnLoadMoreListener, EvalContract.View2 {

    private LoadMoreRecyclerView rvEval;
    private EvalAdapter evalAdapter;
    private FixedQtTagFlowLayout tagLayout;
    private FlexibleRatingBar tvSumStar;
    private TextView tvDes;
    private TextView tvScore;
    /**
     * True while a list request is pending, so repeated load-more triggers are ignored;
     * hideProgress clears it.
     */
    private boolean noMoreLoading = false;
    /**
     * Number of the last requested page, starting at 1. It is 0 until the first load, loadEvalList
     * resets it to 1 and onLoadMore increments it.
     */
    private int page = 0;
    /**
     * The adapter holds this same list, so showList changes it in place and then notifies.
     */
    private List<EvalBean> data;
    /**
     * Key of the selected tag, sent with every list request, including later pages.
     */
    private int nowPageType;
    private EvalTagAdapter<EvalTagBean> mAdapter;
    private String companyId;
    private View empty;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The new presenter is not stored here; onViewCreated calls the inherited presenter field
        // afterwards.
        new EvalListPresenter(this);
        // Requires a "companyId" argument; with no arguments bundle at all, getArguments() returns
        // null and this throws.
        companyId = getArguments().getString("companyId");
        return inflater.inflate(R.layout.job_activity_eval_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tagLayout = view.findViewById(R.id.tag);
        rvEval = view.findViewById(R.id.rv_eval);
        tvSumStar = view.findViewById(R.id.sum_star);
        tvDes = view.findViewById(R.id.tv_des);
        tvScore = view.findViewById(R.id.tv_score);
        empty = view.findViewById(R.id.empty);
        data = new ArrayList<>();
        rvEval.setLayoutManager(new LinearLayoutManager(getContext()));
        evalAdapter = new EvalAdapter();
        evalAdapter.setDataSet(data);
        evalAdapter.setShowFooter(false);
        rvEval.setAdapter(evalAdapter);
        // Load-more stays off until showList learns whether more pages exist.
        rvEval.setLoadMore(false);
        rvEval.setOnLoadMoreListener(this);
        tagLayout.setLimitLines(false);
        // Only one filter tag can be selected at a time.
        tagLayout.setMaxSelectCount(1);
        // Only the summary and tags are fetched here; the list itself waits until showType runs.
        presenter.fetchEvaluateInfo(companyId);
    }

    @Override
    public void showProgress() {
        // Progress is shown only for the first page, so appending later pages does not trigger the
        // base class indicator.
        if (page == 1) {
            super.showProgress();
        }
    }

    @Override
    public void hideProgress() {
        if (page == 1) {
            super.hideProgress();
        }
        // Runs for every page, reopening load-more once a request finishes.
        noMoreLoading = false;
    }

    @Override
    public void showScore(EvalPageResp.AvgBean bean) {
        if (bean != null) {
            tvSumStar.setRating(bean.getAvg());
            tvSumStar.setEnabled(false);
            tvDes.setText(bean.getContent());
            // The average plus a smaller suffix, e.g. avg 4.5 gives "4.5" followed by "分" at 80%
            // size.
            SpannableStringBuilder spasb = new SpannableStringBuilder(String.valueOf(bean.getAvg()));
            SpannableString spanscore = new SpannableString("分");
            spanscore.setSpan(new RelativeSizeSpan(0.8f), 0, spanscore.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvScore.setText(spasb.append(spanscore));
        }
    }

    @Override
    public void showType(List<EvalTagBean> list) {

        // This local shadows the data field. A null list yields an empty filter row but still
        // triggers the first load below.
        List<EvalTagBean> data = list;
        if (data == null) {
            data = new ArrayList<>();
        }
        mAdapter = new EvalTagAdapter<EvalTagBean>(data) {
            @Override
            public View getView(FlowLayout parent, int position, EvalTagBean evalTag) {
                View view = getLayoutInflater().inflate(R.layout.tag_eval, parent, false);
                TextView tvTag = view.findViewById(R.id.tvTag);
                // Content and count are joined directly, e.g. content "差评" with count 3 shows
                // "差评3".
                tvTag.setText(evalTag.getContent() + evalTag.getCount());
                if ("差评".equals(evalTag.getContent())) {
                    tvTag.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.eval_tag_select_bad));
                }
                return view;
            }
        };
        // The first tag is marked selected, matching the initial load started at the end of this
        // method.
        mAdapter.setSelectedList(0);
        tagLayout.setAdapter(mAdapter);
        tagLayout.setOnTagClickListener(new FixedTagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped tag's key becomes the filter and the list restarts at page 1.
                nowPageType = mAdapter.getItem(position).getKey();
                loadEvalList(nowPageType);
                return false;
            }
        });
        // The first load always uses type 0.
        nowPageType = 0;
        loadEvalList(nowPageType);
    }

    @Override
    public void showList(List<EvalBean> list, boolean isEnd) {
        // Page 1 replaces the content and decides between the empty view and the list; later pages
        // only append.
        if (page == 1) {
            data.clear();
            if (isEnd) {
                rvEval.setLoadMore(false);
            } else {
                rvEval.setLoadMore(true);
            }
            if (list.size() == 0) {
                empty.setVisibility(View.VISIBLE);
                rvEval.setVisibility(View.GONE);
            } else {
                empty.setVisibility(View.GONE);
                rvEval.setVisibility(View.VISIBLE);
            }
            data.addAll(list);
            rvEval.notifyDataSetChanged();
        } else {
            // isEnd turns load-more off, so no further pages are requested for this filter.
            if (isEnd) {
                rvEval.setLoadMore(false);
            } else {
                rvEval.setLoadMore(true);
            }
            data.addAll(list);
            rvEval.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending fetches once the fragment is destroyed.
        presenter.clearAllFetch();
    }

    @Override
    public void onLoadMore() {
        if (!noMoreLoading) {
            noMoreLoading = true;
            // Incremented before the request, e.g. after page 1 loads, the next call asks for page
            // 2.
            ++page;
            presenter.fetchEvaluateListInfo(nowPageType, page, companyId);
        }
    }


    private void loadEvalList(int type) {
        // Pending fetches are cleared before restarting at page 1. Setting noMoreLoading blocks
        // onLoadMore until hideProgress runs.
        if (presenter != null) {
            presenter.clearAllFetch();
            noMoreLoading = true;
            page = 1;
            presenter.fetchEvaluateListInfo(type, page, companyId);
        }
    }

}
