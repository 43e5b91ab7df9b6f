package lib.app.common.widget.banner.listener;

/**
 * A tap on the banner page at this position.
 */
public interface OnBannerItemClickListener {

    void onItemClick(int position);
}
