/*
 * Fetches a contact number for a job application from ContactService and hands it to a
 * ContactCallback, showing a LoadingDialog while the request runs. getQContact-style flow:
 * getQQContact builds the request map, subscribes through DefaultTransformer, opens the dialog on
 * subscribe and closes it on each terminal event. The show and dismiss helpers skip the dialog
 * when an Activity context is finishing or destroyed. One helper keeps one dialog, built on the
 * first show and reused by later requests.
 */
package com.obdatix.customer.jobs.job.util;

import android.app.Activity;
import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.AppUtil;
import com.obdatix.customer.jobs.job.entity.JobContactEntity;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import com.obdatix.common.util.ToastUtil;
import com.obdatix.lib.component.dialog.LoadingDialog;
import com.obdatix.disciplehttp.HttpServiceFactory;
import app.base.jobs.job.home.service.ContactService;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ContactHelper {
    public ContactService contactApi = HttpServiceFactory.create(ContactService.class);
    public Context context;
    public LoadingDialog loadingDialog;

    public ContactHelper(Context context) {
        this.context = context;
    }

    public void getQQContact(long partjobId, long applyId, int contactWay, final ContactCallback callback) {
        // When the client check fails, no request is made and the callback is never invoked; only
        // a short toast is shown.
        if (AppUtil.isQQClientAvailable(context)) {
            // All three ids go out as strings under the keys applyId, partJobId and contactWay, so
            // applyId 42 is sent as "42".
            Map<String, String> map = new HashMap<>();
            map.put("applyId", String.valueOf(applyId));
            map.put("partJobId", String.valueOf(partjobId));
            map.put("contactWay", String.valueOf(contactWay));
            contactApi.getContactNo(map)
                    .compose(new DefaultTransformer<>(context))
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoadingDialog();
                        }
                    })
                    .subscribe(new ToastObserver<BaseResponse<JobContactEntity>>(context) {
                        @Override
                        public void onNext(BaseResponse<JobContactEntity> response) {
                            // The number reaches the caller before the dialog is closed; if the
                            // stream then completes, onComplete closes the dialog again and
                            // notifies the callback.
                            callback.onContact(response.getData().getContactNo());
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The parent observer handles the error first; the callback still gets
                            // onComplete, so that signal arrives after either outcome.
                            super.onError(e);
                            dismissLoadingDialog();
                            callback.onComplete();
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                            callback.onComplete();
                        }
                    });
        } else {
            ToastUtil.showShortStr("请先安装QQ");
        }
    }

    public void dismissLoadingDialog() {
        if (context instanceof Activity) {
            // Dismissing is skipped once the Activity is destroyed or finishing.
            if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        } else {
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog() {
        // Built once per helper on first use and kept in the field, so later requests reuse the
        // same dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder()
                    .build(context);
        }
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                // The isShowing check keeps a second request from calling show on a dialog that is
                // already visible.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Caller hooks: onContact receives the fetched number, and onComplete fires when the request
     * ends by completion or by error.
     */
    public interface ContactCallback {
        void onContact(String contactNo);

        void onComplete();
    }
}
