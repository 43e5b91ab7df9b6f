package lib.core.jobs.job.detail.contract;

import android.util.SparseArray;

import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;

import java.util.Map;

/**
 * Signing up for a job from its detail.
 */
public interface ApplyContract {

    interface Presenter {
        /**
         * Signs up for the jobs in partJobIds (the detail's job at key 0). otherJobs tells, per other
         * offered job id, whether the user ticked it (may be null).
         */
        void apply(WorkDetailEntity detail, SparseArray<String> partJobIds, Map<String, Boolean> otherJobs, boolean fromUser);
    }
}
