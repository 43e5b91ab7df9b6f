// Stand-in for the GM mediation ad SDK's eCPM info of a shown ad (which slot and network showed it).
package com.bytedance.msdk.api.v2;

public class GMAdEcpmInfo {
    private final String adNetworkRitId;
    private final String adnName;
    private final String preEcpm;

    public GMAdEcpmInfo(String adNetworkRitId, String adnName, String preEcpm) {
        this.adNetworkRitId = adNetworkRitId;
        this.adnName = adnName;
        this.preEcpm = preEcpm;
    }

    public String getAdNetworkRitId() {
        return adNetworkRitId;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getPreEcpm() {
        return preEcpm;
    }
}
