// Stand-in for the JG ad SDK's native (feed) ad: loadAd hands one express ad to the listener on the
// next main loop turn, or a failure when ADJgSdk.failLoads is set.
package cn.jiguang.jgssp.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.ad.data.ADJgNativeAdInfo;
import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgNativeAdListener;
import cn.jiguang.jgssp.util.ADJgAdUtil;

import java.util.ArrayList;
import java.util.List;

public class ADJgNativeAd extends ADSuyiAd<ADJgNativeAdListener> {
    public static final int ERROR_CODE_LOAD_FAILED = -1;

    public ADJgNativeAd(Activity activity) {
    }

    public void loadAd(final String posId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!ADJgAdUtil.canCallBack(ADJgNativeAd.this)) {
                    return;
                }
                if (ADJgSdk.failLoads) {
                    getListener().onAdFailed(ADJgError.createErrorDesc(null, posId, ERROR_CODE_LOAD_FAILED, "广告加载失败"));
                    return;
                }
                List<ADJgNativeAdInfo> adInfos = new ArrayList<>();
                adInfos.add(new ADJgNativeExpressAdInfo(ADJgNativeAd.this));
                getListener().onAdReceive(adInfos);
            }
        });
    }
}
