/*
 * Loads the volunteer page with an empty parameter map. When the reply carries data, it passes
 * getFouces() to showBanner and then getResources() to showPager.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.QTVolunteerContract;
import com.obdatix.customer.jobs.job.entity.QTVolunteerResp;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;

import base.common.mvp.BasePresenter;

/**
 * Loads the volunteer page's banner (fouces) and resource groups.
 */
public class QTVolunteerPresenter extends BasePresenter<QTVolunteerContract.View> implements QTVolunteerContract.Presenter {

    public QTVolunteerPresenter(QTVolunteerContract.View view) {
        super(view);
    }

    @Override
    public void task() {
        // A JobService proxy is created on each call rather than kept in a field. The empty
        // HashMap means the request carries no parameters.
        transform(HttpClient.create(JobService.class).getVolunteerPage(new HashMap<>()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<QTVolunteerResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<QTVolunteerResp> response) {
                        QTVolunteerResp data = response.getData();
                        // Null data leaves the view as it was: neither the banner nor the pager is
                        // updated. Errors are left to ToastObserver.
                        if (data != null) {
                            mView.showBanner(data.getFouces());
                            mView.showPager(data.getResources());
                        }
                    }
                });
    }
}
