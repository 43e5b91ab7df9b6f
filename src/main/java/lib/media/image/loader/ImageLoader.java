package lib.media.image.loader;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Image requests in Glide's form, tied to the view's lifecycle:
 * ImageLoader.with(view).load(url).placeholder(res).into(imageView).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
