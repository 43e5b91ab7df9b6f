/*
 * Registered by ParallelStartTask while the parallel preload is still running. When the preload
 * completes, it filters the loader's platform position ids against the results and starts loading.
 */
package cn.jiguang.jgssp.loader;

import cn.jiguang.jgssp.parallel.callback.CompleteListener;
import cn.jiguang.jgssp.util.ADJgLogUtil;

/**
 * 并发请求完成回调
 */
public class ParallelCompleteCallback implements CompleteListener {
    public final ParallelStartTask task;

    public ParallelCompleteCallback(ParallelStartTask task) {
        this.task = task;
    }

    @Override
    public void onComplete() {
        ADJgLogUtil.ti("ADJgParallel", "并发请求结果已返回，过滤结果发起发起请求");
        //过滤结果后开始请求广告
        BaseAdLoader.filterPlatformPosIds(task.loader, BaseAdLoader.getPlatformPosIds(task.loader));
        BaseAdLoader.startLoad(task.loader);
    }
}
