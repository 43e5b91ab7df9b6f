// Stand-in for the GM mediation ad SDK's GMRewardedAdListener: what happens while a reward ad is shown.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {

    void onRewardVerify(RewardItem rewardItem);

    void onRewardedAdShowFail(AdError error);

    void onRewardClick();

    void onRewardedAdShow();

    void onRewardedAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onSkippedVideo();
}
