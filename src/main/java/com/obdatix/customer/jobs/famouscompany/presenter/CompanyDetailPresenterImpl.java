package com.obdatix.customer.jobs.famouscompany.presenter;

import android.app.Activity;

import com.obdatix.customer.jobs.famouscompany.contract.detail.CompanyDetailPresenter;
import com.obdatix.customer.jobs.famouscompany.contract.detail.CompanyDetailView;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.service.FamousService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads a company's jobs page by page and shares its mini program code image.
 */
public class CompanyDetailPresenterImpl extends BasePresenter<CompanyDetailView> implements CompanyDetailPresenter {
    private final FamousService service = HttpClient.create(FamousService.class);
    private String miniCodeUrl;

    public CompanyDetailPresenterImpl(CompanyDetailView view) {
        super(view);
    }

    @Override
    public void getJobList(String companyId, int pageNum, int pageSize, int classifyId) {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", companyId == null ? "" : companyId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("classifyId", String.valueOf(classifyId));
        mView.showProgress();
        transform(service.getCompanyJobs(params))
                .compose(mView.<BaseResponse<CompanyDetailEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<CompanyDetailEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanyDetailEntity> reply) {
                        mView.hideProgress();
                        mView.updateJobList(reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void getMiniUrl(String scene, String page, int width, CompanyDetailEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("scene", scene);
        params.put("page", page);
        params.put("width", String.valueOf(width));
        transform(service.getMiniCode(params))
                .compose(mView.<BaseResponse<String>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<String> reply) {
                        miniCodeUrl = reply.getData();
                    }
                });
    }

    @Override
    public void shareWithImage(SHARE_MEDIA platform) {
        if (miniCodeUrl == null || !(mView.getViewActivity() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mView.getViewActivity();
        new ShareAction(activity).withMedia(new UMImage(activity, miniCodeUrl)).setPlatform(platform).share();
    }
}
