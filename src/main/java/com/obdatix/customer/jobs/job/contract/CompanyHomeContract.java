package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.CompanySummaryEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The company home: the company's summary, jobs and internships, and its ratings.
 */
public interface CompanyHomeContract {

    interface View2 extends BaseView<Presenter> {
        void showToast(String msg);

        void setCompanyWithData(String logoUrl, String companyName, CompanySummaryEntity companySummaryEntity,
                                String applySourceType, long companyId);

        /** The loading dialog; the message is not shown. */
        default void showProgress(String msg) {
            showProgress();
        }
    }

    interface Presenter {
        void task();
    }
}
