package ads.callback;

/**
 * How a splash ad ended: closed after showing, skipped, or not loaded.
 */
public interface SplashADCallBack {

    void onAdDismiss();

    void onAdSkip();

    void onSplashAdLoadFail();
}
