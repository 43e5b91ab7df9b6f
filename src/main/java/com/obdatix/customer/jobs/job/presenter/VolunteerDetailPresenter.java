/*
 * Loads the volunteer job's diaries one page at a time and decides whether to show the diary
 * reward notice, on top of everything the quality-job detail does. fetchDiaryList reloads from
 * page 1 and fetchMoreDiaryList asks for the page after the last one that loaded. Both go through
 * loadDiaries, which shares the loading flag and pageNum between requests, so only one diary
 * request runs at a time and the page counter moves forward only when a page arrives.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.WorkDetailContract;
import com.obdatix.customer.jobs.job.entity.DiaryItemResp;
import com.obdatix.customer.jobs.job.service.DetailExtraService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The volunteer-job detail: besides the quality-job work, the job's diaries, a page at a time, and
 * the diary reward notice.
 */
public class VolunteerDetailPresenter extends WorkDetailPresenter {

    /**
     * Sent as pageSize. A reply with fewer items than this marks the last page.
     */
    static final int PAGE_SIZE = 10;

    /**
     * Kept with the narrower View2 type because the diary and notice callbacks are called on it.
     * The base class holds the same object as a DetailView.
     */
    private final WorkDetailContract.View2 view;
    /**
     * The last page that loaded successfully. It starts at 1, so the first load-more asks for page
     * 2.
     */
    private int pageNum = 1;
    /**
     * True while a diary request is in flight. It is cleared in onNext, onComplete and onError so
     * that the next call can go out.
     */
    private boolean loading;

    public VolunteerDetailPresenter(WorkDetailContract.View2 view) {
        super(view);
        this.view = view;
    }

    @Override
    public void fetchDiaryList(String partJobId) {
        loadDiaries(partJobId, 1);
    }

    @Override
    public void fetchMoreDiaryList(String partJobId) {
        // For example, after pages 1 and 2 have loaded pageNum is 2, so this asks for page 3.
        loadDiaries(partJobId, pageNum + 1);
    }

    /** Page 1 replaces the list, later pages add to it; a page shorter than PAGE_SIZE is the last. */
    private void loadDiaries(String partJobId, int page) {
        // Calls made while a page is still loading are dropped, so repeated load-more triggers
        // cannot request the same page twice.
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        transform(HttpClient.create(DetailExtraService.class).getDiaryList(params))
                .compose(view.<BaseResponse<List<DiaryItemResp>>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<DiaryItemResp>>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<DiaryItemResp>> response) {
                        loading = false;
                        List<DiaryItemResp> diaries = response.getData();
                        // pageNum is set only here, on success, so a failed load-more asks for the
                        // same page again next time.
                        pageNum = page;
                        if (page == 1) {
                            view.showDiaryList(diaries);
                        } else {
                            view.showMoreDiaryList(diaries);
                        }
                        // With PAGE_SIZE 10, a reply of 10 items leaves more to load, while 7
                        // items or no data calls noMore. A first page shorter than 10 therefore
                        // shows the list and ends it at once.
                        if (diaries == null || diaries.size() < PAGE_SIZE) {
                            view.noMore();
                        }
                    }

                    @Override
                    public void onComplete() {
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is cleared before the observer's own error handling runs.
                        loading = false;
                        super.onError(e);
                    }
                });
    }

    @Override
    public void fetchFloatState(String partJobId) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        transform(HttpClient.create(DetailExtraService.class).getFloatState(params))
                .compose(view.<BaseResponse<Boolean>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Boolean>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Boolean> response) {
                        // A null answer hides the notice the same way false does.
                        if (Boolean.TRUE.equals(response.getData())) {
                            view.showNotice();
                        } else {
                            view.hideNoticePop();
                        }
                    }
                });
    }
}
