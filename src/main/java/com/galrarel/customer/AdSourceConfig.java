package com.galrarel.customer;

import app.module.ad.core.AdConstants;
import app.module.ad.core.helper.AdSwitchHelper;

/**
 * Which ad SDK serves each kind of ad: all follow the ad switch, so they come through the SDK that
 * start-up initialized.
 */
public final class AdSourceConfig {

    private AdSourceConfig() {
    }

    /** {@link AdConstants#AD_SOURCE_JG} while the old logic is on, else AD_SOURCE_GROMORE. */
    public static int getAdSource() {
        return AdSwitchHelper.compatibleOldLogic() ? AdConstants.AD_SOURCE_JG : AdConstants.AD_SOURCE_GROMORE;
    }

    public static int getSplashAdSource() {
        return getAdSource();
    }
}
