/*
 * Drives the diary edit screen: it fetches an existing diary, asks whether the job has a sample
 * diary, gathers photos through a PhotoForm and submits the diary. Photos live in two lists: local
 * holds paths of files taken or picked in this session, and uploaded holds server URLs handed in
 * through initMap. deletePhoto takes an entry out of either list. On commit, the local files are
 * uploaded first and their URLs go ahead of the kept ones; only then is the save request sent.
 * Each camera or album call must be followed by its matching callback once the other app returns.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.customer.jobs.job.contract.DiaryEditContract;
import com.obdatix.customer.jobs.job.contract.PhotoFormView;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads the apply's diary to edit it again, tells whether the job has a sample, and saves the
 * diary: new photos are uploaded first, the ones already on the server are kept.
 */
public class DiaryEditPresenter extends BasePresenter<DiaryEditContract.View> implements DiaryEditContract.Presenter {

    private final ExperienceService service = HttpClient.create(ExperienceService.class);
    /**
     * URLs of photos already on the server. Only initMap fills it, and it replaces the whole list
     * each time.
     */
    private final List<String> uploaded = new ArrayList<>();
    /**
     * Absolute paths of new photo files. They are added in the PhotoFormView callback, before the
     * view is told about the file.
     */
    private final List<String> local = new ArrayList<>();
    private final PhotoForm photos;

    public DiaryEditPresenter(DiaryEditContract.View view) {
        super(view);
        photos = new PhotoForm(new PhotoFormView() {
            @Override
            public void addImageFile(File file) {
                // Recording the path here is what makes performCommit upload this file later.
                // deletePhoto must pass this same absolute path string to take it out again.
                local.add(file.getAbsolutePath());
                mView.addImageFile(file);
            }

            @Override
            public void hideProgress() {
                mView.hideProgress();
            }
        });
    }

    @Override
    public void fetchDetail(String partJobApplyId) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobApplyId", partJobApplyId);
        mView.showProgress();
        transform(service.getDiaryDetail(params))
                .compose(mView.<BaseResponse<VolunteerDetailResp>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<VolunteerDetailResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<VolunteerDetailResp> reply) {
                        mView.hideProgress();
                        mView.showDetail(reply.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void fetchTipsStatus(String partJobId) {
        // No progress indicator is shown for this request, and no error callback is overridden
        // beyond BaseObserver's own.
        transform(service.hasDiarySample(partJobId))
                .compose(mView.<BaseResponse<Boolean>>bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<Boolean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Boolean> reply) {
                        // Null data counts as false, so a missing answer passes false instead of
                        // failing on unboxing.
                        mView.showTips(Boolean.TRUE.equals(reply.getData()));
                    }
                });
    }

    @Override
    public void initMap(List<String> urls) {
        // Clearing first makes a repeat call replace the list rather than extend it, so no URL is
        // sent twice from two calls.
        uploaded.clear();
        uploaded.addAll(urls);
    }

    @Override
    public void performCommit(long partJobApplyId, String title, String content, String site, long startTime, long endTime) {
        mView.showProgress();
        // upload emits one string, the new URLs joined by commas, only after every file has been
        // sent. If any upload fails, saveDiary is never called and onError runs instead.
        transform(PhotoForm.upload(service, local).flatMap(urls -> {
            StringBuilder all = new StringBuilder(urls);
            for (String url : uploaded) {
                // The separator is added only once the builder holds something, so the result
                // never starts with a comma. New "a,b" with kept ["c"] gives "a,b,c". No new files
                // with kept ["c","d"] gives "c,d". Neither gives an empty string.
                all.append(all.length() == 0 ? "" : ",").append(url);
            }
            Map<String, String> params = new HashMap<>();
            params.put("partJobApplyId", String.valueOf(partJobApplyId));
            params.put("title", title);
            params.put("content", content);
            params.put("site", site);
            params.put("startTime", String.valueOf(startTime));
            params.put("endTime", String.valueOf(endTime));
            params.put("urls", all.toString());
            return service.saveDiary(params);
        }))
                .compose(mView.<BaseResponse<Object>>bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> reply) {
                        mView.hideProgress();
                        mView.showCommitSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideProgress();
                        super.onError(e);
                    }
                });
    }

    @Override
    public void deletePhoto(String path) {
        // Both lists are tried because the path may be a local file or a server URL. List.remove
        // drops only the first equal entry.
        local.remove(path);
        uploaded.remove(path);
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
        // The view's activity is the Context used both to open the picked content and to place the
        // copy.
        photos.takePhotoByLocalCallBack(mView.getViewActivity(), data);
    }
}
