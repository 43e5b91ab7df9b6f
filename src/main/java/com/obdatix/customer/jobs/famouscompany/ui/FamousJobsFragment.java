/*
 * Lists the jobs of one business-area region, with paging and tracking of which items have been
 * seen. newInstance packs the region id, page type and sort into arguments; onActivityCreated
 * creates the presenter, requests page 1 and sets up the list, handing viewDataMap to the adapter.
 * setJobsData replaces or appends results, inserts a navigation item, adds a nearby-district item
 * once the last page arrives, and passes header data to the host activity. A Handler scans
 * viewDataMap after scrolling or becoming visible and fires an exposure event when an item enters
 * the screen, and resetExposure clears those flags when the page pauses or is hidden.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.util.DrawableUtils;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.JobsAdapter;
import com.obdatix.customer.jobs.famouscompany.contract.jobs.JobsPresenter;
import com.obdatix.customer.jobs.famouscompany.contract.jobs.JobsView;
import com.obdatix.customer.jobs.famouscompany.presenter.JobsPresenterImpl;
import com.obdatix.customer.jobs.famouscompany.entity.AreaJobEntity;
import com.obdatix.customer.jobs.famouscompany.entity.JobsAndResourceEntity;
import com.obdatix.lib.base.mvp.AbsFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 商圈各区域职位列表页
 */
public class FamousJobsFragment extends AbsFragment<JobsPresenter> implements LoadMoreRecyclerView.OnLoadMoreListener, JobsView {
    /**
     * Starts true, so load-more and tracking wait for the first response; onLoadMore sets it again
     * for each later page.
     */
    private boolean              loading    = true;

    public static final int MSG_TRACK = 1000;


    private int companyAreaId;
    private int tipIdentification;
    private int sortType;

    private LoadMoreRecyclerView jobListView;
    private JobsAdapter  jobsAdapter;

    private int pageNum = 1;


    private List<AreaJobEntity> jobs= new ArrayList<>();
    private AreaJobEntity districtArea;
    private View rootView;

