// Stand-in for the JG ad SDK's ad helper: whether an ad may still call its listener.
package cn.jiguang.jgssp.util;

import cn.jiguang.jgssp.ad.ADSuyiAd;

public class ADJgAdUtil {

    public static boolean canCallBack(ADSuyiAd ad) {
        return ad != null && !ad.isReleased() && ad.getListener() != null;
    }
}
