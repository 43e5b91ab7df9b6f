/*
 * Releases the loader's platform adapter if one exists. Then, if a platform position id is still
 * current, it fails that id with the source-timeout error, so a source that never answered is
 * handled like a timed-out one.
 */
package cn.jiguang.jgssp.loader;

import cn.jiguang.jgssp.ad.error.ADJgError;

/**
 * 释放操作类
 */
public class ReleaseTask implements Runnable {
    public final BaseAdLoader loader;

    public ReleaseTask(BaseAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        if (BaseAdLoader.getPlatformAdapter(loader) != null) {
            BaseAdLoader.getPlatformAdapter(loader).release();
        }
        if (BaseAdLoader.getCurrentPlatformPosId(loader) != null) {
            BaseAdLoader.onPlatformFailed(loader, ADJgError.createErrorDesc(BaseAdLoader.getCurrentPlatformPosId(loader).getPlatform(),
                    BaseAdLoader.getCurrentPlatformPosId(loader).getPlatformPosId(),
                    -20122, "广告源获取广告超时"));
        }
    }
}
