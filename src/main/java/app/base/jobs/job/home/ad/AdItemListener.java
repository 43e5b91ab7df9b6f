package app.base.jobs.job.home.ad;

/**
 * Told by an ad row that its ad was closed, so the list removes the row.
 */
public interface AdItemListener {
    void notifyItemRemoved(int position);
}
