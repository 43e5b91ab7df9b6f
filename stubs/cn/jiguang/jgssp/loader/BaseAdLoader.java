// Stand-in for the JG ad SDK's base ad loader: the state of one load (ad, handler, platform positions,
// timeout, received ads), a plain waterfall that tries the positions in order, and a plain parallel
// preload: positions asked all at once before the waterfall, whose empty answers drop those positions
// from it. No network: asking a platform for an ad is left to the subclass (requestPlatformAd), and a
// preloaded position's answer comes in through onParallelAnswer. It keeps no platform adapter, so
// getPlatformAdapter returns null.
package cn.jiguang.jgssp.loader;

import android.os.Handler;

import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.ad.ADSuyiAd;
import cn.jiguang.jgssp.ad.data.ADJgAdInfo;
import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgAdListener;
import cn.jiguang.jgssp.parallel.callback.CompleteListener;
import cn.jiguang.jgssp.report.AdEventReporter;
import cn.jiguang.jgssp.util.ADJgAdUtil;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class BaseAdLoader<K extends AdRequest, T extends ADJgAdInfo, R extends ADJgAdListener, E extends ADSuyiAd<R>>
        implements ADJgAdListener {
    public static final long PLATFORM_TIMEOUT_MS = 5000;

    public interface ParallelPreload {
        boolean isFinished();

        void setFinished(boolean finished);
    }

    public interface ParallelLoader {
        void setCompleteListener(CompleteListener listener);
    }

    public interface PlatformAdapter {
        void release();
    }

    /** The parallel preload of one load: finished once every position answered, or when forced. */
    private static final class Preload implements ParallelPreload, ParallelLoader {
        final List<ADSuyiPlatformPosId> pending;
        final Set<ADSuyiPlatformPosId> empty = new HashSet<>();
        boolean finished;
        CompleteListener listener;

        Preload(List<ADSuyiPlatformPosId> positions) {
            pending = new ArrayList<>(positions);
        }

        @Override
        public boolean isFinished() {
            return finished;
        }

        @Override
        public void setFinished(boolean finished) {
            this.finished = finished;
        }

        @Override
        public void setCompleteListener(CompleteListener listener) {
            this.listener = listener;
        }

        void answer(ADSuyiPlatformPosId position, boolean filled) {
            if (finished || !pending.remove(position)) {
                return;
            }
            if (!filled) {
                empty.add(position);
            }
            if (pending.isEmpty()) {
                finished = true;
                if (listener != null) {
                    listener.onComplete();
                }
            }
        }
    }

    private final E ad;
    private final Handler handler;
    private final Map<T, K> adInfoMap = new HashMap<>();
    private final Runnable startTask = new ParallelStartTask(this);
    private final Runnable timeoutTask = new TimeoutTask(this);
    private List<ADSuyiPlatformPosId> platformPosIds = new ArrayList<>();
    private int nextPlatformIndex;
    private ADSuyiPlatformPosId currentPlatformPosId;
    private K currentRequest;
    private String posId;
    private String requestId;
    private String extra;
    private boolean released;
    private boolean timeout;
    private boolean received;
    private Preload preload;

    public BaseAdLoader(E ad, Handler handler) {
        this.ad = ad;
        this.handler = handler;
    }

    public abstract String getAdType();

    /**
     * Asks one platform position for an ad and returns the request record. The answer comes back through
     * onAdReceive or onAdFailed.
     */
    protected abstract K requestPlatformAd(ADSuyiPlatformPosId platformPosId);

    /**
     * Starts a load of posId over the given platform positions, tried in order.
     */
    public void load(String posId, List<ADSuyiPlatformPosId> platformPosIds) {
        load(posId, platformPosIds, Collections.<ADSuyiPlatformPosId>emptyList());
    }

    /**
     * Starts a load whose positions in parallelPosIds are preloaded at once; the waterfall starts as the
     * start task decides.
     */
    public void load(String posId, List<ADSuyiPlatformPosId> platformPosIds, List<ADSuyiPlatformPosId> parallelPosIds) {
        this.posId = posId;
        this.platformPosIds = new ArrayList<>(platformPosIds);
        nextPlatformIndex = 0;
        requestId = UUID.randomUUID().toString();
        preload = parallelPosIds.isEmpty() ? null : new Preload(parallelPosIds);
        handler.post(startTask);
    }

    /**
     * A preloaded position's answer: filled or empty. Answers after the preload finished are dropped.
     */
    public void onParallelAnswer(ADSuyiPlatformPosId platformPosId, boolean filled) {
        if (preload != null) {
            preload.answer(platformPosId, filled);
        }
    }

    public void release() {
        released = true;
        removeTimeout();
    }

    /**
     * A platform's failure: the next position is tried.
     */
    @Override
    public void onAdFailed(ADJgError error) {
        if (isReleased() || isTimeout()) {
            return;
        }
        removeTimeout();
        onPlatformFailed(this, error);
    }

    public E getAd() {
        return ad;
    }

    public R getListener() {
        return ad.getListener();
    }

    public Map<T, K> getAdInfoMap() {
        return adInfoMap;
    }

    public K getCurrentRequest() {
        return currentRequest;
    }

    public String getPlatform() {
        return currentPlatformPosId == null ? null : currentPlatformPosId.getPlatform();
    }

    public String getPlatformPosId() {
        return currentPlatformPosId == null ? null : currentPlatformPosId.getPlatformPosId();
    }

    public ADSuyiPlatformPosId getPlatformPosInfo() {
        return currentPlatformPosId;
    }

    public String getPosId() {
        return posId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public boolean isReceived() {
        return received;
    }

    public void markReceived() {
        received = true;
    }

    public void removeTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    public static Handler getHandler(BaseAdLoader loader) {
        return loader.handler;
    }

    public static Runnable getStartTask(BaseAdLoader loader) {
        return loader.startTask;
    }

    public static List<ADSuyiPlatformPosId> getPlatformPosIds(BaseAdLoader loader) {
        return loader.platformPosIds;
    }

    public static ADSuyiPlatformPosId getCurrentPlatformPosId(BaseAdLoader loader) {
        return loader.currentPlatformPosId;
    }

    public static ParallelPreload getParallelPreload(BaseAdLoader loader) {
        return loader.preload;
    }

    public static ParallelLoader getParallelLoader(BaseAdLoader loader) {
        return loader.preload;
    }

    public static PlatformAdapter getPlatformAdapter(BaseAdLoader loader) {
        return null;
    }

    /**
     * Keeps the positions whose preload did not come back empty.
     */
    public static void filterPlatformPosIds(BaseAdLoader loader, List<ADSuyiPlatformPosId> platformPosIds) {
        List<ADSuyiPlatformPosId> kept = new ArrayList<>(platformPosIds);
        if (loader.preload != null) {
            kept.removeAll(loader.preload.empty);
        }
        loader.platformPosIds = kept;
        loader.nextPlatformIndex = 0;
    }

    public static void onParallelForceFinished(BaseAdLoader loader) {
        ADJgLogUtil.ti("ADJgParallel", "parallel preload force finished");
    }

    public static void startLoad(BaseAdLoader loader) {
        loadNext(loader);
    }

    public static void markTimeout(BaseAdLoader loader) {
        loader.timeout = true;
    }

    /**
     * Reports the current platform position as failed (the listener hears only when every position failed).
     */
    public static void callbackFailed(BaseAdLoader loader, int code, String message) {
        AdEventReporter.reportWithExtra("fail", loader.getAdType(), 1, loader.currentPlatformPosId,
                loader.posId, loader.requestId, code + " " + message);
    }

    public static void onPlatformFailed(BaseAdLoader loader, ADJgError error) {
        callbackFailed(loader, error.getCode(), error.getError());
        loadNext(loader);
    }

    /**
     * Tries the next platform position, or tells the listener the load failed when none is left (or when
     * ADJgSdk.failLoads is set).
     */
    public static void loadNext(BaseAdLoader loader) {
        if (loader.released || loader.received) {
            return;
        }
        loader.removeTimeout();
        if (ADJgSdk.failLoads || loader.nextPlatformIndex >= loader.platformPosIds.size()) {
            loader.currentPlatformPosId = null;
            if (ADJgAdUtil.canCallBack(loader.ad)) {
                loader.ad.getListener().onAdFailed(ADJgError.createErrorDesc(null, null, -20110, "没有获取到广告"));
            }
            return;
        }
        loader.currentPlatformPosId = (ADSuyiPlatformPosId) loader.platformPosIds.get(loader.nextPlatformIndex++);
        loader.timeout = false;
        loader.handler.postDelayed(loader.timeoutTask, PLATFORM_TIMEOUT_MS);
        loader.currentRequest = loader.requestPlatformAd(loader.currentPlatformPosId);
    }
}
