package lib.app.feed.home.job.listener;

/**
 * Told by a feed ad row that its ad was closed, so the feed removes the row.
 */
public interface AdNotifyListener {
    void notifyItemRemoved(int position);
}
