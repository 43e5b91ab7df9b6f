package com.obdatix.customer.jobs.job.contract;

import android.util.SparseArray;

import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import java.util.Map;

/**
 * Signing up once the place of the job has been checked against the user's city.
 */
public interface LocationCheckContract {

    interface Presenter {
        /**
         * Signs the user up for the chosen jobs (partJobIds as the array's values, this job's at
         * key 0); otherJobs tells, per other offered job, whether it was ticked. city is the
         * user's located city.
         */
        void signUp(WorkDetailEntity workDetail, SparseArray<String> partJobIds, Map<String, Boolean> otherJobs,
                    String city);
    }
}
