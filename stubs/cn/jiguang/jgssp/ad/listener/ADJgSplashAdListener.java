// Stand-in for the JG ad SDK's splash ad listener: received (shown), exposed, clicked, skipped, closed.
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgAdInfo;

public interface ADJgSplashAdListener extends ADJgAdInfoSkipListener<ADJgAdInfo> {

    void onAdExpose(ADJgAdInfo adInfo);

    void onAdClick(ADJgAdInfo adInfo);

    void onAdClose(ADJgAdInfo adInfo);
}
