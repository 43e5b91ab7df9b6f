/*
 * Backs the job-rating page: it takes or picks photos, asks whether the company has a template
 * rating, and submits the score, the comment and the photos. Photo handling is delegated to a
 * PhotoForm built around the same view. On submit, the photos are uploaded first and the resulting
 * URLs go into the rating request as one step, so the rating is sent only after the uploads
 * succeed.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.customer.jobs.job.contract.WorkEvalContract;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Rating a job: the photos, whether the company has a template rating, and the submit (the photos
 * are uploaded first).
 */
public class WorkEvalHelper extends BasePresenter<WorkEvalContract.WorkEvalView> implements WorkEvalContract.WorkEvalPresenter {

    /**
     * One ExperienceService instance serves both the template check and the submit.
     */
    private final ExperienceService service = HttpClient.create(ExperienceService.class);
    /**
     * Created in the constructor with the view, and it owns the photo taking and picking flow.
     */
    private final PhotoForm photos;

    public WorkEvalHelper(WorkEvalContract.WorkEvalView view) {
        super(view);
        photos = new PhotoForm(view);
    }

    @Override
    public void deletePhoto(String path) {
    }

    @Override
    public void takePhoto(Activity activity) {
        photos.takePhoto(activity);
    }

    @Override
    public void takePhotoCallBack() {
        photos.takePhotoCallBack();
    }

    @Override
    public void takePhotoByLocal(Activity activity) {
        photos.takePhotoByLocal(activity);
    }

    @Override
    public void takePhotoByLocalCallBack(Intent data) {
        // The local-pick result is handled with the view's context rather than an activity passed
        // in.
        photos.takePhotoByLocalCallBack(mView.getViewActivity(), data);
    }

    @Override
    public void isGoodModel(String companyId) {
        // A null companyId is sent as an empty string.
        transform(service.isGoodModel(companyId == null ? "" : companyId))
                .compose(mView.<BaseResponse<Boolean>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<Boolean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Boolean> reply) {
                        // A null answer counts as no template rating.
                        mView.showGoodModel(Boolean.TRUE.equals(reply.getData()));
                    }
                });
    }

    @Override
    public void submitWorkEval(Activity activity, String jobId, String score, String comment, List<String> photoPaths) {
        // The progress indicator stays up through both the uploads and the submit.
        mView.showProgress();
        // PhotoForm.upload is given the service and the paths. Its result goes in unchanged as the
        // single "images" field, and the rating request starts only after that result arrives.
        transform(PhotoForm.upload(service, photoPaths).flatMap(urls -> {
            Map<String, String> params = new HashMap<>();
            params.put("jobId", jobId);
            params.put("score", score);
            params.put("content", comment);
            params.put("images", urls);
            return service.submitWorkEval(params);
        }))
                .compose(mView.<BaseResponse<Object>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(activity) {
                    @Override
                    public void onNext(BaseResponse<Object> reply) {
                        mView.hideProgress();
                        mView.submitWorkEvalResult();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Progress is hidden on failure too, whether the upload or the submit
                        // failed, before the error is reported.
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }
}
