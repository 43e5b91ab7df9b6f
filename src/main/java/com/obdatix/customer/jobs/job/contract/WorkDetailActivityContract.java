package com.obdatix.customer.jobs.job.contract;

import androidx.appcompat.widget.Toolbar;

/**
 * The job-detail host as its fragments see it.
 */
public interface WorkDetailActivityContract {

    interface View {
        void setSupportActionBar(Toolbar toolbar);

        /** Loads the job's detail again and shows it. */
        void getData();
    }
}
