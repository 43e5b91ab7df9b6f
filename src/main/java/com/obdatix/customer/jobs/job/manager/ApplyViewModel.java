package com.obdatix.customer.jobs.job.manager;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.ApplyVerifyEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.lib.component.dialog.LoadingDialog;

/**
 * State of one sign-up in JobApplyManager: the job, its sign-up switches, the server's verdict on
 * whether the user may sign up, the way to the workplace, and the loading dialog.
 */
public class ApplyViewModel {
    public WorkDetailEntity workDetail;
    public ApplySwitchEntity applySwitch;
    public final MutableLiveData<ApplyVerifyEntity> verifyLD = new MutableLiveData<>();
    /** How far the workplace is, as text for the confirm dialog. */
    public final MutableLiveData<String> routerInfoLD = new MutableLiveData<>();
    private final Context context;
    private LoadingDialog loadingDialog;

    public ApplyViewModel(Context context) {
        this.context = context;
    }

    public void showLoading() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
