// Stand-in for the video player library's density helper: dp to px with the screen's density.
package org.lynxz.zzplayerlibrary.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
