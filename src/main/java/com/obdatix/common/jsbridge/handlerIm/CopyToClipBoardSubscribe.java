/*
 * Copies the page's text onto the system clipboard under the label "content" and answers code 0.
 * Missing or empty content is refused with code -1 before the clipboard is touched.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * The page's "copyToClipBoard" call: {"content": text}; empty text is answered with code -1.
 */
public class CopyToClipBoardSubscribe extends BaseSubscribe<CopyToClipBoardSubscribe.Params> {

    public static class Params {
        String content;
    }

    private final Context context;

    public CopyToClipBoardSubscribe(Context context) {
        super("copyToClipBoard", Params.class);
        this.context = context;
    }

    @Override
    protected void onCall(Params bean, CallBackFunction callback) {
        // bean is never null here, because BaseSubscribe builds an empty Params when none are
        // sent, so only the field needs checking.
        if (TextUtils.isEmpty(bean.content)) {
            reply(callback, -1, "content为空", null);
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("content", bean.content));
        reply(callback, 0, null, null);
    }
}
