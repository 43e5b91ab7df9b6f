// Stand-in for the JG ad SDK's splash ad: loadAd runs the SDK's skip-ad loader (AdSkipLoader) over one
// stand-in platform position, which answers on the next main loop turn with an ad once ADJgSdk is
// initialized (a failure before, or when ADJgSdk.failLoads is set). The ad shows itself in the
// container as a plain "广告" view with a "跳过" (skip) button, is reported received, then exposed;
// a click on it is reported, and it closes after DISPLAY_MS unless skipped first.
package cn.jiguang.jgssp.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgSplashAdListener;
import cn.jiguang.jgssp.core.model.AdInfoWrapper;
import cn.jiguang.jgssp.loader.AdSkipLoader;
import cn.jiguang.jgssp.loader.SingleAdLoader;
import cn.jiguang.jgssp.util.ADJgAdUtil;

import java.util.Collections;

public class ADJgSplashAd extends ADSuyiAd<ADJgSplashAdListener> {
    public static final long DISPLAY_MS = 3000;
    public static final int ERROR_CODE_NOT_INIT = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ViewGroup container;
    private final Loader loader = new Loader();

    public ADJgSplashAd(Activity activity, ViewGroup container) {
        this.container = container;
    }

    public void loadAd(String posId) {
        loader.load(posId, Collections.singletonList(new ADSuyiPlatformPosId("stand-in", posId, false)));
    }

    @Override
    public void release() {
        super.release();
        loader.release();
        handler.removeCallbacksAndMessages(null);
    }

    /** A platform's answer to the loader, on the handler's next turn: the ad once ADJgSdk is initialized, else a failure. */
    static <T extends ADJgAdInfo> void answer(Handler handler, final SingleAdLoader<?, T, ?, ?> loader, final T adInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (ADJgSdk.getInstance().getContext() == null) {
                    loader.onAdFailed(ADJgError.createErrorDesc(loader.getPlatform(), loader.getPlatformPosId(), ERROR_CODE_NOT_INIT, "SDK未初始化"));
                } else {
                    loader.onAdReceive(adInfo);
                }
            }
        });
    }

    private final class Loader extends AdSkipLoader<AdInfoWrapper, ADJgAdInfo, ADJgSplashAdListener, ADJgSplashAd> {
        private final ADJgAdInfo adInfo = new ADJgAdInfo();

        private final Runnable closeTask = new Runnable() {
            @Override
            public void run() {
                if (ADJgAdUtil.canCallBack(getAd())) {
                    getListener().onAdClose(adInfo);
                }
            }
        };

        Loader() {
            super(ADJgSplashAd.this, handler);
        }

        @Override
        public String getAdType() {
            return "splash";
        }

        @Override
        protected AdInfoWrapper requestPlatformAd(final ADSuyiPlatformPosId platformPosId) {
            answer(handler, this, adInfo);
            return new AdInfoWrapper(platformPosId);
        }

        @Override
        public boolean shouldSkip(AdInfoWrapper adInfoWrapper) {
            return false;
        }

        /** Shows the ad; its exposure is reported after the listener heard it received. */
        @Override
        public void onPostReceive() {
            container.removeAllViews();
            container.addView(createView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ADJgAdUtil.canCallBack(getAd())) {
                        getListener().onAdExpose(adInfo);
                    }
                }
            });
            handler.postDelayed(closeTask, DISPLAY_MS);
        }

        private View createView() {
            FrameLayout root = new FrameLayout(container.getContext());
            root.setBackgroundColor(Color.LTGRAY);
            TextView ad = new TextView(container.getContext());
            ad.setText("广告");
            ad.setGravity(Gravity.CENTER);
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ADJgAdUtil.canCallBack(getAd())) {
                        getListener().onAdClick(adInfo);
                    }
                }
            });
            root.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView skip = new TextView(container.getContext());
            skip.setText("跳过");
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeCallbacks(closeTask);
                    onAdSkip(adInfo);
                }
            });
            root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            return root;
        }
    }
}
