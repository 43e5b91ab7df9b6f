/*
 * Drives the quality-job detail page: it loads the jobs offered in the sign-up dialog, signs up,
 * shares through the social share library, and toggles favourites and the flash-job reminder. Each
 * request is built with HttpClient and tied to the view's lifecycle through bindToLifecycle, so
 * replies that arrive after the view is gone are not delivered. Observers report failures through
 * ToastObserver. The diary hooks are empty here, and VolunteerDetailPresenter overrides them. The
 * job detail comes either from the caller (signUp, collect) or from the fragment's arguments
 * (jobFlashFocus, through pageDetail).
 */
package com.obdatix.customer.jobs.job.presenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.MiniCodeUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.contract.WorkDetailContract;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignResultEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.customer.jobs.job.service.WorkDetailService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;
import lib.core.jobs.job.detail.presenter.ApplyFlow;
import lib.core.jobs.job.detail.service.ApplyService;

/**
 * The quality-job detail: the jobs offered with it in the sign-up dialog, signing up, sharing,
 * favourites and the flash-job reminder. The volunteer detail's presenter adds its diaries.
 */
public class WorkDetailPresenter extends BasePresenter<WorkDetailContract.DetailView> implements WorkDetailContract.Presenter {

    public WorkDetailPresenter(WorkDetailContract.DetailView view) {
        super(view);
    }

