/*
 * Abstract base screen for editing a user's resume. getUserResumeInfo fetches the resume into
 * userBean and calls the subclass's initData to draw it. A new avatar goes from camera or gallery
 * through cropping and a multipart upload, then to presenter.updateBaseInfo. The reply is merged
 * into userBean by showResumeBaseDataUpdate, which redraws and asks for the completeness
 * percentage that showPercentage puts in the title. imageFile and imagePath carry the picture from
 * capture to crop to upload, and mode decides whether results are cropped at all; a birthday popup
 * and a wrapping tag layout are also provided for subclasses.
 */
package com.obdatix.customer.me.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.disciplehttp.transformer.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.ImageUtil;
import com.obdatix.common.util.MeiqiaHelper;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.AgreementUtils;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.view.SelectDayPop;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.ResumeContract;
import com.obdatix.customer.me.presenter.UserResumePresenter;
import com.obdatix.customer.me.entity.CertificateBean;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserTagVos;
import com.obdatix.customer.me.service.ResumeService;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.dialog.simple.SimpleDialog;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Implements ResumeView so the presenter can report results back here; subclasses supply initData
 * to bind userBean to their own views.
 */
public abstract class UserResumeBaseActivity extends AbsBackActivity<ResumeContract.Presenter> implements View.OnClickListener, ResumeContract.ResumeView {

    public static final int REQUEST_CODE_112 = 112;
    // 跳转相机
    public static final int REQUEST_TAKE_PHOTO = 113;
    // 跳转相册
    public static final int REQUEST_CHOOSE_PHOTO = 114;
    public static final int REQUEST_CODE_115 = 115;
    public static final int REQUEST_CODE_116 = 116;
    public static final int REQUEST_CODE_117 = 117;
    public static final int REQUEST_CODE_118 = 118;
    public static final int REQUEST_CODE_120 = 120;
    public static final int REQUEST_EDIT_RESUME = 121;

    public static final int MODE_SINGLE = 1;
    public static final int REQUEST_CROP_IMAGE = 119;

    public static final String EXTRA_IMAGE_DEL_KEY = "extra_image_del_key";

    public static final int RESULT_NONE = 0;

    public static final int MODE_MULTI = 2;

    public Context context;
    public Handler handler;
    public UserBean userBean;
    protected List<String> selectedPaths;
    public List<PhotoBean> photoBeans;
    /**
     * Defaults to 0; with any value other than MODE_SINGLE, camera and gallery results are not
     * cropped, so no upload starts, and a granted camera permission does not open the camera.
     */
    public int mode;
    public int selectedIndex;
    /**
     * Set from imageFile once a photo is taken or an avatar file is prepared; uploadHeadImage
     * refuses to run while it is empty.
     */
    public String imagePath = "";
    public File imageFile;
    String imageUrl, name = "", sex, education, workYears, jobStatus;
    int profession = 0;
    String birthday = "";

    public String resumePercent;
    int openResume;
    boolean finishFlag;
    String qqContact = "";
    String wechatContact = "";
    /*日期选择*/
    public SelectDayPop dayPop;
    /**
     * Called by onDayPopConfirm without a null check, so it must be set through
     * setOnSetBirthdayListener before a date is confirmed.
     */
    BirthdayListener birthdayListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        // The presenter is built before super.onCreate, so it exists before the base activity's
        // creation runs; the new instance is not stored in this class.
        new UserResumePresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void updateList(PhotoBean photoBean) {

    }

    @Override
    public void removeView(View view, PhotoBean photoBean) {

    }

    @Override
    public void addImageFile(File file) {

    }

    public interface PhotoListListener {
        void onChanged(List<PhotoBean> photoBeanList);
    }

