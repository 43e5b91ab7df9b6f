package lib.app.ads.sdk.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;

/**
 * What a GroMore express feed ad reports to the feed: loaded, rendered, load failed, clicked,
 * shown and a dislike choice.
 */
public interface GroMoreAdCallback {
    void onRenderSuccess(float width, float height, @NonNull GMNativeAd ad);

    void onAdLoaded(@NonNull GMNativeAd ad);

    void onAdLoadedFail();

    void onAdClick();

    void onAdShow();

    void onSelected(int index, @Nullable String reason);
}
