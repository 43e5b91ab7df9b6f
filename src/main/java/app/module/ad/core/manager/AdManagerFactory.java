package app.module.ad.core.manager;

import android.app.Activity;
import android.view.ViewGroup;

import ads.callback.SplashADCallBack;
import ads.gromore.GroMoreSplashAdManager;
import app.module.ad.core.AdConstants;
import app.module.ad.core.listener.common.AdCallback;
import cn.jiguang.jgssp.ad.ADJgSplashAd;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgSplashAdListener;

/**
 * Gives the splash ad manager for an ad source: GroMore or JiGuang; for any other source the
 * manager reports loadError at once.
 */
public final class AdManagerFactory {

    private AdManagerFactory() {
    }

    public interface AdManager {
        /**
         * Loads an ad into container and shows it there; every outcome reaches callback.
         */
        void loadAd(ViewGroup container, AdCallback callback);
    }

    public static AdManager getAdManager(Activity activity, int adSource) {
        if (adSource == AdConstants.AD_SOURCE_GROMORE) {
            return new GroMoreSplash(activity);
        }
        if (adSource == AdConstants.AD_SOURCE_JG) {
            return new JgSplash(activity);
        }
        return new AdManager() {
            @Override
            public void loadAd(ViewGroup container, AdCallback callback) {
                callback.loadError();
            }
        };
    }

    /**
     * Splash ad through the JiGuang SDK's {@link ADJgSplashAd}, which shows itself in the container:
     * receipt becomes onShow, exposure onAdExpose, a click onAdClick, skip onAdSkip, close
     * onAdClose, a failed load loadError. The ad is released at its end.
     */
    private static final class JgSplash implements AdManager {
        private final Activity activity;

        JgSplash(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void loadAd(ViewGroup container, final AdCallback callback) {
            final ADJgSplashAd ad = new ADJgSplashAd(activity, container);
            ad.setListener(new ADJgSplashAdListener() {
                @Override
                public void onAdReceive(ADJgAdInfo adInfo) {
                    callback.onShow();
                }

                @Override
                public void onAdExpose(ADJgAdInfo adInfo) {
                    callback.onAdExpose();
                }

                @Override
                public void onAdClick(ADJgAdInfo adInfo) {
                    callback.onAdClick();
                }

                @Override
                public void onAdSkip(ADJgAdInfo adInfo) {
                    ad.release();
                    callback.onAdSkip();
                }

                @Override
                public void onAdClose(ADJgAdInfo adInfo) {
                    ad.release();
                    callback.onAdClose();
                }

                @Override
                public void onAdFailed(ADJgError error) {
                    ad.release();
                    callback.loadError();
                }
            });
            ad.loadAd(AdConstants.splashPosId);
        }
    }

    /**
     * Splash ad through {@link GroMoreSplashAdManager}, which reports only the ad's end: dismiss
     * becomes onAdClose, skip onAdSkip, a failed load or show loadError. The manager is destroyed
     * at the end.
     */
    private static final class GroMoreSplash implements AdManager {
        private final Activity activity;
        private GroMoreSplashAdManager manager;

        GroMoreSplash(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void loadAd(ViewGroup container, final AdCallback callback) {
            manager = new GroMoreSplashAdManager(activity, AdConstants.splashPosId, container);
            manager.loadSplashAd(new SplashADCallBack() {
                @Override
                public void onAdDismiss() {
                    release();
                    callback.onAdClose();
                }

                @Override
                public void onAdSkip() {
                    release();
                    callback.onAdSkip();
                }

                @Override
                public void onSplashAdLoadFail() {
                    release();
                    callback.loadError();
                }
            });
        }

        private void release() {
            if (manager != null) {
                manager.destroy();
                manager = null;
            }
        }
    }
}
