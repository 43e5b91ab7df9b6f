// Stand-in for the JG ad SDK's native (feed) ad listener.
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgNativeAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;

public interface ADJgNativeAdListener extends ADJgAdInfoListListener<ADJgNativeAdInfo> {

    void onAdExpose(ADJgNativeAdInfo adInfo);

    void onAdClick(ADJgNativeAdInfo adInfo);

    void onAdClose(ADJgNativeAdInfo adInfo);

    void onRenderFailed(ADJgNativeAdInfo adInfo, ADJgError error);
}
