package lib.core.common.util;

import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

/**
 * 报名成功上报: records one sign-up success for the job with the in-house tracker.
 */
public class SignTracker {

    public static final String EVENT_SIGN_SUCCESS = "sign_success";

    public static void uploadSignSuccessEvent(WorkDetailEntity workDetail) {
        if (workDetail == null) {
            return;
        }
        StatisticsUtil.track(new StatisticsUtil.EventBean(EVENT_SIGN_SUCCESS)
                .put("partJobId", workDetail.getPartJobId()));
    }
}
