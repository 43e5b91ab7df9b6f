// Stand-in for the JG ad SDK's listener of a load that yields a single ad.
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgAdInfo;

public interface ADJgAdInfoListener<T extends ADJgAdInfo> extends ADJgAdListener {

    void onAdReceive(T adInfo);
}
