package lib.app.common.widget.banner.holder;

import android.view.View;

import com.obdatix.common.view.convenientbanner.holder.Holder;

/**
 * Makes the banner's pages: the page layout, and the holder for an inflated page.
 */
public interface BannerHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
