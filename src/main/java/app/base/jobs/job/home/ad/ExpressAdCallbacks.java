package app.base.jobs.job.home.ad;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * Callbacks of an express feed ad load: a TT express ad or a GDT express view arrives, or an error;
 * for the GDT view its render result, clicks and close. The Listener forms are the at-home list's.
 */
public final class ExpressAdCallbacks {

    private ExpressAdCallbacks() {
    }

    public interface LoadCallback {
        void onNativeExpressAdLoad(TTNativeExpressAd ad);

        void onYlhNativeExpressAdLoad(NativeExpressADView adView);

        void onError(int code, String message);
    }

    public interface InteractionCallback {
        void onADClicked();

        void onADClosed();

        void onRenderSuccess(NativeExpressADView adView);
    }

    public interface LoadListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(TTNativeExpressAd ad);

        void onYlhNativeExpressAdLoad(NativeExpressADView adView);
    }

    public interface InteractionListener {
        void onADClosed();

        void onADClicked();

        void onRenderSuccess(NativeExpressADView adView);
    }
}
