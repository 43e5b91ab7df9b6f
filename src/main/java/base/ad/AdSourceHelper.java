package base.ad;

import base.ad.config.flags.AdFlags;

/**
 * The ad switch as the sign-in page reads it: the same flag as {@link AdFlags}.
 */
public final class AdSourceHelper {

    public static final AdSourceHelper INSTANCE = new AdSourceHelper();

    private AdSourceHelper() {
    }

    /** True when the old ad SDK (JiGuang) is used instead of GroMore. */
    public boolean compatibleOldLogic() {
        return AdFlags.compatibleOldLogic();
    }
}
