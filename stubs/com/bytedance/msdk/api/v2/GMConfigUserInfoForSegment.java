// Stand-in for the GM mediation ad SDK's GMConfigUserInfoForSegment: user segment info (the channel).
package com.bytedance.msdk.api.v2;

public class GMConfigUserInfoForSegment {
    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
