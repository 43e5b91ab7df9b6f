package app.module.base.config;

/**
 * The screen size in pixels, measured once by the launch screen; 0 until then.
 */
public final class ScreenConfig {

    public static int screenWidth;
    public static int screenHeight;

    private ScreenConfig() {
    }
}
