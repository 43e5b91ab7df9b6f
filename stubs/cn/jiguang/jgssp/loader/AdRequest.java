// Stand-in for the JG ad SDK's request record: one request sent to a platform position.
package cn.jiguang.jgssp.loader;

import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;

public class AdRequest {
    private final ADSuyiPlatformPosId platformPosId;

    public AdRequest(ADSuyiPlatformPosId platformPosId) {
        this.platformPosId = platformPosId;
    }

    public ADSuyiPlatformPosId getPlatformPosId() {
        return platformPosId;
    }
}
