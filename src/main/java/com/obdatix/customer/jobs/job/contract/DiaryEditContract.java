package com.obdatix.customer.jobs.job.contract;

import android.app.Activity;
import android.content.Intent;

import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

/**
 * Writing an apply's diary.
 */
public interface DiaryEditContract {

    interface View extends BaseView<Presenter>, PhotoFormView {
        void showDetail(VolunteerDetailResp resp);

        void showCommitSuccess();

        void showTips(boolean showTips);

        void showLocation(String location);
    }

    interface Presenter {
        void fetchDetail(String partJobApplyId);

        /** Whether the job has a sample diary to look at. */
        void fetchTipsStatus(String partJobId);

        /** The photos already on the server (their URLs), kept without a new upload. */
        void initMap(List<String> urls);

        void performCommit(long partJobApplyId, String title, String content, String site, long startTime, long endTime);

        void deletePhoto(String path);

        void takePhoto(Activity activity);

        void takePhotoCallBack();

        void takePhotoByLocal(Activity activity);

        void takePhotoByLocalCallBack(Intent data);
    }
}
