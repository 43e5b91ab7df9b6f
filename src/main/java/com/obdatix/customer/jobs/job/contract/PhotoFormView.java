package com.obdatix.customer.jobs.job.contract;

import java.io.File;

/**
 * A form that takes photos from the camera or the album.
 */
public interface PhotoFormView {
    void addImageFile(File file);

    void hideProgress();
}
