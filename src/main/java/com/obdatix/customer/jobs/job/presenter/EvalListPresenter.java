/*
 * Fetches a company's rating summary (average and tags) and pages of its ratings for a key. Each
 * page goes to the view with a flag telling whether it is the last. Neither request is bound to
 * the view: both put their Disposable into one CompositeDisposable, which clearAllFetch clears to
 * cancel whatever is still running. A null company id is sent as an empty string.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.EvalContract;
import com.obdatix.customer.jobs.job.entity.EvalBean;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.entity.EvalSummaryResp;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.common.mvp.BasePresenter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A company's rating summary, then its ratings page by page for the chosen tag.
 */
public class EvalListPresenter extends BasePresenter<EvalContract.View2> implements EvalContract.Presenter {

    /**
     * Rows asked for per page; sent as pageSize on every list request.
     */
    static final int PAGE_SIZE = 10;

    private final ExperienceService service = HttpClient.create(ExperienceService.class);
    /**
     * Holds every running request. clear() disposes them but leaves the container usable, so new
     * fetches can still be added after clearAllFetch.
     */
    private final CompositeDisposable fetches = new CompositeDisposable();

    public EvalListPresenter(EvalContract.View2 view) {
        super(view);
    }

    @Override
    public void fetchEvaluateInfo(String companyId) {
        transform(service.getEvalSummary(companyId == null ? "" : companyId))
                .subscribe(new ToastObserver<BaseResponse<EvalSummaryResp>>(mView.getViewActivity()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // This override only stores the Disposable and does not call the parent's
                        // onSubscribe. Storing it here is what lets clearAllFetch cancel the
                        // request.
                        fetches.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<EvalSummaryResp> reply) {
                        // getData() is read twice without a null check, so the summary must come
                        // back with data.
                        mView.showScore(reply.getData().getAvg());
                        mView.showType(reply.getData().getTags());
                    }
                });
    }

    @Override
    public void fetchEvaluateListInfo(int key, int page, String companyId) {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", companyId == null ? "" : companyId);
        params.put("key", String.valueOf(key));
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        mView.showProgress();
        transform(service.getEvalList(params))
                .subscribe(new ToastObserver<BaseResponse<EvalPageResp>>(mView.getViewActivity()) {
                    @Override
                    public void onSubscribe(Disposable d) {
                        fetches.add(d);
                    }

                    @Override
                    public void onNext(BaseResponse<EvalPageResp> reply) {
                        mView.hideProgress();
                        // A null results list is replaced by an empty one, so showList never
                        // receives null.
                        List<EvalBean> list = reply.getData().getPageInfo().getResults();
                        // The last-page flag compares the page asked for with the total. Page 3 of
                        // 3 gives true, page 2 of 3 gives false, and a total of 0 makes page 1 the
                        // last.
                        mView.showList(list == null ? new ArrayList<>() : list, page >= reply.getData().getPageInfo().getTotalPageNum());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void clearAllFetch() {
        // Disposing stops the observers, so a cancelled request delivers neither onNext nor
        // onError.
        fetches.clear();
    }
}
