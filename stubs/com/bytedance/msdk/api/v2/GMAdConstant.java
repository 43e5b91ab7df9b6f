// Stand-in for the GM mediation ad SDK's GMAdConstant: the age group constant the privacy config returns.
package com.bytedance.msdk.api.v2;

public class GMAdConstant {

    public enum ADULT_STATE {
        AGE_ADULT
    }
}
