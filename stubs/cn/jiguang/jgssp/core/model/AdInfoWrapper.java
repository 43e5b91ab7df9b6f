// Stand-in for the JG ad SDK's per-ad request record: the request an ad came from, and whether that ad
// has been closed.
package cn.jiguang.jgssp.core.model;

import cn.jiguang.jgssp.ad.data.ADSuyiPlatformPosId;
import cn.jiguang.jgssp.loader.AdRequest;

public class AdInfoWrapper extends AdRequest {
    private boolean closed;

    public AdInfoWrapper(ADSuyiPlatformPosId platformPosId) {
        super(platformPosId);
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }
}
