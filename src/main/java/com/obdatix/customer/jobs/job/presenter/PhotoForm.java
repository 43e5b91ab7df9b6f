/*
 * Keeps the photo-taking state of a form screen and turns local files into uploaded URLs. A camera
 * capture takes two steps: takePhoto starts the camera app and remembers the target file, and
 * takePhotoCallBack later checks that file. An album pick copies the returned content into a new
 * local file. Both callbacks hide progress and report a usable file through PhotoFormView. upload
 * is static and uses none of this state.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.job.contract.PhotoFormView;
import com.obdatix.customer.jobs.job.service.ExperienceService;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The photos of a form: taken by the camera app (request 101) or picked in an album app (100),
 * each coming back as that app's result; uploaded on submit.
 */
class PhotoForm {

    static final int REQUEST_ALBUM = 100;
    static final int REQUEST_CAMERA = 101;

    private final PhotoFormView view;
    /**
     * Target file of the last camera request. It is kept until the next takePhoto replaces it, so
     * the callback reads whatever it holds at that moment.
     */
    private File cameraFile;

    PhotoForm(PhotoFormView view) {
        this.view = view;
    }

    void takePhoto(Activity activity) {
        cameraFile = ImageUtil.takePhoto(activity, REQUEST_CAMERA);
    }

    void takePhotoCallBack() {
        // Progress is hidden before any check, so a capture that produced nothing also clears it.
        view.hideProgress();
        // A null or zero-byte file means the camera wrote nothing, and nothing is added.
        if (cameraFile != null && cameraFile.length() > 0) {
            view.addImageFile(cameraFile);
        }
    }

    void takePhotoByLocal(Activity activity) {
        ImageUtil.takePhotoByLocal(activity, REQUEST_ALBUM);
    }

    /** Copies the picked picture into the app's pictures and adds it. */
    void takePhotoByLocalCallBack(Context context, Intent data) {
        view.hideProgress();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return;
        }
        // A millisecond timestamp gives each pick its own file name, so picks do not overwrite one
        // another.
        File file = ImageUtil.getImageFile(context, "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream. It does not return 0 for a non-empty
            // buffer, so the loop copies every byte.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            view.addImageFile(file);
        } catch (IOException | NullPointerException e) {
            ToastUtil.showShortStr("图片读取失败");
        }
    }

    /** Uploads the photos one by one; their URLs joined by commas ("" for none). */
    static Observable<String> upload(ExperienceService service, List<String> paths) {
        // concatMap sends each file only after the previous reply, so the joined URLs keep the
        // order of paths: [a, b] uploading to u1 and u2 gives "u1,u2". reduce emits once, when all
        // uploads are done. An empty list emits "" at once.
        return Observable.fromIterable(paths)
                .concatMap(path -> {
                    File file = new File(path);
                    // The whole file goes out under the form field "image", with its own file
                    // name.
                    RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                    return service.uploadImage(MultipartBody.Part.createFormData("image", file.getName(), body));
                })
                .map(PhotoForm::checked)
                .reduce("", (joined, url) -> joined.isEmpty() ? url : joined + "," + url)
                .toObservable();
    }

    /**
     * A reply whose success flag is not TRUE, including null, becomes a BusinessException with the
     * reply's code and message. That ends the upload stream, so no later file is sent.
     */
    private static String checked(BaseResponse<String> reply) {
        if (!Boolean.TRUE.equals(reply.getSuccess())) {
            throw new com.obdatix.disciplehttp.exception.BusinessException(reply.getCode(), reply.getMsg());
        }
        return reply.getData();
    }
}
