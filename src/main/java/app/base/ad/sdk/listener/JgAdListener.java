package app.base.ad.sdk.listener;

import androidx.annotation.NonNull;

import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo;

/**
 * The at-home job list's listener of a JiGuang express feed ad.
 */
public interface JgAdListener {
    void onAdClick();

    void onAdClose();

    void onAdLoadedFail();

    void onAdShow();

    void onAdLoad(@NonNull ADJgNativeExpressAdInfo adInfo);
}
