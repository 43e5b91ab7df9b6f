package com.obdatix.customer.me.contract;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.lib.base.mvp.BaseView;

import java.io.File;
import java.util.List;

/**
 * The resume steps: saving the base fields, the completeness, and the resume's photos.
 */
public interface ResumeContract {

    interface Presenter {
        void getPercentage();

        /** Saves the base fields; null ones are left as they are. */
        void updateBaseInfo(String headImg, String name, String education, String sex, String email, String jobStatus,
                            int profession, String birthday, int openResume, String qqContact, String wechatContact);

        /** As above; autoSave tells the view that the save was started by leaving the step. */
        void updateBaseInfo(boolean autoSave, String headImg, String name, String education, String sex, String email,
                            String jobStatus, int profession, String birthday, int openResume, String qqContact,
                            String wechatContact);

        /** Opens the camera; its result comes back to the view under UserResumePresenter.REQUEST_CAMERA. */
        void takePhoto(Activity activity);

        /** Opens the album; its result comes back under UserResumePresenter.REQUEST_ALBUM. */
        void takePhotoByLocal(Activity activity);

        /** Uploads the photo the camera took. */
        void takePhotoCallBack();

        /** Uploads the picture picked in the album. */
        void takePhotoByLocalCallBack(Intent data);

        /** The paths of the photos shown at the start, which are their URLs. */
        void initMap(List<String> paths);
    }

    interface ResumeView extends BaseView<Presenter> {
        void showResumeBaseDataUpdate(UserBean userBean);

        void showPercentage(SimpleInfoResp simpleInfoResp);

        /** The server refused the change of sex. */
        void showSexFail(String msg);

        void autoSave(boolean isAutoSave);

        /** A photo was added: its local file, to show. */
        void addImageFile(File file);

        /** A photo was added: its entry, by the path it is shown under. */
        void updateList(PhotoBean photoBean);

        /** A photo was deleted: its view and entry. */
        void removeView(View view, PhotoBean photoBean);
    }
}