    /**
     * Replaces userBean with the server copy and redraws through initData; the DefaultTransformer
     * and the lifecycle binding are composed before map, so only the data part of the response
     * reaches onNext.
     */
    public void getUserResumeInfo() {
        ServiceFactory.create(ResumeService.class)
                .getUserResumeDetail()
                .compose(new DefaultTransformer<>(this))
                .compose(bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<UserBean>(this) {
                    @Override
                    public void onNext(UserBean bean) {
                        userBean = bean;
                        initData();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    public abstract void initData();

    /**
     * Takes the saved base fields from userBean, so that a save from a screen that edits only
     * some of them sends the others back as they are.
     */
    void loadBaseInfo() {
        imageUrl = userBean.headImg;
        name = StringUtil.getNonNUllString(userBean.name);
        education = userBean.sex != null ? userBean.sex.key : null;
        workYears = userBean.email;
        profession = userBean.profession;
        birthday = StringUtil.getNonNUllString(userBean.birthday);
        openResume = userBean.openResume;
        qqContact = StringUtil.getNonNUllString(userBean.qqContact);
        wechatContact = StringUtil.getNonNUllString(userBean.wechatContact);
    }

    /**
     * Offers taking a photo or choosing one; each item has its own listener object bound to this
     * activity.
     */
    public void change_head(View view) {
        SimpleDialog.with(this)
                .withItemTexts(getString(R.string.me_feedback_take_photo), getString(R.string.me_feedback_choose_photo))
                .withItemClicks(
                        new TakeHeadPhotoListener(this),
                        new ChoosePhotoListener(this)
                )
                .show();
    }



    @Override
    public void finish() {
        super.finish();
    }

    public void change_by_phone(View view) {
        // Runtime permissions exist only from API 23, so older devices open the camera directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Request code 104 is matched in onRequestPermissionsResult, which opens the
                // camera once the user grants access.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 104);
            } else {
                launchCamera();
            }
        } else {
            launchCamera();
        }
    }

    /**
     * 从相册中选择
     *
     * @param view
     */
    public void change_by_oldpwd(View view) {
        // Keeps the returned file, though a gallery result in MODE_SINGLE replaces it with a fresh
        // avatar.jpg before cropping.
        imageFile = ImageUtil.takePhotoByLocal(this, REQUEST_CHOOSE_PHOTO);
    }

    private void launchCamera() {
        // 拍照
        imageFile = ImageUtil.takePhoto(this, REQUEST_TAKE_PHOTO);
    }


    /**
     * Must run before onDayPopCancel or onDayPopConfirm, which both use dayPop without a null
     * check.
     */
    public void initDayPop() {
        dayPop = new SelectDayPop(context);
        dayPop.setClickListener(new DayPopConfirmListener(this), new DayPopCancelListener(this));
    }

    final void onDayPopCancel(View view) {
        dayPop.dismiss();
    }

    /**
     * Stores the picked date in birthday, so the next updateBaseInfo call sends it, and also
     * passes it to the listener for display.
     */
    final void onDayPopConfirm(View view) {
        birthday = dayPop.getDateString();
        birthdayListener.setBirthDay(birthday);
        dayPop.dismiss();
    }

    /**
     * 标签列表展示的
     *
     * @param list      data
     * @param labelType 1： 绿色标签样式
     * @return View
     */
    public View getChangeableView(List<?> list, int labelType) {
//        屏幕宽度 - 边距
        LinearLayout verticalLayout = new LinearLayout(context);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout lineLayout = new LinearLayout(context);
        // Space for one row is the screen width less 30dp of margins; for example, a 1080px screen
        // at density 3 gives 1080 - 90 = 990px.
        int lineLayoutTotalWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 30);
        int currIndex = 0;
        int sizeTotal = list.size();

        float itemWidth = 0f;
        float layoutWidth = 0f;
        for (Object entity : list) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.me_resume_user_tag_item, null);
            TextView labelTv = itemLayout.findViewById(R.id.label_text);
            if (labelType == 1) {
                labelTv.setBackgroundResource(R.drawable.me_label_item_green_bg);
                labelTv.setTextColor(getResources().getColor(R.color.green_v46));
            }
            if (entity instanceof UserTagVos) {
                String name = ((UserTagVos) entity).name;
                labelTv.setText(name);
                // Row width per tag is the measured text width plus the label's left and right
                // padding.
                itemWidth = AgreementUtils.GetAllTextViewWidth(labelTv) + labelTv.getPaddingLeft() + labelTv.getPaddingRight();
                float textWidth = labelTv.getScaleX();
                // Adds scaleX once for each gap between characters, then the label's left margin,
                // and the right margin on the next line.
                itemWidth = itemWidth + (name.length() - 1) * textWidth + ((LinearLayout.LayoutParams) labelTv.getLayoutParams()).leftMargin;
                itemWidth = itemWidth + ((LinearLayout.LayoutParams) labelTv.getLayoutParams()).rightMargin;
            }

            if (entity instanceof CertificateBean) {

                String name = ((CertificateBean) entity).name;
                labelTv.setText(name);
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
                itemWidth = AgreementUtils.GetAllTextViewWidth(labelTv) + labelTv.getPaddingLeft() + labelTv.getPaddingRight();
                float textWidth = labelTv.getScaleX();
                itemWidth = itemWidth + (name.length() - 1) * textWidth + ((LinearLayout.LayoutParams) labelTv.getLayoutParams()).leftMargin;
                itemWidth = itemWidth + ((LinearLayout.LayoutParams) labelTv.getLayoutParams()).rightMargin;
            }
            // layoutWidth is the running width of the current row, including the item just
            // measured.
            layoutWidth += itemWidth;
            // With 990px free and tags of 400, 400 and 300px, the first two fit (800px), while the
            // third brings the total to 1100px and opens a new row.
            if (lineLayoutTotalWidth >= layoutWidth) {
                lineLayout.addView(itemLayout);
            } else {
                // The full row is added to the vertical container before a new one starts, so rows
                // appear in list order.
                verticalLayout.addView(lineLayout);
                lineLayout = new LinearLayout(context);
                lineLayout.addView(itemLayout);
                // The new row's running width restarts at the width of the item that opened it.
                layoutWidth = itemWidth;
            }
            currIndex++;
            // The last row is added only after the last item, so an empty list returns an empty
            // vertical layout.
            if (sizeTotal == currIndex) {
                verticalLayout.addView(lineLayout);
            }
        }
        return verticalLayout;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 104:
                // 如果请求被取消，那么结果数组将是空的。
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (mode == MODE_SINGLE) {
                        launchCamera();
                    }
                } else {
                    Toast.makeText(context, R.string.take_photo_denied, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
//                    拍照
                    if (imageFile != null && imageFile.exists()) {
                        imagePath = imageFile.getAbsolutePath();
                    } else {
                        ToastUtil.showShortStr("文件不存在");
                        break;
                    }
                    if (mode == UserResumeBaseActivity.MODE_SINGLE) {
                        // Up to API 23 a plain file Uri is passed to the crop screen; newer
                        // versions need a content Uri from the FileProvider whose authority is the
                        // package name plus ".fileprovider", because file Uris may not be shared
                        // with other apps there.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                            ImageUtil.cropImage(this, Uri.fromFile(imageFile), imageFile, REQUEST_CROP_IMAGE);
                        } else {
                            ImageUtil.cropImage(this, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile), imageFile, REQUEST_CROP_IMAGE);

                        }
                    }


                    break;
                case REQUEST_CHOOSE_PHOTO:
                    if (mode == UserResumeBaseActivity.MODE_SINGLE) {
                        // The crop writes its output into this file, which replaces the one chosen
                        // earlier, and imagePath follows it so the upload reads the cropped image.
                        imageFile = ImageUtil.getImageFile(context, "avatar.jpg");
                        imagePath = imageFile.getAbsolutePath();
                        if (imageFile != null && imageFile.exists() && data != null) {
                            // The gallery item's Uri is cropped to 720 by 720 pixels.
                            ImageUtil.cropImage(this, data.getData(), imageFile, 720, 720, REQUEST_CROP_IMAGE);
                        }
                    }

                    break;
                case REQUEST_CROP_IMAGE:
