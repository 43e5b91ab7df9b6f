package com.obdatix.ad.gromore.callBack;

import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo;

/**
 * What JGFeedAdManager reports of a JiGuang express feed ad: loaded, load or render failed,
 * clicked and closed.
 */
public interface JGFeedADCallBack {
    void onAdLoad(ADJgNativeExpressAdInfo adInfo);

    void onAdClick();

    void onAdLoadedFail();

    void onAdClose();
}
