package modules.platform.common.adapter.listener;

/**
 * Asked by a list adapter for the next page when its load-more footer comes on screen.
 */
public interface RecordLoadMoreListener {

    void loadMore();
}
