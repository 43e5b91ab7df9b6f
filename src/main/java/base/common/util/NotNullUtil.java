package base.common.util;

import android.text.TextUtils;

public class NotNullUtil {

    /** A manifest meta-data value, trimmed; "" when it is missing. */
    public static String getMetaData(String value) {
        return value == null ? "" : value.trim();
    }

    /** True for text that is not null, not blank and not the word "null". */
    public static boolean isNotNull(String value) {
        return !TextUtils.isEmpty(value) && value.trim().length() > 0 && !"null".equalsIgnoreCase(value.trim());
    }

    /** Jump keys that lead to an app download, e.g. "APP_DOWNLOAD"; matched by the word DOWNLOAD. */
    public static boolean isDownLoadJumpKey(String jumpKey) {
        return jumpKey != null && jumpKey.toUpperCase().contains("DOWNLOAD");
    }
}
