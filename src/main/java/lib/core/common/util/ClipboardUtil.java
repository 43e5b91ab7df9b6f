/*
 * Puts plain text on the system clipboard and does nothing when the context or the text is null.
 */
package lib.core.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    /** 复制到剪切板 */
    public static void copyToCutBoard(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            // "text" is only the clip's label; the new clip replaces whatever the clipboard held.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
