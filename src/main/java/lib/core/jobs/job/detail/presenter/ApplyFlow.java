/*
 * Presenter for a normal job's detail page: it asks the server about the job (agreement, similar
 * jobs, jobs to sign up for together, confirmation popups), toggles the favourite and runs the
 * sign-up, handing each result to the view. The sign-up path starts at getApplyValidateState,
 * which checks the job with the server and then calls apply with the job's id at key 0; apply
 * builds its params through applyParams. A free sign-up writes its apply id and contact number
 * into the shared WorkDetailEntity, posts a SignSuccessEvent and tells the view, while a paid one
 * only opens the pay dialog, and jumpToSuccess opens the result page afterwards. The favourite
 * toggle also updates that same entity in place, so the view and later calls read its new state.
 * noticeTimer reloads the page through the host activity once the sign-up countdown ends.
 */
package lib.core.jobs.job.detail.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyVerifyEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.service.WorkDetailService;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import base.common.mvp.BasePresenter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import lib.core.jobs.job.detail.contract.ApplyContract;
import lib.core.jobs.job.detail.contract.DetailHost;
import lib.core.jobs.job.detail.contract.SignContract;
import lib.core.jobs.job.detail.event.SignSuccessEvent;
import lib.core.jobs.job.detail.service.ApplyService;
import lib.kit.bus.RxBus;

/**
 * Presenter of a normal job's detail: what the server tells around the job (agreement, similar
 * jobs, jobs to sign up for together), the favourite, and the sign-up itself.
 */
public class ApplyFlow extends BasePresenter<SignContract.SignView> implements SignContract.Presenter, ApplyContract.Presenter {
    /**
     * One service proxy, created with the presenter, serves every call except the favourite ones,
     * which use WorkDetailService.
     */
    private final ApplyService service = DiscipleHttp.create(ApplyService.class);

    public ApplyFlow(SignContract.SignView view) {
        super(view);
    }

    /**
     * Observers and routes all take the view's activity as their context, so these calls need the
     * view to still be attached to one.
     */
    private Context context() {
        return mView.getViewActivity();
    }

