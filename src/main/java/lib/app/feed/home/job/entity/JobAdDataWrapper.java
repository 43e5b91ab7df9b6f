package lib.app.feed.home.job.entity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jiguang.jgssp.ad.ADJgNativeAd;
import cn.jiguang.jgssp.ad.data.ADJgNativeAdInfo;
import cn.jiguang.jgssp.ad.data.ADJgNativeExpressAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgNativeAdListener;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

import app.base.jobs.job.home.ad.ExpressAdCallbacks;
import lib.app.ads.sdk.callback.GroMoreAdCallback;
import lib.app.ads.sdk.callback.JgAdCallback;

/**
 * The ad rows of a job feed, keyed by their position in the list. Each row has an ad code (the
 * ad slot id), a tracker id (its 1-based number among the feed's ads, the third trace position)
 * and, once rendered, its view, which is kept so a rebind shows it again without loading.
 * The feed adds rows with putAd; closing an ad removes its row and moves later rows up by one.
 */
public class JobAdDataWrapper {
    private final boolean homePage;
    private final Map<Integer, AdSlot> slots = new HashMap<>();

    /**
     * homePage is true for the home page feed, which is traced under another area id.
     */
    public JobAdDataWrapper(boolean homePage) {
        this.homePage = homePage;
    }

    public boolean adIsHomePage() {
        return homePage;
    }

    public void putAd(int position, String adCodeId, long trackerId) {
        slots.put(position, new AdSlot(adCodeId, trackerId));
    }

    /**
     * The ad code of the row at position, or null when there is no ad there.
     */
    public String getAdCodeId(int position) {
        AdSlot slot = slots.get(position);
        return slot == null ? null : slot.adCodeId;
    }

    /**
     * The tracker id of the row at position, or 0 when there is no ad there.
     */
    public long getTrackerId(int position) {
        AdSlot slot = slots.get(position);
        return slot == null ? 0L : slot.trackerId;
    }

    /**
     * The rendered view kept for position, or null when it still has to be loaded.
     */
    public View getView(int position) {
        AdSlot slot = slots.get(position);
        return slot == null ? null : slot.view;
    }

    public void putView(int position, View view) {
        AdSlot slot = slots.get(position);
        if (slot == null) {
            slot = new AdSlot(null, 0L);
            slots.put(position, slot);
        }
        slot.view = view;
    }

    /**
     * Drops the ad row at position; rows after it move up by one, like the list rows do.
     */
    public void removeFormPosition(int position) {
        if (slots.remove(position) == null) {
            return;
        }
        Map<Integer, AdSlot> moved = new HashMap<>();
        for (Map.Entry<Integer, AdSlot> entry : slots.entrySet()) {
            int key = entry.getKey();
            moved.put(key > position ? key - 1 : key, entry.getValue());
        }
        slots.clear();
        slots.putAll(moved);
    }

    /**
     * The list position to remove for the ad closed at position; ad rows sit at their own
     * position in the list.
     */
    public int getRemoveAdPos(int position) {
        return position;
    }

    /**
     * Loads the JG express ad of the row at position and reports it to callback.
     */
    public void getJGExpressAd(int position, Activity activity, final JgAdCallback callback) {
        ADJgNativeAd nativeAd = new ADJgNativeAd(activity);
        nativeAd.setListener(new ADJgNativeAdListener() {
            @Override
            public void onAdReceive(List<ADJgNativeAdInfo> adInfos) {
                if (adInfos == null || adInfos.isEmpty() || !(adInfos.get(0) instanceof ADJgNativeExpressAdInfo)) {
                    callback.onAdLoadedFail();
                    return;
                }
                callback.onAdLoad((ADJgNativeExpressAdInfo) adInfos.get(0));
            }

            @Override
            public void onAdExpose(ADJgNativeAdInfo adInfo) {
                callback.onAdShow();
            }

            @Override
            public void onAdClick(ADJgNativeAdInfo adInfo) {
                callback.onAdClick();
            }

            @Override
            public void onAdClose(ADJgNativeAdInfo adInfo) {
                callback.onAdClose();
            }

            @Override
            public void onRenderFailed(ADJgNativeAdInfo adInfo, ADJgError error) {
                callback.onAdLoadedFail();
            }

            @Override
            public void onAdFailed(ADJgError error) {
                callback.onAdLoadedFail();
            }
        });
        nativeAd.loadAd(getAdCodeId(position));
    }

    /**
     * Loads the GroMore express ad of the row at position, width pixels wide. On the next main
     * loop turn the callback gets loaded and rendered, or a load failure when
     * GMMediationAdSdk.failLoads is set; shown, clicked and dislike follow from the ad's view.
     */
    public void getGroMoreExpressAd(int position, Context context, final int width, final GroMoreAdCallback callback) {
        final GMNativeAd ad = new GMNativeAd(context, new GMNativeAd.EventListener() {
            @Override
            public void onAdShow() {
                callback.onAdShow();
            }

            @Override
            public void onAdClick() {
                callback.onAdClick();
            }

            @Override
            public void onSelected(int index, String reason) {
                callback.onSelected(index, reason);
            }
        });
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (GMMediationAdSdk.failLoads) {
                    callback.onAdLoadedFail();
                    return;
                }
                callback.onAdLoaded(ad);
                callback.onRenderSuccess(width, ViewGroup.LayoutParams.WRAP_CONTENT, ad);
            }
        });
    }

    /**
     * Loads an express ad for the row at position: a TT express ad, which the caller renders, or,
     * when TT ads fail (GMMediationAdSdk.failLoads), a GDT one, whose render result, clicks and
     * close go to interactionCallback. A GDT render failure is reported as a load error.
     */
    public void getExpressAd(int position, Context context, int width,
                             final ExpressAdCallbacks.LoadCallback loadCallback,
                             final ExpressAdCallbacks.InteractionCallback interactionCallback) {
        if (!GMMediationAdSdk.failLoads) {
            loadCallback.onNativeExpressAdLoad(new TTNativeExpressAd(context));
            return;
        }
        NativeExpressADView adView = new NativeExpressADView(context, new NativeExpressADView.EventListener() {
            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                interactionCallback.onRenderSuccess(view);
            }

            @Override
            public void onRenderFail(NativeExpressADView view) {
                loadCallback.onError(GMMediationAdSdk.ERROR_CODE_LOAD_FAILED, "广告渲染失败");
            }

            @Override
            public void onADExposure(NativeExpressADView view) {
            }

            @Override
            public void onADClicked(NativeExpressADView view) {
                interactionCallback.onADClicked();
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                interactionCallback.onADClosed();
            }
        });
        loadCallback.onYlhNativeExpressAdLoad(adView);
    }

    private static class AdSlot {
        final String adCodeId;
        final long trackerId;
        View view;

        AdSlot(String adCodeId, long trackerId) {
            this.adCodeId = adCodeId;
            this.trackerId = trackerId;
        }
    }
}
