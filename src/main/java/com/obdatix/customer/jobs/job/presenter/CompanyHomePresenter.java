/*
 * Loads one company's summary for its home screen. The constructor reads the ids and
 * applySourceType from the route extras once; task sends companyId, plus companyAccountId when
 * present, through CompanyService and, bound to the view's lifecycle, hands logo, name, the whole
 * summary, applySourceType and the parsed companyId to setCompanyWithData.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.customer.jobs.job.contract.CompanyHomeContract;
import com.obdatix.customer.jobs.job.entity.CompanySummaryEntity;
import com.obdatix.customer.jobs.job.service.CompanyService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads the company named by the extras companyId (a long, or its text from a link) and
 * companyAccountId and hands it to the screen; applySourceType (optional) goes on to the job links.
 */
public class CompanyHomePresenter extends BasePresenter<CompanyHomeContract.View2> implements CompanyHomeContract.Presenter {

    private final CompanyService service = HttpClient.create(CompanyService.class);
    private final long companyId;
    private final String companyAccountId;
    private final String applySourceType;

    public CompanyHomePresenter(CompanyHomeContract.View2 view, Bundle extras) {
        super(view);
        // 0 is the fallback handed to RouteParamParser; task sends the result unchecked, so a 0
        // here is requested as companyId "0".
        companyId = RouteParamParser.parse(extras, "companyId", 0);
        // A null Bundle leaves both strings null rather than failing.
        companyAccountId = extras == null ? null : extras.getString("companyAccountId");
        applySourceType = extras == null ? null : extras.getString("applySourceType");
    }

    @Override
    public void task() {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", String.valueOf(companyId));
        // TextUtils.isEmpty skips both null and "", so in those cases the server gets no
        // companyAccountId key at all.
        if (!TextUtils.isEmpty(companyAccountId)) {
            params.put("companyAccountId", companyAccountId);
        }
        transform(service.getCompanyHome(params))
                .compose(mView.<BaseResponse<CompanySummaryEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<CompanySummaryEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanySummaryEntity> reply) {
                        mView.hideProgress();
                        CompanySummaryEntity company = reply.getData();
                        // With null data only progress is hidden and the screen keeps what it had.
                        if (company != null) {
                            // The companyId passed here is the one parsed from the extras, not one
                            // from the reply.
                            mView.setCompanyWithData(company.logo, company.name, company, applySourceType, companyId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }
}
