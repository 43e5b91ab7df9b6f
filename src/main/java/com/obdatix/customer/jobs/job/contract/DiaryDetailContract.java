package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * A diary, by its apply or its own id.
 */
public interface DiaryDetailContract {

    interface View extends BaseView<Presenter> {
        void showDetail(VolunteerDetailResp resp);
    }

    interface Presenter {
        /** applyId "0" when only the diary id is known. */
        void fetchDetail(String applyId, String id);
    }
}
