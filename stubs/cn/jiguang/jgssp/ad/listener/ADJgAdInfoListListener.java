// Stand-in for the JG ad SDK's listener of a load that yields a list of ads.
package cn.jiguang.jgssp.ad.listener;

import cn.jiguang.jgssp.ad.data.ADJgAdInfo;

import java.util.List;

public interface ADJgAdInfoListListener<T extends ADJgAdInfo> extends ADJgAdListener {

    void onAdReceive(List<T> adInfos);
}
