package com.obdatix.customer.jobs.job.contract;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

/**
 * An experience's detail, its recommended jobs and the apply.
 */
public interface ExperienceEvaluationContract {

    interface View extends BaseView<Presenter> {
        void showData(ExperienceEvaluationEntity data);

        void showRecommendJob(List<JumpEntity> data);

        void applySuccess(ExperienceEvaluationEntity data);

        void badNet();

        void emptyView();
    }

    interface Presenter {
        /** showLoading: whether the progress shows while it loads. */
        void getData(String configId, boolean showLoading);

        void getRecommendJob(String configId);

        void applyExperience(String configId);
    }
}
