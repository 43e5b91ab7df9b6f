package app.module.ad.core.helper;

import base.ad.config.flags.AdFlags;

/**
 * The ad switch as the ad screens read it: the same flag as {@link AdFlags}.
 */
public final class AdSwitchHelper {

    private AdSwitchHelper() {
    }

    public static boolean compatibleOldLogic() {
        return AdFlags.compatibleOldLogic();
    }
}
