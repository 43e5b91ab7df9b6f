package base.shared.feature.constant;

/**
 * Values shared across features for the running session.
 */
public final class CoreConstants {
    /** The key that a deep link hands over to authorise the opened page. */
    public static String authorizedKey;

    private CoreConstants() {
    }
}
