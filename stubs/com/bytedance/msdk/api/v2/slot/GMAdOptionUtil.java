// Stand-in for the GM mediation ad SDK's GMAdOptionUtil: hands out a default per-network option builder.
package com.bytedance.msdk.api.v2.slot;

public class GMAdOptionUtil {

    public static GMAdSlotGDTOption.Builder getGMAdSlotGDTOption() {
        return new GMAdSlotGDTOption.Builder();
    }
}
