/*
 * Runs when the loading flow times out. It marks the loader timed out first, so late receive calls
 * are ignored, then sends the failure and loads the next source.
 */
package cn.jiguang.jgssp.loader;

/**
 * 超时操作类
 */
public class TimeoutTask implements Runnable {

    public final BaseAdLoader loader;

    public TimeoutTask(BaseAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // 流程超时，走失败逻辑
        BaseAdLoader.markTimeout(loader);
        //强制失败
        BaseAdLoader.callbackFailed(loader, -20100, "获取广告超时");
        //回调失败后加载下一个广告源
        BaseAdLoader.loadNext(loader);
    }
}
