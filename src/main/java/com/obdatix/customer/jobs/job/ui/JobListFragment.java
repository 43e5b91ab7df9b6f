/*
 * Pages through jobs of one type for one town, filtered by a keyword, in a RecyclerView.
 * onCreateView wires the adapter, pull-to-refresh and a scroll listener that asks for the next
 * page at the end, then loads page 1. search and refresh both restart at page 1, and load sends
 * the request whose observer updates jobs, pageNum and totalCount. The loading flag and the
 * latestRequest counter are shared by these steps: once a newer first-page load starts, replies to
 * older requests are ignored. Subclasses change the town by overriding townId.
 */
package com.obdatix.customer.jobs.job.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.JobItemEntity;
import com.obdatix.customer.jobs.job.entity.JobPageEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of the current city's jobs of one type (1 part-time, 2 online, 3 intern), optionally
 * matching a keyword: pull to refresh, 20 a page loaded on scrolling to the end, a tap opens the
 * job at /jobs/workdetail.
 */
public class JobListFragment extends BaseFragment {
    public static final int TYPE_PART = 1;
    public static final int TYPE_ONLINE = 2;
    public static final int TYPE_INTERN = 3;
    private static final int PAGE_SIZE = 20;

    /**
     * Protected and returned by getJobs, so subclasses and callers see the same live list that the
     * adapter draws.
     */
    protected final List<JobItemEntity> jobs = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private JobAdapter adapter;
    /**
     * The last page applied; the scroll listener asks for the one after it.
     */
    private int pageNum = 1;
    /**
     * Total reported by the server. It stays 0 until a reply carries data, which keeps paging off.
     */
    private int totalCount;
    /**
     * Set by each load and cleared only by the current request's completion or error, so scrolling
     * can't start another page request in the meantime.
     */
    private boolean loading;
    private String keyword = "";
    /**
     * Generation counter, raised by each first-page load; later pages reuse the current value.
     */
    private int latestRequest;

    protected static Bundle args(int type, String keyword) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        b.putString("keyword", keyword);
        return b;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jobs_list_fragment, container, false);
        refreshLayout = view.findViewById(R.id.jobs_refresh);
        emptyView = view.findViewById(R.id.jobs_empty);
        RecyclerView list = view.findViewById(R.id.jobs_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        adapter = new JobAdapter();
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page only when idle, when fewer than totalCount jobs are held and
                // when the last held row is visible. Example: with 20 of 45 held and the last
                // visible position at 19, page pageNum + 1 is requested.
                if (!loading && jobs.size() < totalCount
                        && layoutManager.findLastVisibleItemPosition() >= jobs.size() - 1) {
                    load(pageNum + 1);
                }
            }
        });
        refreshLayout.setOnRefreshListener(this::refresh);
        // A null keyword argument keeps the empty string, so every request carries a keyword
        // value.
        if (getArguments() != null && getArguments().getString("keyword") != null) {
            keyword = getArguments().getString("keyword");
        }
        refresh();
        return view;
    }

    /** Loads the first page again, for example with a new keyword. */
    public void search(String keyword) {
        // Null becomes the empty string so the keyword parameter is never null.
        this.keyword = keyword == null ? "" : keyword;
        refresh();
    }

    public void refresh() {
        load(1);
    }

    public List<JobItemEntity> getJobs() {
        return jobs;
    }

    private void load(int page) {
        loading = true;
        // Example: latestRequest is 2 and a refresh makes it 3; a page-2 reply that was already on
        // its way carries 2 and is dropped, and so is the older first-page reply.
        final int thisRequest = page == 1 ? ++latestRequest : latestRequest;
        Map<String, String> map = new HashMap<>();
        // The type defaults to part-time when there are no arguments or no type among them.
        map.put("type", String.valueOf(getArguments() == null ? TYPE_PART : getArguments().getInt("type", TYPE_PART)));
        // townId() is read for each request, so an override applies to refresh and paging alike.
        map.put("townId", String.valueOf(townId()));
        map.put("keyword", keyword);
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.create(JobService.class).getJobList(map)
                .compose(new DefaultTransformer<>(getContext()))
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<JobPageEntity>>(getContext()) {
                    @Override
                    public void onNext(BaseResponse<JobPageEntity> response) {
                        // A reply from a request overtaken by a newer first-page load is ignored,
                        // so old results can't be mixed into the list.
                        if (thisRequest != latestRequest) {
                            return;
                        }
                        JobPageEntity data = response.getData();
                        // Page 1 clears the list even when the reply has no data, which leaves it
                        // empty and shows the empty view.
                        if (page == 1) {
                            jobs.clear();
                        }
                        if (data != null && data.getResults() != null) {
                            jobs.addAll(data.getResults());
                            // totalCount keeps its old value when a reply has no results.
                            totalCount = data.getTotalCount();
                        }
                        pageNum = page;
                        adapter.notifyDataSetChanged();
                        // The empty view follows the list after every reply that is applied.
                        emptyView.setVisibility(jobs.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        if (thisRequest != latestRequest) {
                            return;
                        }
                        // Only the current request clears loading; if a stale completion cleared
                        // it, paging could start while the newer load is still running.
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The toast is shown before the staleness check, so it appears even for a
                        // stale request.
                        super.onError(t);
                        if (thisRequest != latestRequest) {
                            return;
                        }
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /** The city whose jobs are listed. */
    protected int townId() {
        // The stored city id; subclasses override this to list another town.
        return DBUtil.getCityId(getContext());
    }

    /**
     * Rows are looked up by id on every bind, because the holder keeps no cached views.
     */
    private class JobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jobs_list_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The click lambda captures this row's job, so a reused holder gets a fresh listener
            // on every bind.
            JobItemEntity job = jobs.get(position);
            ((TextView) holder.itemView.findViewById(R.id.jobs_item_title)).setText(job.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.jobs_item_salary)).setText(job.getSalary());
            ((TextView) holder.itemView.findViewById(R.id.jobs_item_town)).setText(job.getTownName());
            holder.itemView.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/workdetail")
                    .withLong("partJobId", job.getPartJobId())
                    .navigation(v.getContext()));
        }

        @Override
        public int getItemCount() {
            return jobs.size();
        }
    }
}
