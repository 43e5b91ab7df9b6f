/*
 * Accepts list results from a platform. Results that arrive after release or timeout are dropped,
 * and a null or empty list counts as a failure. Otherwise the loader cancels the timeout, stores
 * each ad against the current request, reports success with the list size and hands the list to
 * the app listener.
 */
package cn.jiguang.jgssp.loader;

import android.os.Handler;

import cn.jiguang.jgssp.ad.ADSuyiAd;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgAdInfoListListener;
import cn.jiguang.jgssp.report.AdEventReporter;
import cn.jiguang.jgssp.report.AdStatReporter;
import cn.jiguang.jgssp.util.ADJgAdUtil;

import java.util.List;

/**
 * 列表广告加载器
 */
public abstract class ListAdLoader<K extends AdRequest, T extends ADJgAdInfo, R extends ADJgAdInfoListListener<T>, E extends ADSuyiAd<R>>
        extends BaseAdLoader<K, T, R, E> implements ADJgAdInfoListListener<T> {
    public ListAdLoader(E ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    public void onAdReceive(List<T> adInfos) {
        // Once the timeout task has marked the loader and sent its failure, a late result is
        // ignored rather than delivered as a success as well.
        if (isReleased() || isTimeout()) {
            return;
        }
        if (adInfos == null || adInfos.isEmpty()) {
            // 返回的广告数据为空时按失败处理
            onAdFailed(ADJgError.createErrorDesc(getPlatform(), getPlatformPosId(),
                    -20110,
                    "返回的广告数据为空"));
            return;
        }

        // The timeout is cancelled only after non-empty data has arrived. A null or empty list
        // returns earlier through onAdFailed.
        removeTimeout();
        markReceived();

        // Each ad in the list maps to the same request object. For example, three ads give three
        // map entries that all point at one request.
        for (int i = 0; i < adInfos.size(); i++) {
            getAdInfoMap().put(adInfos.get(i), getCurrentRequest());
        }

        //上报加载统计日志
        AdStatReporter.report("success", getAdType(),
                adInfos.size(),getPlatformPosInfo(),getRequestId(),getExtra());

        //上报加载事件日志
        AdEventReporter.reportWithExtra("success", getAdType(),
                adInfos.size(),getPlatformPosInfo(),getPosId(),getRequestId(),getExtra());
        if (ADJgAdUtil.canCallBack(getAd())) {
            getListener().onAdReceive(adInfos);
        }
    }
}
