/*
 * Adapts the at-home job list's listener interfaces to the callback interfaces that the inherited
 * JobAdDataWrapper loaders take. Each public method wraps its listener in an anonymous callback
 * and passes it to the inherited overload of the same name, which does the loading. Every event
 * that loader reports is forwarded unchanged to the matching listener method, so the listener sees
 * the loader's events in the loader's order.
 */
package app.base.jobs.job.home.data;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import app.base.ad.sdk.listener.GroMoreAdListener;
import app.base.ad.sdk.listener.JgAdListener;
import app.base.jobs.job.home.ad.ExpressAdCallbacks;
import lib.app.ads.sdk.callback.GroMoreAdCallback;
import lib.app.ads.sdk.callback.JgAdCallback;
import lib.app.feed.home.job.entity.JobAdDataWrapper;

/**
 * The ad rows of the at-home job list. Same bookkeeping and loading as JobAdDataWrapper; these
 * overloads take the at-home list's listener types and forward to them.
 */
public class AtHomeAdData extends JobAdDataWrapper {

    /**
     * Every at-home list builds its wrapper with the flag false; callers can't choose it.
     */
    public AtHomeAdData() {
        super(false);
    }

    /**
     * The listener must not be null: no callback checks it before calling it.
     */
    public void getJGExpressAd(int position, Activity activity, final JgAdListener listener) {
        // The argument is a JgAdCallback, not a JgAdListener, so this calls the inherited overload
        // rather than this method again.
        getJGExpressAd(position, activity, new JgAdCallback() {
            @Override
            public void onAdLoadedFail() {
                listener.onAdLoadedFail();
            }

            @Override
            public void onAdLoad(@NonNull ADJgNativeExpressAdInfo adInfo) {
                listener.onAdLoad(adInfo);
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }
        });
    }

    /**
     * The width argument goes to the loader as it is; this method doesn't check or change it.
     */
    public void getGroMoreExpressAd(int position, Context context, int width, final GroMoreAdListener listener) {
        // The argument is a GroMoreAdCallback, so this calls the inherited overload rather than
        // recursing.
        getGroMoreExpressAd(position, context, width, new GroMoreAdCallback() {
            @Override
            public void onRenderSuccess(float width, float height, @NonNull GMNativeAd ad) {
                // Here width and height are the callback's own float parameters, the size the ad
                // rendered at, not the int width that was requested.
                listener.onRenderSuccess(width, height, ad);
            }

            @Override
            public void onAdLoaded(@NonNull GMNativeAd ad) {
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdLoadedFail() {
                listener.onAdLoadedFail();
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }

            @Override
            public void onSelected(int index, @Nullable String reason) {
                listener.onSelected(index, reason);
            }
        });
    }

    /**
     * Both listeners must not be null; load events go to loadListener, and click, close and render
     * events go to interactionListener.
     */
    public void getExpressAd(int position, Context context, int width,
                             final ExpressAdCallbacks.LoadListener loadListener,
                             final ExpressAdCallbacks.InteractionListener interactionListener) {
        // LoadCallback and LoadListener declare the same three methods but are separate types, so
        // this adapter is needed. The argument types also pick the inherited overload rather than
        // this one.
        getExpressAd(position, context, width, new ExpressAdCallbacks.LoadCallback() {
            @Override
            public void onNativeExpressAdLoad(TTNativeExpressAd ad) {
                loadListener.onNativeExpressAdLoad(ad);
            }

            @Override
            public void onYlhNativeExpressAdLoad(NativeExpressADView adView) {
                loadListener.onYlhNativeExpressAdLoad(adView);
            }

            @Override
            public void onError(int code, String message) {
                loadListener.onError(code, message);
            }
        }, new ExpressAdCallbacks.InteractionCallback() {
            @Override
            public void onADClicked() {
                interactionListener.onADClicked();
            }

            @Override
            public void onADClosed() {
                interactionListener.onADClosed();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                interactionListener.onRenderSuccess(adView);
            }
        });
    }
}
