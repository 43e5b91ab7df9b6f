/*
 * Serves two screens from one class: each constructor takes one of the two view types, and each
 * request method casts mView back to the type it needs. getJobList therefore needs a presenter
 * built with a contract.detail view and getCompanyDetail one built with a CompanyDetailContract
 * view; otherwise the cast throws ClassCastException unless the view implements both. Both page
 * loads post the same company jobs request, with paging built by pageParams. Sharing runs in two
 * steps that share miniCodeUrl: getMiniUrl stores the image address, then shareWithImage sends it.
 */
package com.obdatix.customer.jobs.famouscompany.presenter;

import android.app.Activity;

import com.obdatix.customer.jobs.famouscompany.contract.CompanyDetailContract;
import com.obdatix.customer.jobs.famouscompany.contract.detail.CompanyDetailPresenter;
import com.obdatix.customer.jobs.famouscompany.contract.detail.CompanyDetailView;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.service.FamousService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BaseView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * A company's jobs, page by page, for both of its screens: the company index (jobs by tag, sharing
 * its mini program code image; contract.detail) and the company page with its part-job and
 * practice tabs (CompanyDetailContract).
 */
public class CompanyDetailPresenterImpl extends BasePresenter<BaseView<?>>
        implements CompanyDetailPresenter, CompanyDetailContract.CompanyDetailPresenter {
    /**
     * One service proxy per presenter, made when the presenter is built and used by every request.
     */
    private final FamousService service = HttpClient.create(FamousService.class);
    /**
     * Null until a getMiniUrl reply arrives; each reply overwrites it with whatever getData
     * returns, which can be null again.
     */
    private String miniCodeUrl;

    public CompanyDetailPresenterImpl(CompanyDetailView view) {
        super(view);
    }

    public CompanyDetailPresenterImpl(CompanyDetailContract.CompanyDetailView view) {
        super(view);
    }

    @Override
    public void getJobList(String companyId, int pageNum, int pageSize, int classifyId) {
        final CompanyDetailView view = (CompanyDetailView) mView;
        Map<String, String> params = pageParams(companyId, pageNum, pageSize);
        // Only this load sends classifyId, so the tab's id picks which jobs come back;
        // getCompanyDetail sends none.
        params.put("classifyId", String.valueOf(classifyId));
        view.showProgress();
        transform(service.getCompanyJobs(params))
                .compose(view.<BaseResponse<CompanyDetailEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<CompanyDetailEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanyDetailEntity> reply) {
                        // Progress is hidden in both onNext and onError, so it ends whichever way
                        // the request ends.
                        view.hideProgress();
                        view.updateJobList(reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        super.onError(e);
                    }
                });
    }

    /** A failed first page shows the error page; a failed later page only its toast. */
    @Override
    public void getCompanyDetail(String companyId, final int pageNum, int pageSize) {
        // pageNum is final so the error handlers below can check whether this was the first page.
        final CompanyDetailContract.CompanyDetailView view = (CompanyDetailContract.CompanyDetailView) mView;
        view.showProgress();
        transform(service.getCompanyJobs(pageParams(companyId, pageNum, pageSize)))
                .compose(view.<BaseResponse<CompanyDetailEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<CompanyDetailEntity>>(view.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CompanyDetailEntity> reply) {
                        view.hideProgress();
                        view.showData(reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideProgress();
                        super.onError(e);
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        // Business errors go to the empty view, while bad network and server
                        // errors below go to noNet, each only for page 1.
                        if (pageNum == 1) {
                            view.showEmptyView();
                        }
                    }

                    @Override
                    public void onBadNetError(Throwable t) {
                        super.onBadNetError(t);
                        if (pageNum == 1) {
                            view.noNet();
                        }
                    }

                    @Override
                    public void onServerError(Throwable t) {
                        super.onServerError(t);
                        if (pageNum == 1) {
                            view.noNet();
                        }
                    }
                });
    }

    /**
     * Builds the shared paging map; a null companyId is sent as an empty string so the map holds
     * no null. Example: ("7", 2, 10) gives companyId=7, pageNum=2, pageSize=10.
     */
    private static Map<String, String> pageParams(String companyId, int pageNum, int pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("companyId", companyId == null ? "" : companyId);
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        return params;
    }

    @Override
    public void getMiniUrl(String scene, String page, int width, CompanyDetailEntity entity) {
        // Nothing is shared here; the reply only fills miniCodeUrl, so shareWithImage does nothing
        // until this request has succeeded.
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
        // Returns quietly when no code address is stored yet or the view's context is not an
        // Activity; instanceof is also false for a null context, so that case returns too.
        if (miniCodeUrl == null || !(mView.getViewActivity() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mView.getViewActivity();
        // Shares only the mini program code image, loaded from miniCodeUrl, to the chosen
        // platform.
        new ShareAction(activity).withMedia(new UMImage(activity, miniCodeUrl)).setPlatform(platform).share();
    }
}
