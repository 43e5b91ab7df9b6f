// Stand-in for the JG ad SDK's listener of a single ad that can be skipped.
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgAdInfo;

public interface ADJgAdInfoSkipListener<T extends ADJgAdInfo> extends ADJgAdInfoListener<T> {

    void onAdSkip(T adInfo);
}
