package lib.app.ads.sdk.callback;

import androidx.annotation.NonNull;

import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo;

/**
 * What a JiGuang express feed ad reports to the feed: loaded (with the ad), load failed, shown,
 * clicked and closed.
 */
public interface JgAdCallback {
    void onAdLoadedFail();

    void onAdLoad(@NonNull ADJgNativeExpressAdInfo adInfo);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
