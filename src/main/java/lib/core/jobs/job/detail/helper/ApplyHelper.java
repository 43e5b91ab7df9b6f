package lib.core.jobs.job.detail.helper;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.manager.JobApplyManager;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.jobs.job.detail.contract.SignContract;
import lib.core.jobs.job.detail.event.SignSuccessEvent;
import lib.core.jobs.job.detail.service.ApplyService;
import lib.kit.bus.RxBus;

/**
 * Signing up from a detail page outside its presenter: the new sign-up flow (JobApplyManager, which
 * ends in the protocol-validate listener) and a recommended job's one-tap sign-up.
 */
public class ApplyHelper {

    /** Signs up once the user went through the flow's popups (userAgreed: the agreement too). */
    public interface ProtocolValidateListener {
        void onValidate(boolean userAgreed, WorkDetailEntity entity);
    }

    private final Context context;
    private final ViewGroup rootView;
    private final SignContract.SignView view;
    private final JobApplyManager applyManager;
    private ProtocolValidateListener protocolValidateListener;
    private Map<String, ConfirmPopInfo> confirmPopInfoMap;
    private WorkDetailEntity workDetailEntity;

    public ApplyHelper(Context context, ViewGroup rootView, SignContract.SignView view, long pageId) {
        this.context = context;
        this.rootView = rootView;
        this.view = view;
        this.applyManager = new JobApplyManager(context, pageId, detail -> {
            if (protocolValidateListener != null) {
                protocolValidateListener.onValidate(true, detail);
            }
        });
    }

    public void setProtocolValidateListener(ProtocolValidateListener listener) {
        this.protocolValidateListener = listener;
    }

    public void setConfirmPopInfoMap(Map<String, ConfirmPopInfo> confirmPopInfoMap) {
        this.confirmPopInfoMap = confirmPopInfoMap;
    }

    /** The job that the new flow last signed up for. */
    public WorkDetailEntity getWorkDetailEntity() {
        return workDetailEntity;
    }

    public void apply(WorkDetailEntity detail, ApplySwitchEntity applySwitch) {
        workDetailEntity = detail;
        applyManager.apply(detail, applySwitch);
    }

    /** The page shows again: no loading dialog of the flow stays up. */
    public void onPageResume() {
        applyManager.applyViewModel.dismissLoading();
    }

    /**
     * Signs up for a recommended job in one tap; on success the page hears onSignSuccess(requestCode)
     * and the bus carries a SignSuccessEvent.
     */
    public void getBossAccountIdId(String partJobId, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobIds", partJobId);
        params.put("applySourceType", "RECOMMEND");
        DiscipleHttp.create(ApplyService.class).apply(params)
                .map(response -> {
                    if (!Boolean.TRUE.equals(response.getSuccess())) {
                        throw new com.obdatix.disciplehttp.exception.BusinessException(response.getCode(), response.getMsg());
                    }
                    return response;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(context) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        ApplyResponseEntity result = response.getData();
                        if (result != null && result.isNeedPay()) {
                            view.showToast("该岗位需支付报名费，请在岗位详情中报名");
                            return;
                        }
                        view.onSignSuccess(requestCode);
                        RxBus.getInstance().post(new SignSuccessEvent(Long.parseLong(partJobId)));
                    }
                });
    }
}
