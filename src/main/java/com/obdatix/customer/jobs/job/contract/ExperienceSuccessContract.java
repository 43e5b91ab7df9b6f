/*
 * Pairs a view that lists recommended jobs with a presenter that runs its task and asks for jobs
 * recommended for a part-time job.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

/**
 * The screen after applying for an experience.
 */
public interface ExperienceSuccessContract {

    interface View extends BaseView<Presenter> {
        void showRecommendJob(List<RecommendWorkEntity> data);
    }

    interface Presenter {
        void task();

        void requestCommendJob(String partJobId);
    }
}
