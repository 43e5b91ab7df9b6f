package app.base.ad.sdk.config;

import base.ad.config.flags.AdFlags;

/**
 * The feed's view of the ad switch kept in AdFlags.
 */
public final class AdConfig {
    public static final AdConfig instance = new AdConfig();

    private AdConfig() {
    }

    public static boolean compatibleOldLogic() {
        return AdFlags.compatibleOldLogic();
    }
}
