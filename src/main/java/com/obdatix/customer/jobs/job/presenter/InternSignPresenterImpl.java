/*
 * Requests one page of the user's internship sign-ups of one type through CompanyService, with
 * paging chosen by the caller. The whole BaseResponse, not just its data, goes to the view, which
 * reads the data itself. On any error, the parent observer handles it first and then the view's
 * badNet is called.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.InternSignContract;
import com.obdatix.customer.jobs.job.entity.InternSignListBean;
import com.obdatix.customer.jobs.job.service.CompanyService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads pages of the user's internship sign-ups; any failure goes to badNet.
 */
public class InternSignPresenterImpl extends BasePresenter<InternSignContract.InternSignView>
        implements InternSignContract.InternSignPresenter {

    private final CompanyService service = HttpClient.create(CompanyService.class);

    public InternSignPresenterImpl(InternSignContract.InternSignView view) {
        super(view);
    }

    @Override
    public void getInternSignListByType(int pageNum, int pageSize, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", String.valueOf(type));
        transform(service.getInternSignList(params))
                .compose(mView.<BaseResponse<InternSignListBean>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<InternSignListBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<InternSignListBean> response) {
                        // The response is passed on without any check of its data, so a null data
                        // field reaches the view.
                        mView.showInterSignResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.badNet();
                    }
                });
    }
}
