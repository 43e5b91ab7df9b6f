// Stand-in for the GM mediation ad SDK's GMAdSlotGDTOption: per-network slot options, unused by the stand-in.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotGDTOption {

    public static class Builder {

        public GMAdSlotGDTOption build() {
            return new GMAdSlotGDTOption();
        }
    }
}
