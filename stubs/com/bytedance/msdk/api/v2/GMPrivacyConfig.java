// Stand-in for the GM mediation ad SDK's GMPrivacyConfig: the privacy answers the app supplies at init.
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {

    public abstract boolean isLimitPersonalAds();

    public abstract boolean isProgrammaticRecommend();

    public abstract boolean isCanUseWifiState();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseLocation();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseMacAddress();

    public abstract boolean appList();

    public abstract boolean isCanUseOaid();

    public abstract GMAdConstant.ADULT_STATE getAgeGroup();
}
