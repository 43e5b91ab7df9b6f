/*
 * Decides when a loader may start its requests, given an optional parallel preload. The path
 * depends on whether the first platform position id is a bid type. For a bid source, an unfinished
 * preload is forced to finish, the ids are filtered and loading starts at once. For a waterfall
 * source, loading waits for the preload through a ParallelCompleteCallback unless the preload has
 * already finished. With no preload, loading starts directly.
 */
package cn.jiguang.jgssp.loader;

import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;
import cn.jiguang.jgssp.util.ADJgLogUtil;

/**
 * 并发请求开始
 */
public class ParallelStartTask implements Runnable {

    public final BaseAdLoader loader;

    public ParallelStartTask(BaseAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {

        // A null or empty id list means index 0 is never read. startLoad is still called in the
        // final else.
        if (BaseAdLoader.getPlatformPosIds(loader) !=null  && BaseAdLoader.getPlatformPosIds(loader).size()>0){

            //hb 出价第一
            if(((ADSuyiPlatformPosId) BaseAdLoader.getPlatformPosIds(loader).get(0)).isBidType()){
                ADJgLogUtil.ti("ADJgParallel", "HB 出价排位第一");

                if(BaseAdLoader.getParallelPreload(loader) !=null){
                    ADJgLogUtil.ti("ADJgParallel", "预加载不为空，有并发请求的情况下");

                    //如果瀑布流有数据则代表已经结束
                    if (BaseAdLoader.getParallelPreload(loader).isFinished()){
                        ADJgLogUtil.ti("ADJgParallel", "瀑布流第一位已经有返回状态了");

                    }
                    //否则强制设置为已经返回状态
                    else {
                        ADJgLogUtil.ti("ADJgParallel", "瀑布流第一位还没有返回值，则强制标记结束");
                        // Marking the preload finished lets the bid source start without waiting
                        // for it. The loader is then notified through onParallelForceFinished.
                        BaseAdLoader.getParallelPreload(loader).setFinished(true);
                        BaseAdLoader.onParallelForceFinished(loader);
                    }

                    ADJgLogUtil.ti("ADJgParallel", "执行这里已经明确并发请求有结果了（无论是正常结束还是强制结束） 过滤结果，发起请求");
                    BaseAdLoader.filterPlatformPosIds(loader, BaseAdLoader.getPlatformPosIds(loader));
                }else{
                    ADJgLogUtil.ti("ADJgParallel", "没有并发请求预加载渠道，直接发起请求");
                }
                BaseAdLoader.startLoad(loader);
            }

            //瀑布流 出价第一
            else{
                ADJgLogUtil.ti("ADJgParallel", "瀑布流 出价排位第一");
                if(BaseAdLoader.getParallelPreload(loader) !=null){
                    ADJgLogUtil.ti("ADJgParallel", "预加载不为空，有并发请求的情况下");

                    //如果并发有数据了，直接发起后续请求
                    if (BaseAdLoader.getParallelPreload(loader).isFinished()){
                        ADJgLogUtil.ti("ADJgParallel", "并发请求已完成，过滤结果发起发起请求");
                        BaseAdLoader.filterPlatformPosIds(loader, BaseAdLoader.getPlatformPosIds(loader));
                        BaseAdLoader.startLoad(loader);
                    }
                    //否则等待并发请求完成
                    else {
                        ADJgLogUtil.ti("ADJgParallel", "并发请求未完成，开始注册监听并发回调结束发起请求");
                        // Nothing starts loading on this path. Loading begins only when the
                        // preload calls this listener, and the callback reaches the loader through
                        // this task's loader field.
                        ParallelCompleteCallback callback = new ParallelCompleteCallback(this);
                        BaseAdLoader.getParallelLoader(loader).setCompleteListener(callback) ;
                    }
                }else{
                    ADJgLogUtil.ti("ADJgParallel", "没有并发请求预加载渠道，直接发起请求");
                    BaseAdLoader.startLoad(loader);
                }
            }
        }else{
            ADJgLogUtil.ti("ADJgParallel", "广告请求列类数量异常状态加载广告，自动抛出错误回调");
            BaseAdLoader.startLoad(loader);
        }
    }
}
