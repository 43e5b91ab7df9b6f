package com.obdatix.common.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obdatix.common.util.ToastUtil;

/**
 * Share pictures drawn on the device.
 */
public class ShareTaskUtil {

    private static final int POSTER_WIDTH = 750;
    private static final int POSTER_HEIGHT = 1000;
    private static final int CODE_SIZE = 240;

    /**
     * The salary poster: the title on a white page with the mini-program code (loaded from
     * miniCodeUrl) under it, handed to callback on the main thread. A code that can't be loaded
     * shows "分享失败".
     */
    public static void ShareTaskSalary(final Activity activity, final String title, String miniCodeUrl, final ShareBitmapCallback callback) {
        Glide.with(activity).asBitmap().load(miniCodeUrl).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                activity.runOnUiThread(() -> ToastUtil.showShortStr("分享失败"));
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                Bitmap poster = drawSalaryPoster(title, resource);
                activity.runOnUiThread(() -> callback.createBitmap(poster));
                return false;
            }
        }).submit();
    }

    private static Bitmap drawSalaryPoster(String title, Bitmap code) {
        Bitmap poster = Bitmap.createBitmap(POSTER_WIDTH, POSTER_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextSize(48);
        text.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(title, POSTER_WIDTH / 2f, 200, text);
        int left = (POSTER_WIDTH - CODE_SIZE) / 2;
        int top = POSTER_HEIGHT - CODE_SIZE - 120;
        canvas.drawBitmap(code, null, new Rect(left, top, left + CODE_SIZE, top + CODE_SIZE), null);
        return poster;
    }
}
