// Stand-in for the GM mediation ad SDK's GMSplashAd: a load succeeds on the next main loop turn (or
// fails when GMMediationAdSdk.failLoads is set); showing puts a plain "广告" view with a skip button
// into the container, reports it shown and dismisses it after DISPLAY_MS unless skipped first.
package com.bytedance.msdk.api.v2.ad.splash;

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
import com.bytedance.msdk.api.v2.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd {
    public static final long DISPLAY_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMSplashAdListener listener;
    private GMAdEcpmInfo showEcpm;
    private boolean loaded;
    private boolean destroyed;

    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdDismiss();
            }
        }
    };

    public GMSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The load always ends on the next main loop turn in success or failure, and onAdLoadTimeout
     * is never called, whereas the SDK reports a load that outruns the slot's timeout through
     * onAdLoadTimeout.
     */
    public void loadAd(GMAdSlotSplash adSlot, final GMSplashAdLoadCallback callback) {
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || callback == null) {
                    return;
                }
                if (GMMediationAdSdk.failLoads) {
                    callback.onSplashAdLoadFail(new AdError(GMMediationAdSdk.ERROR_CODE_LOAD_FAILED, "广告加载失败"));
                    return;
                }
                loaded = true;
                showEcpm = new GMAdEcpmInfo(adUnitId, "stand-in", "0");
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (listener == null) {
            return;
        }
        if (!loaded || destroyed || container == null) {
            listener.onAdShowFail(new AdError(GMMediationAdSdk.ERROR_CODE_LOAD_FAILED, "广告未就绪"));
            return;
        }
        loaded = false;
        FrameLayout root = new FrameLayout(container.getContext());
        root.setBackgroundColor(Color.LTGRAY);
        TextView ad = new TextView(container.getContext());
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(container.getContext());
        skip.setText("跳过");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(dismissTask);
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.removeAllViews();
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        handler.postDelayed(dismissTask, DISPLAY_MS);
    }

    public GMAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
