package lib.core.jobs.job.detail.event;

/**
 * Posted on the RxBus when the user has signed up for a job.
 */
public class SignSuccessEvent {
    public final long partJobId;

    public SignSuccessEvent(long partJobId) {
        this.partJobId = partJobId;
    }
}
