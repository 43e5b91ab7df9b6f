/*
 * Drives the resume screen: it loads the completion percentage, saves the base fields, and adds
 * and deletes resume photos through ResumeService. A photo comes either from the camera, whose
 * file is kept in photoFile until takePhotoCallBack uploads it, or from the album, whose content
 * is first copied into a new local file. The urls map is filled by initMap for photos already on
 * the server and by each successful upload, and deletePhoto reads it to name the server image.
 * Every request goes through DefaultTransformer, the view's lifecycle binding and a ToastObserver.
 */
package com.obdatix.customer.me.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.me.contract.ResumeContract;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.service.ResumeService;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.common.mvp.BasePresenter;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Saves the resume's base fields and its photos. Photos are shown under a path: their URL, or for
 * one added here its local file; the map keeps the URL of each path so that a delete names it.
 */
public class UserResumePresenter extends BasePresenter<ResumeContract.ResumeView> implements ResumeContract.Presenter {

    /** Request codes of the album and the camera. */
    public static final int REQUEST_ALBUM = 100;
    /**
     * takePhoto passes REQUEST_CAMERA to ImageUtil.takePhoto, and takePhotoByLocal starts the pick
     * with REQUEST_ALBUM.
     */
    public static final int REQUEST_CAMERA = 101;

    /** The server's code for a change of sex that it refuses. */
    public static final int SEX_LOCKED = 4070;

    private final ResumeService service = HttpClient.create(ResumeService.class);
    /**
     * The key is the path a photo is shown under, and the value is the server URL used for
     * deletes. For photos already on the server, key and value are the same.
     */
    private final Map<String, String> urls = new HashMap<>();
    /**
     * Set by takePhoto and read by takePhotoCallBack, so the camera must be started before its
     * result is handled.
     */
    private File photoFile;

    public UserResumePresenter(ResumeContract.ResumeView view) {
        super(view);
    }

    private Context context() {
        return mView.getViewActivity();
    }

    @Override
    public void getPercentage() {
        // No progress is shown for this request, unlike the save and upload requests.
        service.getResumePercentage()
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<SimpleInfoResp>>(context()) {
                    @Override
                    public void onNext(BaseResponse<SimpleInfoResp> response) {
                        mView.showPercentage(response.getData());
                    }
                });
    }

    @Override
    public void updateBaseInfo(String headImg, String name, String education, String sex, String email, String jobStatus,
                               int profession, String birthday, int openResume, String qqContact, String wechatContact) {
        // The plain save, which passes autoSave as false.
        updateBaseInfo(false, headImg, name, education, sex, email, jobStatus, profession, birthday, openResume, qqContact, wechatContact);
    }

    @Override
    public void updateBaseInfo(boolean autoSave, String headImg, String name, String education, String sex, String email,
                               String jobStatus, int profession, String birthday, int openResume, String qqContact,
                               String wechatContact) {
        Map<String, String> params = new HashMap<>();
        // Null fields are skipped by put. profession and openResume are ints and are therefore
        // always sent; for example, a profession of 0 goes out as "0".
        put(params, "headImg", headImg);
        put(params, "name", name);
        put(params, "education", education);
        put(params, "sex", sex);
        put(params, "email", email);
        put(params, "jobStatus", jobStatus);
        put(params, "profession", String.valueOf(profession));
        put(params, "birthday", birthday);
        put(params, "openResume", String.valueOf(openResume));
        put(params, "qqContact", qqContact);
        put(params, "wechatContact", wechatContact);
        // Progress is shown on subscribe and hidden in doFinally, which runs on success, on
        // failure or on disposal.
        service.updateBaseInfo(params)
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(d -> mView.showProgress())
                .doFinally(mView::hideProgress)
                .subscribe(new ToastObserver<BaseResponse<UserBean>>(context()) {
                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        // The flag reaches the view before the updated user, so the view already
                        // knows whether this save was automatic.
                        mView.autoSave(autoSave);
                        mView.showResumeBaseDataUpdate(response.getData());
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // A refused change of sex gets its own message on the view. Every other
                        // business error falls back to the observer's default handling.
                        if (e.getCode() == SEX_LOCKED) {
                            mView.showSexFail(e.getMessage());
                        } else {
                            super.onBusinessError(e);
                        }
                    }
                });
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Only null is skipped; an empty string is still sent.
        if (value != null) {
            params.put(key, value);
        }
    }

    @Override
    public void takePhoto(Activity activity) {
        // Keeps the file that ImageUtil.takePhoto returns, which takePhotoCallBack uploads later.
        photoFile = ImageUtil.takePhoto(activity, REQUEST_CAMERA);
    }

    @Override
    public void takePhotoByLocal(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    public void takePhotoCallBack() {
        // Null when takePhoto was not called first. A file that does not exist is not uploaded
        // either.
        if (photoFile == null || !photoFile.exists()) {
            ToastUtil.showShortStr("文件不存在");
            return;
        }
        upload(photoFile);
    }

    @Override
    public void takePhotoByLocalCallBack(Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            ToastUtil.showShortStr("获取图片失败");
            return;
        }
        // The upload reads a File, not a content URI, so the picked image is copied here first.
        // The time in the name gives each pick its own file, so an earlier copy is not
        // overwritten.
        File file = ImageUtil.getImageFile(context(), "resume_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams, whether the copy succeeds or throws.
        try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in chunks of 8,192 bytes until read returns -1.
            while (in != null && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy returns here, so nothing is uploaded.
            ToastUtil.showShortStr("获取图片失败");
            return;
        }
        upload(file);
    }

    private void upload(File file) {
        // Sent as the multipart part "image", carrying the file's own name.
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        service.addResumeImage(MultipartBody.Part.createFormData("image", file.getName(), body))
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(d -> mView.showProgress())
                .doFinally(mView::hideProgress)
                .subscribe(new ToastObserver<BaseResponse<PhotoBean>>(context()) {
                    @Override
                    public void onNext(BaseResponse<PhotoBean> response) {
                        // The local path becomes the photo's key. It is shown on screen and mapped
                        // to the server's large-image URL so that a later delete can name the
                        // server image.
                        String path = file.getAbsolutePath();
                        urls.put(path, response.getData().getImageMax());
                        mView.updateList(new PhotoBean(path));
                        mView.addImageFile(file);
                    }
                });
    }

    @Override
    public void initMap(List<String> paths) {
        // A photo already on the server is shown under its own URL, so each path maps to itself.
        for (String path : paths) {
            urls.put(path, path);
        }
    }

    public void deletePhoto(View view, PhotoBean photoBean) {
        // Looks up the server URL for the shown path. A path that is not in the map is sent as it
        // is.
        String url = urls.get(photoBean.getImageMax());
        Map<String, String> params = new HashMap<>();
        params.put("imageUrl", url == null ? photoBean.getImageMax() : url);
        service.deleteResumeImage(params)
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(context()) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // The entry is removed only after the server confirms the delete, so a
                        // failed delete keeps the mapping for another try.
                        urls.remove(photoBean.getImageMax());
                        mView.removeView(view, photoBean);
                    }
                });
    }
}
