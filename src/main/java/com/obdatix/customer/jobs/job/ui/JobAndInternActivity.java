/*
 * Pages through a company's openings and opens a tapped one in the matching detail screen.
 * initView builds a plain adapter over jobs, wires pull-to-refresh to page 1 and load-more to the
 * next page, then loads page 1. load fetches a page and, on the main thread, replaces or extends
 * jobs, records pageNum and keeps load-more on only while pages remain. open picks the internship
 * route or the part-time route for each item.
 */
package com.obdatix.customer.jobs.job.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.LoadMoreSwipeRefreshLayout;
import com.obdatix.common.entity.BaseList;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.CompanyJobEntity;
import com.obdatix.customer.jobs.job.service.CompanyService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * All of a company's openings (extras companyId, long, and jobType: 0 part-time, 1 internships,
 * 2 both), 20 a page, loading on at the end; a tap opens the job or the internship.
 */
@Route(path = "/jobs/job_and_intern")
public class JobAndInternActivity extends BaseBackActivity {

    /**
     * Sent as pageSize on every request.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Backing data for the adapter; it changes only in load's onNext on the main thread, followed
     * by notifyDataSetChanged.
     */
    private final List<CompanyJobEntity> jobs = new ArrayList<>();
    private LoadMoreSwipeRefreshLayout refreshLayout;
    private BaseAdapter adapter;
    /**
     * The last page loaded without error. Load-more asks for pageNum + 1, so a failed load leaves
     * this unchanged and the same page is asked for again.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_and_intern;
    }

    @Override
    protected void initView() {
        setTitle("全部职位");
        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        ListView list = findViewById(R.id.base_list);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return jobs.size();
            }

            @Override
            public Object getItem(int position) {
                return jobs.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position serves as the id, because the list has no stable ids.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as they are, and only their title and salary are
                // overwritten.
                View view = convertView != null ? convertView
                        : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_company_part_job, parent, false);
                ((TextView) view.findViewById(R.id.tv_job_title)).setText(jobs.get(position).getTitle());
                ((TextView) view.findViewById(R.id.tv_job_salary)).setText(jobs.get(position).getSalary());
                return view;
            }
        };
        list.setAdapter(adapter);
        // Clicks index jobs by position, which matches because the adapter's rows are the jobs in
        // order.
        list.setOnItemClickListener((parent, view, position, id) -> open(jobs.get(position)));
        refreshLayout.setOnRefreshListener(() -> load(1));
        refreshLayout.setOnLoadListener(() -> load(pageNum + 1));
        load(1);
    }

    private void open(CompanyJobEntity job) {
        // A non-zero practiceId marks an internship; any other item is opened as a part-time job
        // by its partJobId.
        if (job.getPracticeId() != 0) {
            RouteBuilder.newInstance("/jobs/interdetail").withLong("practiceId", job.getPracticeId()).navigation(this);
        } else {
            RouteBuilder.newInstance("/jobs/workdetail").withLong("partJobId", job.getPartJobId()).navigation(this);
        }
    }

    private void load(int page) {
        Map<String, String> params = new HashMap<>();
        // companyId and jobType are read again from the intent for every page, so refresh and
        // load-more query the same company and type; missing extras are sent as 0.
        params.put("companyId", String.valueOf(getIntent().getLongExtra("companyId", 0)));
        params.put("jobType", String.valueOf(getIntent().getIntExtra("jobType", 0)));
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        HttpClient.create(CompanyService.class).getCompanyJobs(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<BaseList<CompanyJobEntity>>>(this) {
                    @Override
                    public void onNext(BaseResponse<BaseList<CompanyJobEntity>> response) {
                        // Both spinners are stopped before the data check, so an empty reply still
                        // ends the refresh or the load.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                        BaseList<CompanyJobEntity> data = response.getData();
                        if (data == null || data.getResults() == null) {
                            return;
                        }
                        // Page 1 replaces the list, and later pages append to it.
                        if (page == 1) {
                            jobs.clear();
                        }
                        jobs.addAll(data.getResults());
                        pageNum = page;
                        // Example: with totalPageNum 3, pages 1 and 2 keep load-more on and page 3
                        // turns it off.
                        refreshLayout.setPullLoadEnable(page < data.getTotalPageNum());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Spinners are stopped before the inherited toast handling; pageNum does
                        // not advance, so the next load-more retries the same page.
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setLoading(false);
                        super.onError(e);
                    }
                });
    }
}
