package signin;

/**
 * Labels signed into the reports of a full-screen reward video.
 */
public final class SignInConstants {

    /** The video was watched to its end (or skipped after the reward). */
    public static final String TYPE_REPORT_COMPLETE = "complete";
    /** The video was closed before its end. */
    public static final String TYPE_REPORT_CLOSED = "closed";
    /** Report of a video of the Tencent ad network. */
    public static final String YLH_REPORT_KEY = "ylh";

    private SignInConstants() {
    }
}
