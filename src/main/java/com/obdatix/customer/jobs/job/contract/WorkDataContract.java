package com.obdatix.customer.jobs.job.contract;

/**
 * A job-detail host that can load its job again.
 */
public interface WorkDataContract {

    interface Refresher {
        /** Loads the job's detail again and shows it. */
        void getData();
    }
}
