/*
 * Loads the first page of the famous-company zone for the user's city and puts it on the view,
 * then fetches the banner; header is the state the two share. Each list load passes the current
 * header to setCompanyList. The banner is requested only while header is still null, so once a
 * non-null banner arrives, later loads reuse it without asking again.
 */
package com.obdatix.customer.jobs.famouscompany.presenter;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.famouscompany.contract.CompanyListContract;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyStarListEntity;
import com.obdatix.customer.jobs.famouscompany.service.FamousService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads the famous-company zone of the user's city; once it has shown, the banner above its part
 * jobs, which later loads keep.
 */
public class CompanyListPresenter extends BasePresenter<CompanyListContract.View> implements CompanyListContract.Presenter {
    private static final int PAGE_SIZE = 10;

    private final FamousService service = HttpClient.create(FamousService.class);
    private JumpEntity header;

    public CompanyListPresenter(CompanyListContract.View view) {
        super(view);
    }

    @Override
    public void task() {
        // Reloading is the same as the first load: task only runs initData.
        initData();
    }

    @Override
    public void initData() {
        Map<String, String> params = cityParams();
        // Always page 1; no method in this presenter asks for a later page.
        params.put("pageNum", "1");
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        mView.showProgress();
        transform(service.getCompanyList(params))
                .compose(mView.<BaseResponse<CompanyStarListEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<CompanyStarListEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanyStarListEntity> reply) {
                        mView.hideProgress();
                        if (reply.getData() == null) {
                            // A reply without data shows empty view 3 and an error shows empty
                            // view 2; the banner is not loaded in either case.
                            mView.showEmptyView(3);
                            return;
                        }
                        mView.setCompanyList(reply.getData(), header);
                        // On the first load header is null, so the list is set without a banner
                        // and loadBanner fetches it afterwards.
                        if (header == null) {
                            loadBanner();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        super.onError(e);
                        mView.showEmptyView(2);
                    }
                });
    }

    private void loadBanner() {
        transform(service.getCompanyBanner(cityParams()))
                .compose(mView.<BaseResponse<JumpEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<JumpEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<JumpEntity> reply) {
                        // A null banner leaves header null, so the next initData asks for it
                        // again.
                        if (reply.getData() != null) {
                            header = reply.getData();
                            mView.showBanner(header);
                        }
                    }
                });
    }

    private Map<String, String> cityParams() {
        // Builds a fresh map on each call, so initData can add paging keys without affecting the
        // banner request.
        Map<String, String> params = new HashMap<>();
        params.put("townId", String.valueOf(DBUtil.getCityId(mView.getViewActivity())));
        return params;
    }
}
