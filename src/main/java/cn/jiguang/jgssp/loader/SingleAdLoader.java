/*
 * Accepts a single ad from a platform. Results after release or timeout are ignored, and a null ad
 * counts as a failure. Otherwise the loader cancels the timeout, stores the ad against the current
 * request, runs onPostReceive, reports a success with count 1 and forwards the ad to the app
 * listener.
 */
package cn.jiguang.jgssp.loader;

import android.os.Handler;

import cn.jiguang.jgssp.ad.ADSuyiAd;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgAdInfoListener;
import cn.jiguang.jgssp.report.AdEventReporter;
import cn.jiguang.jgssp.report.AdStatReporter;
import cn.jiguang.jgssp.util.ADJgAdUtil;

/**
 * 单个广告加载器
 */
public abstract class SingleAdLoader<K extends AdRequest, T extends ADJgAdInfo, R extends ADJgAdInfoListener<T>, E extends ADSuyiAd<R>>
        extends BaseAdLoader<K, T, R, E> implements ADJgAdInfoListener<T> {
    public SingleAdLoader(E ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    public void onAdReceive(T adInfo) {
        if (isReleased() || isTimeout()) {
            return;
        }
        if (adInfo == null) {
            // 返回的广告数据为空时按失败处理
            onAdFailed(ADJgError.createErrorDesc(getPlatform(), getPlatformPosId(),
                    -20110,
                    "返回的广告数据为空"));
            return;
        }

        removeTimeout();
        markReceived();

        // This is the entry that AdSkipLoader looks up when the ad is later skipped.
        getAdInfoMap().put(adInfo, getCurrentRequest());

        // The hook runs after the ad is mapped and before the reports and the app callback, so a
        // subclass sees the stored entry and acts ahead of the listener.
        onPostReceive();

        //上报加载统计日志
        AdStatReporter.report("success", getAdType(),
            1,getPlatformPosInfo(),getRequestId(),getExtra());

        //上报加载事件日志
        AdEventReporter.reportWithExtra("success", getAdType(),
                1,getPlatformPosInfo(),getPosId(),getRequestId(),getExtra());
        if (ADJgAdUtil.canCallBack(getAd())) {
            getListener().onAdReceive(adInfo);
        }
    }

    /**
     * 广告加载成功后置方法
     */
    public void onPostReceive() {

    }

}
