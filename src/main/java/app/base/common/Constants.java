package app.base.common;

import com.qtshe.mobile.config.AppConfig;

/**
 * App-wide values: JOB_LIST_STYLE is the job list's layout style, the app setting LayoutStyle.
 */
public final class Constants {
    public static String JOB_LIST_STYLE = AppConfig.layoutStyle;

    private Constants() {
    }
}