//                    头像上传
                    uploadHeadImage();
                    break;
                case REQUEST_EDIT_RESUME:
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // When the edit screen asks to finish, this screen closes too and the rest
                        // of the result is skipped.
                        finishFlag = bundle.getBoolean("finish");
                        if (finishFlag) {
                            finish();
                            return;
                        }
                        // The edited resume and its percentage come back in the extras under
                        // "mUserBean" and "percent".
                        UserBean editBean = (UserBean) bundle.getSerializable("mUserBean");
                        resumePercent = bundle.getString("percent");
                        if (editBean != null) {
                            userBean = editBean;
                            initData();
                        }
                        if (!TextUtils.isEmpty(resumePercent)) {
                            setTitle("简历完善度" + resumePercent + "%");
                        }
                    }

                // The REQUEST_EDIT_RESUME case falls through to here, which only breaks.
                default:
                    break;

            }
        }
    }

    @Override
    public void showResumeBaseDataUpdate(UserBean userBean) {
        // A null reply is treated as a server failure and leaves userBean unchanged.
        if (userBean == null) {
            ToastUtil.showShortStr(getString(R.string.connect_server_fail_retry));
        } else {
            // Only fields the reply actually carries replace local ones, so an empty name or a
            // zero profession keeps the saved value.
            if (this.userBean != null) {
                if (!TextUtils.isEmpty(userBean.name)) {
                    this.userBean.name = userBean.name;
                }
                if (userBean.sex != null) {
                    this.userBean.sex = userBean.sex;
                }
                if (!TextUtils.isEmpty(userBean.birthday)) {
                    this.userBean.birthday = userBean.birthday;
                }
                if (userBean.profession != 0) {
                    this.userBean.profession = userBean.profession;
                }
                if (!TextUtils.isEmpty(userBean.headImg)) {
                    this.userBean.headImg = userBean.headImg;
                }
                // The contact fields are copied even when empty, so clearing them on the server
                // also clears them here.
                this.userBean.qqContact = userBean.qqContact;
                this.userBean.wechatContact = userBean.wechatContact;
                // openResume comes from this activity's field, the value just sent in
                // updateBaseInfo, not from the reply.
                this.userBean.openResume = openResume;
            }
            if (!TextUtils.isEmpty(userBean.headImg)) {
                SPUtil.setHeadImg(context, userBean.headImg);
            }
            // The head image is cached first and then this broadcast goes out, so the "me" page
            // can refresh; after that the screen is redrawn and the percentage requested.
            BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", null);
            initData();
            ((ResumeContract.Presenter) presenter).getPercentage();

        }
    }

    @Override
    public void showPercentage(SimpleInfoResp simpleinfoResp) {
        // With no reply, or an empty percentage, the title falls back to the plain "简历完善" text.
        if (simpleinfoResp == null) {
            setTitle("简历完善");
        } else {
            resumePercent = simpleinfoResp.getResumePerfection();
            if (!TextUtils.isEmpty(resumePercent)) {
                setTitle("简历完善度" + resumePercent + "%");
            } else {
                setTitle("简历完善");
            }
        }

    }

    @Override
    public void showSexFail(String msg) {
        // The negative button opens customer service chat, and the positive one only closes the
        // dialog.
        new QtsDialog.Builder(this)
                .withTitle("修改失败")
                .withContent(msg)
                .withPositive("我知道了")
                .withNegative("联系客服")
                .withOnNegativeClickListener(new QtsDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(@org.b.a.e View view, @org.b.a.e AlertDialog dialog) {
                        MeiqiaHelper.getInstance().toMeiqia(UserResumeBaseActivity.this);
                    }
                })
                .show();
    }

    @Override
    public void autoSave(boolean isAutoSave) {

    }

    /**
     * Reached after a crop finishes; a successful upload passes the new image URL to
     * updateBaseInfo.
     */
    private void uploadHeadImage() {
        if (StringUtil.isEmpty(imagePath)) {
            ToastUtil.showShortStr("获取图片失败");
            return;
        }
        // imageFile is sent as the multipart part "image" under its own file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
        MultipartBody.Part imageFilePart = MultipartBody.Part.createFormData("image", imageFile.getName(), requestBody);
        ServiceFactory.create(ResumeService.class)
                .requestUploadHealthImage(imageFilePart)
                .compose(new DefaultTransformer<Response<BaseResponse<PhotoBean>>, BaseResponse<PhotoBean>>(this) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        // The reply counts as an error whenever its success flag is false,
                        // whatever its code.
                        return !success;
                    }
                })
                .compose(bindToLifecycle())
                .doOnSubscribe(disposable -> showLoadingDialog())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<PhotoBean>(this) {
                    @Override
                    public void onNext(PhotoBean photoBean) {
                        // A reply without a large image URL is reported as a server failure and
                        // nothing is saved.
                        if (photoBean == null || TextUtils.isEmpty(photoBean.getImageMax())) {
                            ToastUtil.showShortStr(getString(R.string.connect_server_fail_retry));
                        } else {
                            imageUrl = photoBean.getImageMax();
                            // Sends every cached base field along with the new image URL, so
                            // loadBaseInfo should have filled them first; otherwise they go out
                            // with their initial values.
                            presenter.updateBaseInfo(imageUrl, name, sex, education, workYears, jobStatus, profession, birthday, openResume, qqContact, wechatContact);
                        }
                    }
                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Must be called before a date is confirmed in the popup.
     */
    public void setOnSetBirthdayListener(BirthdayListener birthdayListener) {
        this.birthdayListener = birthdayListener;
    }


    public interface BirthdayListener {
        void setBirthDay(String birthday);
    }


}
