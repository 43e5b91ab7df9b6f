/*
 * Handles each apply-verification result on the manager by dismissing loading, showing the resume
 * or confirmation popup with a delayed follow-up task, or applying directly.
 */
package com.obdatix.customer.jobs.job.manager

import android.os.Handler
import androidx.lifecycle.Observer
import com.obdatix.common.entity.ApplyVerifyEntity
import com.obdatix.customer.jobs.job.dialog.ApplyJobInfoConfirmDialog

class BindListenerObserver(private val manager: JobApplyManager) : Observer<ApplyVerifyEntity> {
    override fun onChanged(it: ApplyVerifyEntity) {
        with(manager) {
            // A null match counts as passing; only an explicit false stops here and just dismisses
            // loading.
            if (it.match != null && it.match != true) {
                applyViewModel.dismissLoading()
            } else {
                // The resume popup wins over the confirmation popup when both switches equal 1,
                // but it also needs needResume to be true.
                if (applyViewModel.applySwitch?.resumePopup == 1 && it.needResume == true) {
                    g(it)
                    Handler().postDelayed(DelayedApplyTask(this@BindListenerObserver), 500)
                } else if (applyViewModel.applySwitch?.confirmPopup == 1) {
                    // The dialog is created once and kept on the manager, so later results reuse
                    // it and only refresh its contents.
                    if (h == null) {
                        h = ApplyJobInfoConfirmDialog(context) { applyDirect() }
                    }
                    h?.build(applyViewModel.workDetail)
                    h?.setTraceInfo(positionFir, 1022L,
                            applyViewModel.workDetail?.partJobId)
                    h?.buildDistanceRouterInfo(applyViewModel.routerInfoLD.value)
                    h?.show()
                    Handler().postDelayed(DelayedConfirmTask(this@BindListenerObserver), 500)
                } else {
                    applyDirect()
                }
            }
        }
    }

}
