// Stand-in for the JG ad SDK's view helper: moves an ad view into its container.
package cn.jiguang.jgssp.util;

import android.view.View;
import android.view.ViewGroup;

public class ADJgViewUtil {

    /**
     * Does nothing if the view already sits in the container; otherwise the view leaves its old parent
     * and becomes the container's only child.
     */
    public static void addAdViewToAdContainer(ViewGroup container, View adView, ViewGroup.LayoutParams params) {
        if (adView.getParent() == container) {
            return;
        }
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        container.removeAllViews();
        container.addView(adView, params);
    }
}
