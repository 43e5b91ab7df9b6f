/*
 * Handles skip callbacks for single-ad loaders. A skip is matched to the wrapper stored for that
 * ad in the loader's ad-info map. It is then marked closed, reported as a close event and passed
 * on to the app listener, once per ad. Subclasses decide through shouldSkip whether a given skip
 * is ignored.
 */
package cn.jiguang.jgssp.loader;

import android.os.Handler;

import cn.jiguang.jgssp.ad.ADSuyiAd;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.listener.ADJgAdInfoSkipListener;
import cn.jiguang.jgssp.core.model.AdInfoWrapper;
import cn.jiguang.jgssp.report.AdEventReporter;
import cn.jiguang.jgssp.util.ADJgAdUtil;

/**
 * 存在跳过事件的广告类型加载器
 */
public abstract class AdSkipLoader<K extends AdInfoWrapper, T extends ADJgAdInfo, R extends ADJgAdInfoSkipListener<T>, E extends ADSuyiAd<R>>
        extends SingleAdLoader<K, T, R, E> implements ADJgAdInfoSkipListener<T> {
    public AdSkipLoader(E ad, Handler handler) {
        super(ad, handler);
    }

    @Override
    public void onAdSkip(T adInfo) {
        if (adInfo == null) {
            return;
        }

        if (getAdInfoMap() == null) {
            return;
        }

        // Finds the wrapper stored when the ad was received. An ad that was never stored gives
        // null, and the skip is dropped.
        AdInfoWrapper adInfoWrapper = (AdInfoWrapper) getAdInfoMap().get(adInfo);

        if (adInfoWrapper != null && !adInfoWrapper.isClosed()) {
            if (shouldSkip(adInfoWrapper)) {
                return;
            }
            // Closing before reporting makes a repeated skip for the same ad a no-op. If
            // shouldSkip returns true, the wrapper stays open, so a later skip can still go
            // through.
            adInfoWrapper.setClosed(true);

            AdEventReporter.report("close", getAdType(),
                    1,getPlatformPosInfo(), getPosId(),getRequestId());
            if (ADJgAdUtil.canCallBack(getAd())) {
                getListener().onAdSkip(adInfo);
            }
        }
    }

    /**
     * 是否忽略本次跳过回调
     *
     * @return true 不继续执行 , false 继续处理跳过
     */
    public abstract boolean shouldSkip(AdInfoWrapper adInfoWrapper);
}
