/*
 * Fetches pages of the daily resource list and sorts each reply by page number and emptiness into
 * one of four view callbacks. Unlike the presenters beside it, it does not extend BasePresenter.
 * It keeps the view itself, registers with it in the constructor, and wraps the request in a
 * DefaultTransformer built from the view's activity. Errors pass through ToastObserver and then
 * onDataError.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.homepage.entity.TwentyMoneyEntity;
import com.obdatix.customer.jobs.job.contract.TwentyMoneyContract;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads pages of the "每日20元" resources and hands each to the view as a first page, a later
 * page, an empty first page or the end of the list.
 */
public class TwentyMoneyPresenter implements TwentyMoneyContract.Presenter {
    private final TwentyMoneyContract.View view;

    public TwentyMoneyPresenter(TwentyMoneyContract.View view) {
        this.view = view;
        // The view receives this presenter during construction. view is assigned first, so a call
        // made from withPresenter already finds it set.
        view.withPresenter(this);
    }

    @Override
    public void getTodayQualityList(int pageNum, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        HttpClient.create(JobService.class).getTodayQualityList(map)
                .compose(new DefaultTransformer<>(view.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<TwentyMoneyEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<TwentyMoneyEntity> response) {
                        TwentyMoneyEntity data = response.getData();
                        // Null data, a null resource list and an empty list all count as empty.
                        boolean empty = data == null || data.getRecourceLocations() == null
                                || data.getRecourceLocations().isEmpty();
                        // Page 1 is the refresh case: empty gives onDataNull, otherwise onRefresh.
                        // Any other page, such as 3 with no rows, gives onLoadFinish, and with
                        // rows onLoadMore. Page size plays no part, so a short last page still
                        // goes to onLoadMore.
                        if (pageNum == 1) {
                            if (empty) {
                                view.onDataNull();
                            } else {
                                view.onRefresh(data);
                            }
                        } else if (empty) {
                            view.onLoadFinish();
                        } else {
                            view.onLoadMore(data);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // No progress is managed here. onDataError follows the parent's handling
                        // for every kind of failure.
                        super.onError(t);
                        view.onDataError();
                    }
                });
    }
}
