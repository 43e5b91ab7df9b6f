package app.base.ad.sdk.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;

/**
 * The at-home job list's listener of a GroMore express feed ad.
 */
public interface GroMoreAdListener {
    void onAdLoadedFail();

    void onAdLoaded(@NonNull GMNativeAd ad);

    void onAdShow();

    void onAdClick();

    void onSelected(int index, @Nullable String reason);

    void onRenderSuccess(float width, float height, @NonNull GMNativeAd ad);
}
