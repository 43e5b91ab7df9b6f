// Stand-in for the JG ad SDK's reward video ad: loadAd runs the SDK's single-ad loader (SingleAdLoader)
// over one stand-in platform position, which answers as the splash ad's does (ADJgSplashAd.answer):
// a video once ADJgSdk is initialized, a failure before (or when ADJgSdk.failLoads is set). A
// received video is reported cached on the next turn, ready for ADJgRewardVodAdInfo.showRewardVod.
package cn.jiguang.jgssp.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.jgssp.ad.data.ADJgRewardVodAdInfo;
import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;
import cn.jiguang.jgssp.ad.listener.ADJgRewardVodAdListener;
import cn.jiguang.jgssp.loader.AdRequest;
import cn.jiguang.jgssp.loader.SingleAdLoader;
import cn.jiguang.jgssp.util.ADJgAdUtil;

import java.util.Collections;

public class ADJgRewardVodAd extends ADSuyiAd<ADJgRewardVodAdListener> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Loader loader = new Loader();

    public ADJgRewardVodAd(Activity activity) {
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

    private final class Loader extends SingleAdLoader<AdRequest, ADJgRewardVodAdInfo, ADJgRewardVodAdListener, ADJgRewardVodAd> {
        private final ADJgRewardVodAdInfo adInfo = new ADJgRewardVodAdInfo(ADJgRewardVodAd.this);

        Loader() {
            super(ADJgRewardVodAd.this, handler);
        }

        @Override
        public String getAdType() {
            return "rewardVod";
        }

        @Override
        protected AdRequest requestPlatformAd(ADSuyiPlatformPosId platformPosId) {
            ADJgSplashAd.answer(handler, this, adInfo);
            return new AdRequest(platformPosId);
        }

        @Override
        public void onPostReceive() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ADJgAdUtil.canCallBack(getAd())) {
                        getListener().onVideoCache(adInfo);
                    }
                }
            });
        }
    }
}
