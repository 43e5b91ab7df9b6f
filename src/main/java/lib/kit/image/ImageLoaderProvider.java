package lib.kit.image;

import com.qtshe.qimageloader.ImageLoaderHolder;

/**
 * The app's image loader under the name some screens use; it is ImageLoaderHolder's loader.
 */
public final class ImageLoaderProvider {

    private ImageLoaderProvider() {
    }

    public static ImageLoaderHolder getLoader() {
        return ImageLoaderHolder.getLoader();
    }
}