    @Override
    public void getUserAgreementStatus(long organizationId) {
        Map<String, String> params = new HashMap<>();
        params.put("organizationId", String.valueOf(organizationId));
        transform(service.getUserAgreementStatus(params))
                .subscribe(new ToastObserver<BaseResponse<SignInProtocolEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<SignInProtocolEntity> response) {
                        // A response with null data is ignored, so the view keeps whatever
                        // agreement state it had.
                        if (response.getData() != null) {
                            mView.onUserAgreementSuccess(response.getData());
                        }
                    }
                });
    }

    @Override
    public void noticeTimer() {
        WorkDetailEntity detail = mView.getWorkDetail();
        // A countdown of zero or less schedules nothing; for example, a countdown of 90 reloads
        // the page once, 90 seconds later, and the lifecycle binding drops that timer if the view
        // goes away first.
        if (detail == null || detail.getApplyCountdown() <= 0) {
            return;
        }
        // When signing up opens, the host loads the job again and the button follows.
        Observable.timer(detail.getApplyCountdown(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.bindToLifecycle())
                .subscribe(tick -> {
                    // Only a host activity that implements DetailHost.DataView reloads; under any
                    // other activity the timer ends without effect.
                    if (mView.getViewActivity() instanceof DetailHost.DataView) {
                        ((DetailHost.DataView) mView.getViewActivity()).getData();
                    }
                });
    }

    @Override
    public void getApplyValidateState(boolean fromUser, boolean userAgreed, WorkDetailEntity detail) {
        // A null detail returns before any request, so no progress is shown.
        if (detail == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(detail.getPartJobId()));
        // Progress appears on subscribe and is hidden in doFinally, so it goes away on success,
        // error or disposal alike.
        transform(service.verify(params))
                .doOnSubscribe(d -> mView.showProgress())
                .doFinally(mView::hideProgress)
                .subscribe(new ToastObserver<BaseResponse<ApplyVerifyEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<ApplyVerifyEntity> response) {
                        ApplyVerifyEntity verify = response.getData();
                        // Only an explicit FALSE blocks the sign-up; null data, or a match of null
                        // or TRUE, goes on to apply. An empty message falls back to the generic
                        // text.
                        if (verify != null && Boolean.FALSE.equals(verify.match)) {
                            mView.showOnComplaint(TextUtils.isEmpty(verify.message) ? "暂不能报名" : verify.message);
                            return;
                        }
                        SparseArray<String> ids = new SparseArray<>();
                        // The verified job goes alone at key 0, with no other jobs ticked.
                        ids.put(0, String.valueOf(detail.getPartJobId()));
                        apply(detail, ids, null, fromUser);
                    }
                });
    }

    @Override
    public void apply(WorkDetailEntity detail, SparseArray<String> partJobIds, Map<String, Boolean> otherJobs, boolean fromUser) {
        // The request carries only the ids from partJobIds; detail is used only once the response
        // arrives.
        transform(service.apply(applyParams(partJobIds)))
                .doOnSubscribe(d -> mView.showProgress())
                .doFinally(mView::hideProgress)
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(context()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        ApplyResponseEntity result = response.getData();
                        // The dialog is dismissed before data is checked, so it also closes when
                        // the server returns no data.
                        mView.setDialogDismiss();
                        if (result == null) {
                            return;
                        }
                        // A sign-up that needs payment leaves detail unchanged and posts no event;
                        // the view gets the apply id as a string for the pay dialog.
                        if (result.isNeedPay()) {
                            mView.showPayDialog(detail, String.valueOf(result.getPartJobApplyId()), result);
                            return;
                        }
                        // Writing the apply id and contact number into the shared detail comes
                        // before the event and the callback, so both already see the signed-up
                        // state.
                        detail.setPartJobApplyId(result.getPartJobApplyId());
                        detail.setContactNo(result.getContactNo());
                        RxBus.getInstance().post(new SignSuccessEvent(detail.getPartJobId()));
                        mView.onSignSuccess(false);
                    }
                });
    }

    /** The sign-up's params: the jobs' ids (comma-separated, in partJobIds' order) and its source. */
    public static Map<String, String> applyParams(SparseArray<String> partJobIds) {
        // valueAt walks a SparseArray in ascending key order, so the main job at key 0 comes
        // first; for example, keys 0 to "11" and 2 to "33" give "11,33", and an empty array gives
        // "".
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < partJobIds.size(); i++) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(partJobIds.valueAt(i));
        }
        Map<String, String> params = new HashMap<>();
        params.put("partJobIds", ids.toString());
        // "OTHER" sets these sign-ups apart from ApplyHelper's one-tap "RECOMMEND" ones.
        params.put("applySourceType", "OTHER");
        return params;
    }

    @Override
    public void getRecommendJob(String partJobId) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        transform(service.getRecommendJob(params))
                .subscribe(new ToastObserver<BaseResponse<List<WorkEntity>>>(context()) {
                    @Override
                    public void onNext(BaseResponse<List<WorkEntity>> response) {
                        // The list is passed on as it is, null included.
                        mView.showRecommendJob(response.getData());
                    }
                });
    }

    @Override
    public void getConfirmPopInfo() {
        transform(service.getConfirmPopInfo(new HashMap<>()))
                .subscribe(new ToastObserver<BaseResponse<Map<String, ConfirmPopInfo>>>(context()) {
                    @Override
                    public void onNext(BaseResponse<Map<String, ConfirmPopInfo>> response) {
                        if (response.getData() != null) {
                            mView.confirmPopInfoBack(response.getData());
                        }
                    }
                });
    }

    @Override
    public void getMultiJobItems(String partJobId, boolean fromUser) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        // checkApplyStatus runs only after setMultiJobItems, so the confirmation sees the loaded
        // jobs; on error neither runs, and hideProgress still runs in doFinally.
        transform(service.getMultiJobItems(params))
                .doFinally(mView::hideProgress)
                .subscribe(new ToastObserver<BaseResponse<PartJobRecommend>>(context()) {
                    @Override
                    public void onNext(BaseResponse<PartJobRecommend> response) {
                        mView.setMultiJobItems(response.getData());
                        mView.checkApplyStatus(fromUser);
                    }
                });
    }

    @Override
    public void collect(WorkDetailEntity detail, long partJobId) {
        Context context = context();
        // A logged-out user is sent to the login route and no request is made.
        if (LoginUtil.isLogout(context)) {
            RouteBuilder.newInstance("/login/login").navigation(context);
            return;
        }
        WorkDetailService detailService = DiscipleHttp.create(WorkDetailService.class);
        Map<String, String> params = new HashMap<>();
        // The current flag picks the request: removing needs the stored favourite id, adding needs
        // the type and the job id.
        if (detail.isHasFavorite()) {
            params.put("partJobFavoriteId", String.valueOf(detail.getPartJobFavoriteId()));
            detailService.favoriteDelete(params)
                    .compose(new DefaultTransformer<BaseResponse>(context))
                    .compose(mView.bindToLifecycle())
                    .subscribe(new ToastObserver<BaseResponse>(context) {
                        @Override
                        public void onNext(BaseResponse response) {
                            detail.setHasFavorite(false);
                            // The id is cleared to 0 because the next toggle will add the job
                            // again rather than delete it.
                            detail.setPartJobFavoriteId(0);
                            mView.setCollection(false);
                            ToastUtil.showShortStr("已取消收藏");
                        }
                    });
        } else {
            params.put("type", "PART_JOB");
            // A positive partJobId wins; for example, 0 or -1 falls back to the detail's own job
            // id.
            params.put("businessId", String.valueOf(partJobId > 0 ? partJobId : detail.getPartJobId()));
            detailService.favoriteAdd(params)
                    .compose(new DefaultTransformer<BaseResponse<String>>(context))
                    .compose(mView.bindToLifecycle())
                    .subscribe(new ToastObserver<BaseResponse<String>>(context) {
                        @Override
                        public void onNext(BaseResponse<String> response) {
                            detail.setHasFavorite(true);
                            // The server's new favourite id comes back as a string and is parsed
                            // so that the next toggle can delete it; a value that isn't a number
                            // makes parseInt throw here.
                            detail.setPartJobFavoriteId(Integer.parseInt(response.getData()));
                            mView.setCollection(true);
                            ToastUtil.showShortStr("收藏成功");
                        }
                    });
        }
    }

    @Override
    public void jumpToSuccess(ApplyResponseEntity applyResponse, long partJobId) {
        // The apply id is put in the bundle only when a response is given, and the title only when
        // the view still holds a detail.
        Bundle bundle = new Bundle();
        bundle.putLong("mainPartJobId", partJobId);
        if (applyResponse != null) {
            bundle.putLong("mainPartJobApplyId", applyResponse.getPartJobApplyId());
        }
        WorkDetailEntity detail = mView.getWorkDetail();
        if (detail != null) {
            bundle.putString("title", detail.getTitle());
        }
        RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle).navigation(context());
    }

    @Override
    public void destroy() {
        // The contract's destroy is mapped to the base presenter's onDestroy.
        onDestroy();
    }
}
