package app.module.ad.core;

import base.ad.config.AdSlotIds;

/**
 * Ad slot ids and ad sources as the ad screens use them.
 */
public final class AdConstants {

    /** Ads from the GroMore mediation SDK; the server knows this source as 4. */
    public static final int AD_SOURCE_GROMORE = 4;
    /** Ads from the JiGuang ad SDK (the old logic); the server knows this source as 5. */
    public static final int AD_SOURCE_JG = 5;

    /**
     * The splash ad slot: the id that the ad SDK's init task read from the manifest
     * ({@link AdSlotIds#splashId}), taken when this class is first used, after start-up.
     */
    public static String splashPosId = AdSlotIds.splashId;

    private AdConstants() {
    }
}
