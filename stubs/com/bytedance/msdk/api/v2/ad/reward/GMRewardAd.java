// Stand-in for the GM mediation ad SDK's GMRewardAd: a load succeeds on the next main loop turn (or
// fails when GMMediationAdSdk.failLoads is set); showing lays a plain "广告" view over the activity,
// reports it shown, then the watched video and the reward from the slot; its close button closes it.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.HashMap;
import java.util.Map;

public class GMRewardAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMAdSlotRewardVideo adSlot;
    private GMRewardedAdListener listener;
    private GMAdEcpmInfo showEcpm;
    private View adView;
    private boolean ready;
    private boolean destroyed;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        this.adSlot = adSlot;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || callback == null) {
                    return;
                }
                if (GMMediationAdSdk.failLoads) {
                    callback.onRewardVideoLoadFail(new AdError(GMMediationAdSdk.ERROR_CODE_LOAD_FAILED, "广告加载失败"));
                    return;
                }
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (listener == null) {
            return;
        }
        if (!isReady() || activity == null) {
            listener.onRewardedAdShowFail(new AdError(GMMediationAdSdk.ERROR_CODE_LOAD_FAILED, "广告未就绪"));
            return;
        }
        ready = false;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.DKGRAY);
        TextView ad = new TextView(activity);
        ad.setText("广告");
        ad.setTextColor(Color.WHITE);
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRewardClick();
                }
            }
        });
        root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeAdView();
                if (listener != null) {
                    listener.onRewardedAdClosed();
                }
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView = root;
        showEcpm = new GMAdEcpmInfo(adUnitId, "stand-in", "0");
        listener.onRewardedAdShow();
        // The stand-in's "video" is over at once: it completes and the slot's reward is handed out.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                Map<String, Object> customData = new HashMap<String, Object>(adSlot.getCustomData());
                customData.put("isGroMoreServerSideVerify", true);
                listener.onVideoComplete();
                // Every reward is reported as verified, and the key isGroMoreServerSideVerify is
                // always set to true in a copy of the slot's custom data, whereas the real SDK can
                // report an unverified reward.
                listener.onRewardVerify(new RewardItem(true, adSlot.getRewardAmount(), adSlot.getRewardName(), customData));
            }
        });
    }

    public GMAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAdView();
        listener = null;
    }

    private void removeAdView() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
