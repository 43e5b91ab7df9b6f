package com.obdatix.customer.jobs.job.contract;

import com.obdatix.lib.base.mvp.BaseView;

/**
 * Leaving a message on job applies.
 */
public interface LeaveMessageContract {

    interface View extends BaseView<Presenter> {
        void uploadSuccess();
    }

    interface Presenter {
        /** jobApplyIds: the applies, comma separated. */
        void uploadRemark(String jobApplyIds, String remark);
    }
}
