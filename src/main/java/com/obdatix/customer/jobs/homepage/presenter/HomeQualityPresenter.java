/*
 * Builds its paging and city params by hand and sends them through its own HomeService. The result
 * goes to showData as received and a failure goes to badNet. Progress shows on subscribe and is
 * hidden on completion or error.
 */
package com.obdatix.customer.jobs.homepage.presenter;

import com.obdatix.common.util.DBUtil;
import com.obdatix.customer.jobs.homepage.contract.HomeQualityContract;
import com.obdatix.customer.jobs.homepage.entity.HomeQualityRecommendResourceBean;
import com.obdatix.customer.jobs.homepage.service.HomeService;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads the quality tab's pages for the chosen city.
 */
public class HomeQualityPresenter extends BasePresenter<HomeQualityContract.View> implements HomeQualityContract.Presenter {

    /**
     * Created once per presenter and reused for every page.
     */
    private final HomeService service = ServiceFactory.create(HomeService.class);

    public HomeQualityPresenter(HomeQualityContract.View view) {
        super(view);
    }

    @Override
    public void startTask(int pageNum, int pageSize) {
        // E.g. startTask(2, 20) sends pageNum "2" and pageSize "20", along with the city id, all
        // as strings.
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("townId", String.valueOf(DBUtil.getCityId(mView.getViewActivity())));
        transform(service.qualityRecommend(params))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<BaseResponse<HomeQualityRecommendResourceBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<HomeQualityRecommendResourceBean> response) {
                        // Progress stays up here; onComplete hides it after the response. The data
                        // may be null.
                        mView.showData(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                        mView.badNet();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void requestLocalTag() {
        // The local tab's switch belongs to the home page's tab config, which is not in the build yet.
    }
}
