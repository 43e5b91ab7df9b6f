package lib.core.jobs.job.detail.contract;

/**
 * What a job-detail fragment asks of the activity that hosts it.
 */
public interface DetailHost {

    interface DataView {
        /** Loads the job's detail again and shows it. */
        void getData();
    }
}
