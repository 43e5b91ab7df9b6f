// Stand-in for the JG ad SDK's reward video listener: received, cached (ready to show), exposed,
// rewarded, a video that fails to play, closed.
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgRewardVodAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;

public interface ADJgRewardVodAdListener extends ADJgAdInfoListener<ADJgRewardVodAdInfo> {

    void onVideoCache(ADJgRewardVodAdInfo adInfo);

    void onAdExpose(ADJgRewardVodAdInfo adInfo);

    void onReward(ADJgRewardVodAdInfo adInfo);

    void onVideoError(ADJgRewardVodAdInfo adInfo, ADJgError error);

    void onAdClose(ADJgRewardVodAdInfo adInfo);
}
