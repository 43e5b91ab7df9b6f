// Stand-in for the in-house UI library's ImagePreview: the same full-screen picture viewer as
// ImageViewer, which it hands on to.
package com.obdatix.mobile.qtsui.image.preview;

import android.app.Activity;
import android.view.View;

import com.obdatix.mobile.qtsui.image.viewer.ImageViewer;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {
    private final ImageViewer viewer;

    private ImagePreview(Activity activity) {
        viewer = ImageViewer.with(activity);
    }

    public static ImagePreview with(Activity activity) {
        return new ImagePreview(activity);
    }

    public ImagePreview isShowSave(boolean showSave) {
        viewer.isShowSave(showSave);
        return this;
    }

    public ImagePreview images(List<String> images) {
        viewer.images(new ArrayList<>(images));
        return this;
    }

    public ImagePreview index(int index) {
        viewer.index(index);
        return this;
    }

    public void show(View from) {
        viewer.show(from);
    }
}