    @Override
    public void getMultiJobItems(String partJobId, Bundle bundle) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        // The ApplyService request goes through the inherited transform, while collect and
        // jobFlashFocus use DefaultTransformer instead.
        transform(HttpClient.create(ApplyService.class).getMultiJobItems(params))
                .compose(mView.<BaseResponse<PartJobRecommend>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<PartJobRecommend>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<PartJobRecommend> response) {
                        mView.setMultiJobItems(response.getData());
                        // The apply status is checked only after the offered jobs are set on the
                        // view, using the bundle passed in.
                        mView.checkApplyStatus(bundle);
                    }
                });
    }

    @Override
    public void signUp(WorkDetailEntity workDetail, SparseArray<String> partJobIds, Map<String, Boolean> otherJobs,
                       String city) {
        // ApplyFlow builds the request fields from the chosen job ids. otherJobs and city are not
        // sent.
        Map<String, String> params = ApplyFlow.applyParams(partJobIds);
        // The submit button is disabled while the request runs, so it cannot be pressed twice.
        // onError turns it back on.
        mView.setDialogEnabled("报名中...", false);
        transform(HttpClient.create(ApplyService.class).apply(params))
                .compose(mView.<BaseResponse<ApplyResponseEntity>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        mView.setDialogDismiss();
                        ApplyResponseEntity result = response.getData();
                        // With no data the dialog is still closed, but nothing else happens.
                        if (result == null) {
                            return;
                        }
                        // Jobs that need a fee stop here with a message and do not reach the
                        // success page.
                        if (result.isNeedPay()) {
                            mView.showOnComplaint("该岗位需先支付报名费");
                            return;
                        }
                        workDetail.setPartJobApplyId(result.getPartJobApplyId());
                        // The detail held by the page is updated in place, so the page reflects
                        // the new sign-up without loading again.
                        workDetail.setPartJobApplyStatus("2");
                        SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());
                        Bundle bundle = new Bundle();
                        bundle.putLong("partJobApplyId", result.getPartJobApplyId());
                        bundle.putLong("partJobId", workDetail.getPartJobId());
                        bundle.putString("title", workDetail.getTitle());
                        // The success page receives the apply id, the job id and the title in a
                        // bundle.
                        RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle).navigation(mView.getViewActivity());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The button comes back with its original label so the user can try again.
                        mView.setDialogEnabled("确认报名", true);
                        super.onError(e);
                    }
                });
    }

    /**
     * The mini program's code for its page (miniAppShare: "page?query", the query as the scene)
     * goes out as a picture; without a mini program page the job's link is shared.
     */
    @Override
    public void getMiNiCodeUrl(String miniAppShare, String targetUrl, SignResultEntity signResult, SHARE_MEDIA platform) {
        // Sharing needs an Activity, so any other context ends the call silently.
        if (!(mView.getViewActivity() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mView.getViewActivity();
        ShareAction action = new ShareAction(activity).setPlatform(platform);
        if (TextUtils.isEmpty(miniAppShare)) {
            action.withMedia(new UMWeb(targetUrl));
        } else {
            // For example, "pages/job?id=12" parses as path "pages/job" and query "id=12". The
            // query is passed first and the path second.
            Uri mini = Uri.parse(miniAppShare);
            action.withMedia(new UMImage(activity, MiniCodeUtil.buildCode(mini.getQuery(), mini.getPath())));
        }
        action.share();
    }

    /**
     * Logged out: opens the login. Otherwise adds the job to the favourites or removes it, and
     * keeps the detail's favourite state.
     */
    @Override
    public void collect(WorkDetailEntity workDetail, long partJobId) {
        if (workDetail == null) {
            return;
        }
        // The login check comes before any request, so a logged-out user is sent to the login page
        // and nothing is sent to the server.
        if (LoginUtil.isLogout(mView.getViewActivity())) {
            ToastUtil.showShortStr("请先登录");
            RouteBuilder.newInstance("/me/login").navigation(mView.getViewActivity());
            return;
        }
        WorkDetailService service = HttpClient.create(WorkDetailService.class);
        Map<String, String> params = new HashMap<>();
        // A delete is sent only when the detail is marked as a favourite and also has a positive
        // favourite id. Otherwise the call adds the job.
        if (workDetail.isHasFavorite() && workDetail.getPartJobFavoriteId() > 0) {
            params.put("partJobFavoriteId", String.valueOf(workDetail.getPartJobFavoriteId()));
            service.favoriteDelete(params)
                    .compose(new DefaultTransformer<BaseResponse>(mView.getViewActivity()))
                    .compose(mView.<BaseResponse>bindToLifecycle())
                    .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse response) {
                            workDetail.setHasFavorite(false);
                            // Resetting the id to 0 makes the next call take the add branch.
                            workDetail.setPartJobFavoriteId(0);
                            ToastUtil.showShortStr("已取消收藏");
                            mView.setCollection(false);
                        }
                    });
        } else {
            params.put("type", "PART_JOB");
            // A positive partJobId argument wins. With 0 or less, the detail's own job id is used.
            params.put("businessId", String.valueOf(partJobId > 0 ? partJobId : workDetail.getPartJobId()));
            service.favoriteAdd(params)
                    .compose(new DefaultTransformer<BaseResponse<String>>(mView.getViewActivity()))
                    .compose(mView.<BaseResponse<String>>bindToLifecycle())
                    .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<String> response) {
                            workDetail.setHasFavorite(true);
                            // The new favourite's id comes back as a string and is stored so that
                            // a later call can delete it.
                            workDetail.setPartJobFavoriteId(Integer.parseInt(response.getData()));
                            ToastUtil.showShortStr("收藏成功");
                            mView.setCollection(true);
                        }
                    });
        }
    }

    /** Records the reminder for the flash job of the detail that the page was opened with. */
    @Override
    public void jobFlashFocus() {
        // With no detail in the fragment's arguments, nothing is sent.
        WorkDetailEntity detail = pageDetail();
        if (detail == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("jobFlashId", String.valueOf(detail.getJobFlashId()));
        HttpClient.create(WorkDetailService.class).jobFlashFocus(params)
                .compose(new DefaultTransformer<BaseResponse<Object>>(mView.getViewActivity()))
                .compose(mView.<BaseResponse<Object>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                    }
                });
    }

    /** The quality-job page lists no diaries. */
    @Override
    public void fetchDiaryList(String partJobId) {
    }

    @Override
    public void fetchMoreDiaryList(String partJobId) {
    }

    @Override
    public void fetchFloatState(String partJobId) {
    }

    @Override
    public void destroy() {
        // Delegates to the base class's onDestroy.
        onDestroy();
    }

    /** The detail that the page was opened with. */
    protected WorkDetailEntity pageDetail() {
        // Only a Fragment view carries arguments. Any other view, or a fragment without arguments,
        // yields null.
        if (mView instanceof Fragment && ((Fragment) mView).getArguments() != null) {
            // The detail is read from the "workDetailBean" argument.
            return (WorkDetailEntity) ((Fragment) mView).getArguments().getSerializable("workDetailBean");
        }
        return null;
    }
}
