package lib.app.common.widget.banner.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The banner's scrolling, and the page that became current.
 */
public interface OnBannerPageChangeListener {

    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
