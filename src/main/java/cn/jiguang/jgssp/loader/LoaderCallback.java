/*
 * Passes bid-stage outcomes back to a loader. On completion, the loader's start task is posted to
 * its handler. When every bid fails, the loader reports an error and moves on to the next source.
 */
package cn.jiguang.jgssp.loader;

import cn.jiguang.jgssp.core.bid.request.listener.LoaderListener;

/**
 * 加载器回调类
 */
public class LoaderCallback implements LoaderListener {

    public final BaseAdLoader loader;

    public LoaderCallback(BaseAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onBidComplete() {
        // 继续加载后续广告位
        if (BaseAdLoader.getHandler(loader) != null && BaseAdLoader.getStartTask(loader) != null) {
            // Posting queues the start task on the handler's thread instead of running it inline
            // inside the bid callback.
            BaseAdLoader.getHandler(loader).post(BaseAdLoader.getStartTask(loader));
        }
    }

    @Override
    public void onBidAllFailed() {
        // 所有三方竞价广告位均未获取到广告
        BaseAdLoader.callbackFailed(loader, -20115, "所有三方竞价广告位均没有获取到广告");
        BaseAdLoader.loadNext(loader);
    }
}
