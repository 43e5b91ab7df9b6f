/*
 * The view receives picked photos, the good-model flag and the submit result. The presenter adds
 * photos from the camera or the album, each start call followed by its callback, then submits the
 * score, comment and photo list.
 */
package com.obdatix.customer.jobs.job.contract;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

/**
 * Rating a job.
 */
public interface WorkEvalContract {

    interface WorkEvalView extends BaseView<WorkEvalPresenter>, PhotoFormView {
        void submitWorkEvalResult();

        void showGoodModel(boolean isGoodModel);
    }

    interface WorkEvalPresenter {
        void deletePhoto(String path);

        void takePhoto(Activity activity);

        void takePhotoCallBack();

        void takePhotoByLocal(Activity activity);

        void takePhotoByLocalCallBack(Intent data);

        void isGoodModel(String companyId);

        void submitWorkEval(Activity activity, String jobId, String score, String comment, List<String> photos);
    }
}
