package com.obdatix.common.share;

import android.graphics.Bitmap;

/**
 * Receives a share picture once it has been drawn.
 */
public interface ShareBitmapCallback {

    void createBitmap(Bitmap bitmap);
}
