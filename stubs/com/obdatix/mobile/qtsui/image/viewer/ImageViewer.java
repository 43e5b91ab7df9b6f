// Stand-in for the in-house UI library's ImageViewer: shows the pictures full screen, starting at
// the given one; a tap shows the next, and after the last closes it.
package com.obdatix.mobile.qtsui.image.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;

public class ImageViewer {

    private final Activity activity;
    private ArrayList<String> images = new ArrayList<>();
    private int index;

    private ImageViewer(Activity activity) {
        this.activity = activity;
    }

    public static ImageViewer with(Activity activity) {
        return new ImageViewer(activity);
    }

    public ImageViewer images(ArrayList<String> images) {
        this.images = images;
        return this;
    }

    public ImageViewer index(int index) {
        this.index = index;
        return this;
    }

    /** The viewer offers no saving here, so this changes nothing. */
    public ImageViewer isShowSave(boolean showSave) {
        return this;
    }

    /** Opens the viewer; from is the view that was tapped. */
    public Dialog show(View from) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.setContentView(imageView);
        int[] current = {Math.max(0, Math.min(index, images.size() - 1))};
        if (!images.isEmpty()) {
            ImageLoaderHolder.getLoader().displayImage(imageView, images.get(current[0]));
        }
        imageView.setOnClickListener(v -> {
            current[0]++;
            if (current[0] >= images.size()) {
                dialog.dismiss();
            } else {
                ImageLoaderHolder.getLoader().displayImage(imageView, images.get(current[0]));
            }
        });
        dialog.show();
        return dialog;
    }
}