    /**
     * Entries are keyed by String; the map is handed to the adapter in setupRecycler and scanned
     * by trackHandler.
     */
    private Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    private Handler                        trackHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_TRACK is handled, and an empty map is skipped.
            if (msg.what == MSG_TRACK && viewDataMap != null && viewDataMap.size() > 0){
                Set<Map.Entry<String, ViewAndDataEntity>> entries = viewDataMap.entrySet();
                for (Map.Entry<String, ViewAndDataEntity> item : entries) {
                    if (item.getKey() == null || item.getValue() == null) {
                        continue;
                    }
                    ViewAndDataEntity viewAndDataEntity = item.getValue();
                    if (viewAndDataEntity.view == null){
                        continue;
                    }
                    boolean inScreen = DrawableUtils.isInScreen(viewAndDataEntity.view, viewAndDataEntity.view.getContext());
                    Object tag = viewAndDataEntity.view.getTag();
                    // An untagged view reports whenever it enters the screen; a tagged view
                    // reports only while its tag equals this entry's key, that is, while it still
                    // shows this entry.
                    if (tag == null){
                        if (inScreen && !viewAndDataEntity.isShow){
                            EventStatisticsUtil.statisticNewEventActionP(viewAndDataEntity.mPositionIdEntity, viewAndDataEntity.mPositionThi, viewAndDataEntity.jumpEntity);
                        }
                    }else {
                        if (item.getKey() != null && item.getKey().equals(tag)){
                            if (inScreen && !viewAndDataEntity.isShow){
                                EventStatisticsUtil.statisticNewEventActionP(viewAndDataEntity.mPositionIdEntity,
                                        viewAndDataEntity.mPositionThi,
                                        viewAndDataEntity.jumpEntity);
                            }
                        }
                    }
                    // isShow keeps the last seen state, so an event fires only on a change from
                    // off-screen to on-screen; across scans that see off, on, on, one event is
                    // sent.
                    viewAndDataEntity.isShow = inScreen;
                }
                return;
            }
        }
    };

    /**
     * The argument keys set here are the ones read back in readArgsAndLoad.
     */
    public static FamousJobsFragment newInstance(int tipIdentification, int companyAreaId, int sortType) {
        FamousJobsFragment fragment = new FamousJobsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("companyAreaId", companyAreaId);
        bundle.putInt("tipIdentification", tipIdentification);
        bundle.putInt("sortType",sortType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.famous_job_list_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new JobsPresenterImpl(this);
        readArgsAndLoad();
        bindViews();
        setupRecycler();
    }

    private void readArgsAndLoad() {
        companyAreaId = getArguments().getInt("companyAreaId");
        tipIdentification = getArguments().getInt("tipIdentification");
        sortType = getArguments().getInt("sortType");
        // The request is skipped when this instance already built an adapter, so a recreated view
        // keeps its loaded jobs.
        if (jobsAdapter == null ){
            presenter.setPageType(tipIdentification);
            presenter.getPageList(companyAreaId, sortType, pageNum);
        }
    }

    private void bindViews() {
        jobListView = (LoadMoreRecyclerView) rootView.findViewById(R.id.rv_jobs_list);
    }

    private void setupRecycler() {
        if (jobsAdapter == null ){
            jobsAdapter = new JobsAdapter(jobs,tipIdentification,sortType);
        }
        // The map is handed over again on each setup, since the adapter can outlive a view.
        jobsAdapter.setComputerMap(viewDataMap);
        jobListView.setAdapter(jobsAdapter);
        jobListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        jobListView.setVisibility(View.VISIBLE);
        jobListView.setLoadMore(false);
        jobListView.setOnLoadMoreListener(this);
        jobListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Each scroll state change triggers one exposure scan.
                trackHandler.sendEmptyMessage(MSG_TRACK);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public void setJobsData(JobsAndResourceEntity data) {
        // A null response rolls back a load-more page so the next onLoadMore asks for it again;
        // example: page 3 fails, pageNum drops to 2, and the next load requests 3.
        if (data == null) {
            if (loading && pageNum > 1) {
                pageNum--;
            }
            loading = false;
            return;
        }
        loading = false;
        if (pageNum == 1 ){
            jobs.clear();
            if (!CollectionUtil.isEmpty(data.getAreaJobs().getNearByBussinessAreaPartJobVO().getResults())) {
                jobs.addAll(data.getAreaJobs().getNearByBussinessAreaPartJobVO().getResults());
            }
            //生成导航实体
            if ( !CollectionUtil.isEmpty(data.getJumpEntitys())){
                AreaJobEntity  jumps = new AreaJobEntity();
                jumps.setJumps(data.getJumpEntitys());
                jumps.setDataType(1);
                // With 8 or more jobs the navigation item becomes the eighth row (index 7);
                // otherwise it goes last.
                if (jobs.size() >= 8) {
                    jobs.add(7,jumps);
                } else {
                    jobs.add(jumps);
                }
            }
            //附近街区数据对象
            if (!CollectionUtil.isEmpty(data.getDistrictEntity())){
                // Built on page 1 but only appended once the last page has been loaded.
                districtArea = new AreaJobEntity();
                districtArea.setNearbyList(data.getDistrictEntity());
                districtArea.setDataType(2);
            }
        }else {
            if (!CollectionUtil.isEmpty(data.getAreaJobs().getNearByBussinessAreaPartJobVO().getResults()))
                jobs.addAll(data.getAreaJobs().getNearByBussinessAreaPartJobVO().getResults());
        }
        // Example: totalPageNum 3 with pageNum 3 stops paging and appends the district item after
        // the jobs.
        if (data.getAreaJobs().getNearByBussinessAreaPartJobVO().getTotalPageNum() <= pageNum) {
            jobListView.setLoadMore(false);
            if (null != districtArea) {
                jobs.add(districtArea);
            }
        } else {
            jobListView.setLoadMore(true);
        }
        // The host is cast to BusinessDistrictActivity; any exception, including a host of another
        // type, is swallowed.
        try {
            ((BusinessDistrictActivity) getActivity()).setData(data.getAreaJobs().getName(), data.getAreaJobs().getPic(),String.valueOf(data.getAreaJobs().getTotal()));
        } catch (Exception e) {
        }
        // Runs after loading is cleared, so the exposure scan is allowed.
        trackVisibleItems();
    }

    @Override
    public void onLoadMore() {
        // The loading guard blocks a second request until the current one returns.
        if (!loading) {
            loading = true;
            pageNum++;
            presenter.getPageList(companyAreaId, sortType, pageNum);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible scans for exposures; becoming hidden clears the shown flags so items
        // can report again later.
        if (isVisibleToUser){
            trackVisibleItems();
        } else {
            resetExposure();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scans only when the fragment is the visible page.
        if (getUserVisibleHint()) {
            trackVisibleItems();
        }
    }


    private void trackVisibleItems() {
        // Skipped while loading or before the views exist; the 100 ms delay lets the rebound items
        // lay out before their screen position is checked.
        if (jobListView != null && jobsAdapter != null && !loading ) {
            jobListView.notifyDataSetChanged();
            trackHandler.sendEmptyMessageDelayed(MSG_TRACK, 100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears the flags, so returning to the page reports the visible items again.
        resetExposure();
    }

    /**
     * 重置缓存中的曝光状态 方便切换页面之后曝光数据正常
     */
    private void resetExposure() {
        // Clearing isShow lets items report again once the page becomes visible. This runs on the
        // calling thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // An empty map is a no-op, and the emitter sends no item.
                if (viewDataMap != null && viewDataMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> next : viewDataMap.entrySet()) {
                        next.getValue().isShow = false;
                    }
                }
            }
        }).subscribe();
    }

}
