// Stand-in for the share SDK's image media: an image from a url, a drawable resource or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends ShareMedia {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final String source;
    private final Bitmap bitmap;

    public UMImage(Context context, String url) {
        this.source = url;
        this.bitmap = null;
    }

    public UMImage(Context context, int resId) {
        this.source = "res:" + resId;
        this.bitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.source = bitmap == null ? null : "bitmap:" + bitmap.getWidth() + "x" + bitmap.getHeight();
        this.bitmap = bitmap;
    }

    /**
     * The url, "res:<id>" for a resource, or "bitmap:<w>x<h>" for a bitmap.
     */
    public String getSource() {
        return source;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
