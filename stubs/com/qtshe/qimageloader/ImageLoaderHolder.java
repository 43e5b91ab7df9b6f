// Stand-in for the in-house image loader: each display call hands the request on to Glide,
// with Glide's transforms for circle, rounded-corner and bordered-circle images.
package com.qtshe.qimageloader;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class ImageLoaderHolder {

    private static final ImageLoaderHolder LOADER = new ImageLoaderHolder();

    private ImageLoaderHolder() {
    }

    public static ImageLoaderHolder getLoader() {
        return LOADER;
    }

    public void displayImage(ImageView imageView, String url) {
        request(imageView, url).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    public void displayImage(ImageView imageView, Uri uri) {
        request(imageView, uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    public void displayImage(ImageView imageView, String url, int placeholderResId) {
        request(imageView, url)
                .apply(new RequestOptions().placeholder(placeholderResId).error(placeholderResId))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public void displayImageWithoutTransition(ImageView imageView, String url) {
        request(imageView, url).dontAnimate().into(imageView);
    }

    public void displayCircleImage(ImageView imageView, String url) {
        request(imageView, url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** Corners of radiusPx pixels; placeholderResId 0 means no placeholder. */
    public void displayRoundCornersImage(ImageView imageView, String url, int radiusPx, int placeholderResId) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(Math.max(radiusPx, 1)));
        if (placeholderResId != 0) {
            options = options.placeholder(placeholderResId).error(placeholderResId);
        }
        request(imageView, url).apply(options).into(imageView);
    }

    public void displayCircleWithBorderImage(ImageView imageView, String url, float borderWidthDp,
                                             int borderColor, int placeholderResId, int errorResId) {
        request(imageView, url).apply(borderOptions(borderWidthDp, borderColor, placeholderResId, errorResId))
                .into(imageView);
    }

    public void displayCircleWithBorderImage(ImageView imageView, Uri uri, float borderWidthDp,
                                             int borderColor, int placeholderResId, int errorResId) {
        request(imageView, uri).apply(borderOptions(borderWidthDp, borderColor, placeholderResId, errorResId))
                .into(imageView);
    }

    private static RequestBuilder<Drawable> request(ImageView imageView, Object model) {
        return Glide.with(imageView).load(model);
    }

    private static RequestOptions borderOptions(float borderWidthDp, int borderColor, int placeholderResId,
                                                int errorResId) {
        float borderPx = borderWidthDp * Resources.getSystem().getDisplayMetrics().density;
        RequestOptions options = RequestOptions.bitmapTransform(new CircleBorder(borderPx, borderColor));
        if (placeholderResId != 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            options = options.error(errorResId);
        }
        return options;
    }

    /** Circle crop as CircleCrop does it, then a ring of the given width and colour on the edge. */
    private static final class CircleBorder extends BitmapTransformation {
        private static final String ID = "com.qtshe.qimageloader.ImageLoaderHolder.CircleBorder";

        private final float borderPx;
        private final int borderColor;

        CircleBorder(float borderPx, int borderColor) {
            this.borderPx = borderPx;
            this.borderColor = borderColor;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
            if (borderPx <= 0) {
                return circle;
            }
            Bitmap result = circle.isMutable() ? circle : circle.copy(Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderPx);
            paint.setColor(borderColor);
            float radius = Math.min(result.getWidth(), result.getHeight()) / 2f;
            new Canvas(result).drawCircle(result.getWidth() / 2f, result.getHeight() / 2f,
                    radius - borderPx / 2f, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update((ID + borderPx + "/" + borderColor).getBytes(Charset.forName("UTF-8")));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof CircleBorder && ((CircleBorder) o).borderPx == borderPx
                    && ((CircleBorder) o).borderColor == borderColor;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() * 31 + Float.floatToIntBits(borderPx) * 17 + borderColor;
        }
    }
}
