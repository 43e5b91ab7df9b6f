package com.galrarel.customer;

import app.module.ad.core.AdConstants;
import app.module.ad.core.helper.AdSwitchHelper;

/**
 * Which ad SDK serves each kind of ad: feed and reward ads follow the ad switch, the splash ad
 * always comes through the GroMore mediation SDK.
 */
public final class AdSourceConfig {

    private AdSourceConfig() {
    }

    /** {@link AdConstants#AD_SOURCE_JG} while the old logic is on, else AD_SOURCE_GROMORE. */
    public static int getAdSource() {
        return AdSwitchHelper.compatibleOldLogic() ? AdConstants.AD_SOURCE_JG : AdConstants.AD_SOURCE_GROMORE;
    }

    public static int getSplashAdSource() {
        return AdConstants.AD_SOURCE_GROMORE;
    }
}
