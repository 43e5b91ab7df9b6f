package lib.core.common.util;

import android.os.SystemClock;

/**
 * 防止快速点击: inThreshold is true while less than the threshold has passed since the last
 * accepted click, recorded by onClick.
 */
public class ClickLimiter {

    private final long threshold;
    private long lastClick = -1L;

    public ClickLimiter(long thresholdMillis) {
        this.threshold = thresholdMillis;
    }

    public boolean inThreshold() {
        return lastClick >= 0L && SystemClock.elapsedRealtime() - lastClick < threshold;
    }

    public void onClick() {
        lastClick = SystemClock.elapsedRealtime();
    }
}
