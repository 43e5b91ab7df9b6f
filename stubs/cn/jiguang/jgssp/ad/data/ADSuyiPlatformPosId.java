// Stand-in for the JG ad SDK's platform position: one ad network slot of a waterfall.
package cn.jiguang.jgssp.ad.data;

public class ADSuyiPlatformPosId {
    private final String platform;
    private final String platformPosId;
    private final boolean bidType;

    public ADSuyiPlatformPosId(String platform, String platformPosId, boolean bidType) {
        this.platform = platform;
        this.platformPosId = platformPosId;
        this.bidType = bidType;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlatformPosId() {
        return platformPosId;
    }

    public boolean isBidType() {
        return bidType;
    }

    @Override
    public String toString() {
        return platform + ":" + platformPosId;
    }
}
