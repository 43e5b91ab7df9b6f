package app.module.ad.core.listener.common;

/**
 * What happens to an ad that an ad manager loads into a container. loadError, onAdSkip and
 * onAdClose end the ad; the others only report.
 */
public interface AdCallback {

    void loadError();

    void onShow();

    void onAdSkip();

    void onAdClick();

    void onAdClose();

    void onAdExpose();
}
