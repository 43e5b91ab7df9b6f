/*
 * Runs the newer sign-up flow for one job screen. apply stores the job and its switches in an
 * ApplyViewModel, shows loading and asks ApplyService.verify off the main thread; onVerified, back
 * on the main thread, posts the verdict into verifyLD, where the BindListenerObserver made in the
 * constructor receives it. g and applyDirect are the public steps for later in the flow. MANAGERS
 * maps each observer back to its manager, so the delayed tasks can reach the loading dialog
 * through of.
 */
package com.obdatix.customer.jobs.job.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.ApplyVerifyEntity;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.dialog.ApplyJobInfoConfirmDialog;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.jobs.job.detail.service.ApplyService;

/**
 * The new sign-up flow: asks the server whether the user may sign up; its verdict goes to
 * BindListenerObserver, which asks for a resume or a confirmation as the job's switches say, and
 * then signs up directly through the Applier.
 */
public class JobApplyManager {

    /** Signs up for the job once every popup is through. */
    public interface Applier {
        void applyDirect(WorkDetailEntity detail);
    }

    /**
     * Weak keys: an entry drops out once its observer is no longer reachable elsewhere; of then
     * returns null, which DelayedApplyTask checks for.
     */
    private static final Map<BindListenerObserver, JobApplyManager> MANAGERS = new WeakHashMap<>();

    public final Context context;
    public final long positionFir;
    public final ApplyViewModel applyViewModel;
    /** The confirm dialog, made on first use. */
    public ApplyJobInfoConfirmDialog h;
    private final Applier applier;
    private final ApplyService service = DiscipleHttp.create(ApplyService.class);

    public JobApplyManager(Context context, long positionFir, Applier applier) {
        this.context = context;
        this.positionFir = positionFir;
        this.applier = applier;
        this.applyViewModel = new ApplyViewModel(context);
        BindListenerObserver observer = new BindListenerObserver(this);
        MANAGERS.put(observer, this);
        // With a LifecycleOwner context the observer is removed when that owner is destroyed;
        // otherwise observeForever keeps it registered until removeObserver is called, which this
        // class never does.
        if (context instanceof LifecycleOwner) {
            applyViewModel.verifyLD.observe((LifecycleOwner) context, observer);
        } else {
            applyViewModel.verifyLD.observeForever(observer);
        }
    }

    static JobApplyManager of(BindListenerObserver observer) {
        return MANAGERS.get(observer);
    }

    /** Starts signing up for the job. */
    public void apply(WorkDetailEntity detail, ApplySwitchEntity applySwitch) {
        applyViewModel.workDetail = detail;
        applyViewModel.applySwitch = applySwitch;
        // Only non-empty text updates routerInfoLD; empty or null leaves any value from an earlier
        // apply in place.
        if (!TextUtils.isEmpty(detail.getDistanceText())) {
            // LiveData.setValue must run on the main thread, so apply must be called there too.
            applyViewModel.routerInfoLD.setValue("距你" + detail.getDistanceText());
        }
        applyViewModel.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(detail.getPartJobId()));
        service.verify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onVerified(response), error -> {
                    // A transport error ends the flow here: loading goes, a fixed network message
                    // shows, and nothing reaches verifyLD.
                    applyViewModel.dismissLoading();
                    ToastUtil.showShortStr("网络异常，请检查网络后重试");
                });
    }

    private void onVerified(BaseResponse<ApplyVerifyEntity> response) {
        // Boolean.TRUE.equals counts a null success flag as failure, and null data fails too; the
        // server's msg is shown and the flow stops.
        if (!Boolean.TRUE.equals(response.getSuccess()) || response.getData() == null) {
            applyViewModel.dismissLoading();
            ToastUtil.showShortStr(response.getMsg());
            return;
        }
        ApplyVerifyEntity verify = response.getData();
        // A match of FALSE with a message only adds a toast; the verdict is still posted, so the
        // observer decides what follows. A null match shows no toast.
        if (Boolean.FALSE.equals(verify.match) && !TextUtils.isEmpty(verify.message)) {
            ToastUtil.showShortStr(verify.message);
        }
        applyViewModel.verifyLD.setValue(verify);
    }

    /** Asks the user to complete the resume first; signing up stays possible. */
    public void g(ApplyVerifyEntity verify) {
        // The positive button opens the resume step without signing up; only the negative button
        // goes on to applyDirect.
        new AlertDialog.Builder(context)
                .setMessage("完善简历后报名，录取率更高")
                .setPositiveButton("去完善", (dialog, which) -> RouteBuilder.newInstance("/me/resume_step_one").navigation(context))
                .setNegativeButton("直接报名", (dialog, which) -> applyDirect())
                .show();
    }

    public void applyDirect() {
        // Loading is dismissed first, even when workDetail is null and nothing is signed up, as
        // happens before any apply call.
        applyViewModel.dismissLoading();
        if (applyViewModel.workDetail != null) {
            applier.applyDirect(applyViewModel.workDetail);
        }
    }
}
