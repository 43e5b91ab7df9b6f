package base.ad.config.flags;

/**
 * Which ad SDK the app uses: the old logic (the JiGuang ad SDK) when true, otherwise the GroMore
 * mediation SDK. The Application sets it from the shipped settings (AdCompatibleOldLogic) before
 * start-up: MainInit and PrivacyUtil read it to pick the SDK to initialize.
 */
public final class AdFlags {

    private static volatile boolean oldLogic = false;

    private AdFlags() {
    }

    public static boolean compatibleOldLogic() {
        return oldLogic;
    }

    public static void setCompatibleOldLogic(boolean compatibleOldLogic) {
        oldLogic = compatibleOldLogic;
    }
}
