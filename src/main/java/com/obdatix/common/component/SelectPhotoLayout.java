package com.obdatix.common.component;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdatix.common.R;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of photos, each with a delete mark, followed by an add tile. Each photo is known by its
 * path (a URL or a local file's path); the listener is told of taps on the add tile, a photo and
 * a delete mark.
 */
public class SelectPhotoLayout extends LinearLayout {

    public interface OnSelectPhotoListener {
        /** Delete tapped on the photo shown under the path. */
        default void onPhotoDelete(String path) {
        }

        /** Delete tapped on the photo's view; the photo stays until deletePhotoView removes it. */
        default boolean onPhotoDelete(View view, String path) {
            onPhotoDelete(path);
            return true;
        }

        void onCameraSelect();

        void onPhotoClick(ImageView view, List<String> paths, int position);
    }

    private final ArrayList<String> paths = new ArrayList<>();
    private final View addView;
    private OnSelectPhotoListener listener;

    public SelectPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addView = LayoutInflater.from(context).inflate(R.layout.select_photo_add, this, false);
        addView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCameraSelect();
            }
        });
        addView(addView);
    }

    public void setOnSelectPhotoListener(OnSelectPhotoListener listener) {
        this.listener = listener;
    }

    /** The paths of the photos shown, in order. */
    public List<String> getData() {
        return paths;
    }

    public void addFile(File file) {
        addPhoto(file.getAbsolutePath(), Uri.fromFile(file));
    }

    /** A photo by its URL (or path). */
    public void addLocalPath(String path) {
        addPhoto(path, null);
    }

    private void addPhoto(String path, Uri fileUri) {
        View item = LayoutInflater.from(getContext()).inflate(R.layout.select_photo_item, this, false);
        ImageView imageView = item.findViewById(R.id.iv_photo);
        if (fileUri != null) {
            ImageLoaderHolder.getLoader().displayImage(imageView, fileUri);
        } else {
            ImageLoaderHolder.getLoader().displayImage(imageView, path);
        }
        imageView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoClick(imageView, new ArrayList<>(paths), paths.indexOf(path));
            }
        });
        item.findViewById(R.id.tv_photo_delete).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoDelete(item, path);
            }
        });
        paths.add(path);
        addView(item, getChildCount() - 1);
    }

    /** Removes the photo's view and its path. */
    public void deletePhotoView(View view, String path) {
        paths.remove(path);
        removeView(view);
    }
}
