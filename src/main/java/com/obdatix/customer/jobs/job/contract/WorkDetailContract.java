package com.obdatix.customer.jobs.job.contract;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.obdatix.customer.jobs.job.entity.DiaryItemResp;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.SignResultEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.base.mvp.BaseView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * The quality-job detail (View) and the volunteer-job detail (View2) with their presenter.
 */
public interface WorkDetailContract {

    /** What both detail pages show. */
    interface DetailView extends BaseView<Presenter> {
        void showToast(String message);

        void setCollection(boolean collected);

        void showRecommendJob(List<RecommendWorkEntity> jobs);

        void showNotice();

        void hideNoticePop();

        /** Sets the job info dialog's submit button text and whether it can be tapped. */
        void setDialogEnabled(String text, boolean enabled);

        void setDialogDismiss();

        /** Shows why the user may not sign up. */
        void showOnComplaint(String message);

        void setMultiJobItems(PartJobRecommend recommend);

        /** Opens the job info dialog for the sign-up held in the bundle. */
        void checkApplyStatus(Bundle bundle);

        BaseActivity getBaseActivity();
    }

    interface View extends DetailView {
        void showSharePic(Bitmap bitmap);

        void closeSharePopupWindow();
    }

    interface View2 extends DetailView {
        void showMainInfo(WorkDetailEntity detail);

        void showPhotos(WorkDetailEntity detail);

        void showDiaryList(List<DiaryItemResp> diaries);

        void showMoreDiaryList(List<DiaryItemResp> diaries);

        /** No further page of diaries. */
        void noMore();
    }

    interface Presenter extends LocationCheckContract.Presenter {
        /** Loads the jobs offered together with this one, then asks the view to open the dialog. */
        void getMultiJobItems(String partJobId, Bundle bundle);

        /** Shares the job's mini-program code (or its link) to the platform. */
        void getMiNiCodeUrl(String miniAppShare, String targetUrl, SignResultEntity signResult, SHARE_MEDIA platform);

        /** Adds the job to the user's favourites, or removes it. */
        void collect(WorkDetailEntity workDetail, long partJobId);

        /** Records the user's reminder for the page's flash job. */
        void jobFlashFocus();

        void fetchDiaryList(String partJobId);

        void fetchMoreDiaryList(String partJobId);

        /** Whether to show the diary reward notice above the sign-up button. */
        void fetchFloatState(String partJobId);

        void destroy();
    }
}
