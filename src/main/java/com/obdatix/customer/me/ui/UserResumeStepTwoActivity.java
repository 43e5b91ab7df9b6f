/*
 * Shows the second resume step: the self-introduction, personal tags, a photo album and the credit
 * score (zmScore), using the inherited userBean and photoBeans. Startup uses the same extras logic
 * as step three. initData then fills each section and records in four has* flags whether that
 * section has content. The introduction and tags are edited in other activities for result (116
 * and 115) and patched into userBean on return. Photos go through the presenter for album picks
 * (100), camera shots (101) and deletion, and it reports back through addImageFile, updateList and
 * removeView. The next button is enabled once any section has content, and it opens step three.
 */
package com.obdatix.customer.me.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatix.common.component.SelectPhotoLayout;
import com.obdatix.common.entity.PhotoBean;
import com.obdatix.common.util.ActivityLauncher;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.UrlConstants;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.ResumeContract;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserTagVos;
import com.obdatix.customer.me.presenter.UserResumePresenter;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.dialog.list.ListItemDialog;
import com.obdatix.mobile.qtsui.image.viewer.ImageViewer;
import com.qtshe.mobile.config.AppConfig;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 个人标签与个人介绍
 */
public class UserResumeStepTwoActivity extends UserResumeBaseActivity {


    private TextView introductionScoreView, zmScoreView, tagsPlaceholderView, introPlaceholderView, introduceView, aliCreditView;
    private RelativeLayout introduceLayout, tagsLayout;
    private LinearLayout tagLayout, aliCreditLayout;
    private SelectPhotoLayout photoLayout;
    private Button nextButton;

    /**
     * There is one content flag per section; updateNextButton enables next when at least one of
     * them is true.
     */
    private boolean hasIntroduction, hasTags, hasImages, hasZmScore;

    @Override
    protected int getLayoutId() {
        return R.layout.me_resume_step_two_activity;
    }

    @Override
    protected void initView() {
        setToolbarLineVisible(false);
        introductionScoreView = (TextView) findViewById(R.id.tv_introductionScore);
        zmScoreView = (TextView) findViewById(R.id.tv_zmScore);

        tagsLayout = (RelativeLayout) findViewById(R.id.rl_resume_tags);
        introduceLayout = (RelativeLayout) findViewById(R.id.rl_resume_introduce);

        introPlaceholderView = (TextView) findViewById(R.id.tv_one_sub);
        tagsPlaceholderView = (TextView) findViewById(R.id.tv_two_sub);

        introduceView = (TextView) findViewById(R.id.tv_resume_introduce);
        tagLayout = (LinearLayout) findViewById(R.id.ll_resume_tag);
        aliCreditLayout = (LinearLayout) findViewById(R.id.ll_resume_ali_credit);
        aliCreditView = (TextView) findViewById(R.id.tv_ali_credit);
        nextButton = (Button) findViewById(R.id.btn_next);
        photoLayout = (SelectPhotoLayout) findViewById(R.id.laySelectPhoto);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        introduceLayout.setOnClickListener(this);
        tagsLayout.setOnClickListener(this);
        aliCreditLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // If percent is missing, getPercentage is called. If userBean is missing, a loading dialog
        // is shown and the resume is reloaded with a second getPercentage. With no extras, only
        // the reload runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userBean = (UserBean) bundle.getSerializable("userbean");
            resumePercent = bundle.getString("percent");
            if (TextUtils.isEmpty(resumePercent)) {
                presenter.getPercentage();
            } else {
                setTitle("简历完善度" + resumePercent + "%");
            }
            if (userBean == null) {
                showLoadingDialog();
                getUserResumeInfo();
                presenter.getPercentage();
            } else {
                initData();
            }
        } else {
            getUserResumeInfo();
        }

        // SelectPhotoLayout callbacks; capture and deletion are delegated to the presenter, which
        // answers through updateList, addImageFile and removeView.
        photoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnSelectPhotoListener() {

            /***
             * 打开相册
             *
             * @param v
             */
            void openLocalAlbum(View v) {
                ((ResumeContract.Presenter) presenter)
                        .takePhotoByLocal(UserResumeStepTwoActivity.this);
            }

            /***
             * 打开camera拍照
             *
             * @param v
             */
            void openCamera(View v) {

                // From Android 6.0 the camera permission is checked at runtime. If it is missing,
                // request 104 is sent and the photo is taken later in onRequestPermissionsResult.
                // Older versions grant it at install, so the photo is taken directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(UserResumeStepTwoActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 104);
                    } else {
                        ((ResumeContract.Presenter) presenter)
                                .takePhoto(UserResumeStepTwoActivity.this);
                    }
                } else {
                    ((ResumeContract.Presenter) presenter)
                            .takePhoto(UserResumeStepTwoActivity.this);
                }
            }

            // Deletion needs the PhotoBean whose getImageMax equals imagePath. The loop keeps the
            // last match, so with two entries for the same path the later one is deleted. An empty
            // path or no match shows "删除失败". The method returns true in every case, including when
            // presenter is not a UserResumePresenter.
            @Override
            public boolean onPhotoDelete(View view, String imagePath) {
                if (presenter instanceof UserResumePresenter) {
                    if (TextUtils.isEmpty(imagePath)) {

                        ToastUtil.showShortStr("删除失败");
                    } else {
                        PhotoBean photoBean = null;
                        for (int i = 0; i < photoBeans.size(); i++) {
                            PhotoBean temp = photoBeans.get(i).getImageMax()
                                    .equals(imagePath) ? photoBeans.get(i) : null;
                            photoBean = temp == null ? photoBean : temp;
                        }
                        if (photoBean == null) {

                            ToastUtil.showShortStr("删除失败");
                        } else {
                            ((UserResumePresenter) presenter).deletePhoto(view,
                                    photoBean);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onCameraSelect() {

                // Only the first two items get click handlers (camera, album); "取消" has none.
                ListItemDialog.with(UserResumeStepTwoActivity.this).withItemTexts("拍照", "我的相册", "取消")
                        .withItemClicks(v -> openCamera(v), v -> openLocalAlbum(v)).show();
            }

            @Override
            public void onPhotoClick(ImageView iv, final List<String> paths, int position) {

                // The cast requires the layout to hand over an ArrayList.
                ImageViewer.with(UserResumeStepTwoActivity.this)
                        .images((ArrayList<String>) paths).index(position).isShowSave(false).show(iv);
            }
        });

        StatisticsUtil.simpleStatisticsAction(context, "P1000002");
    }

    @Override
    public void initData() {
        // userBean is read here without a null check.
        if (userBean.taskScore != null) {
            introductionScoreView.setText(userBean.taskScore.introductionScore);
            zmScoreView.setText(userBean.taskScore.zmScore);
        }

        showIntroduction(userBean.introduction);

        // The tag container is cleared before the rebuilt view is added, so repeated calls don't
        // stack copies.
        if (userBean.userTags != null && userBean.userTags.size() > 0) {
            tagsPlaceholderView.setVisibility(View.GONE);
            tagLayout.removeAllViews();
            tagLayout.addView(getChangeableView(userBean.userTags, 0));
            tagLayout.setVisibility(View.VISIBLE);
            hasTags = true;
        } else {
            tagsPlaceholderView.setVisibility(View.VISIBLE);
            tagLayout.setVisibility(View.GONE);
            hasTags = false;
        }

        setImages(userBean.userImages);

        // Only a positive zmScore counts. At 0 or below, the label keeps its text and the flag is
        // cleared.
        if (userBean.zmScore > 0) {
            aliCreditView.setText(String.valueOf(userBean.zmScore));
            hasZmScore = true;
        } else {
            hasZmScore = false;
        }
        // This call comes last, so the button reflects all four flags. showIntroduction calls it
        // earlier, while the tag, image and score flags still hold their old values.
        updateNextButton();
    }

    /**
     * Presenter callback after a photo is taken or picked: the file goes straight into the layout
     * and counts as image content.
     */
    @Override
    public void addImageFile(File file) {

        photoLayout.addFile(file);
        hasImages = true;
        updateNextButton();
    }

    @Override
    public void updateList(PhotoBean photoBean) {
        // Keeps photoBeans matching the uploaded photos so that onPhotoDelete can find them by
        // path.
        photoBeans.add(photoBean);
    }

    @Override
    public void removeView(View view, PhotoBean photoBean) {
        // Removes only the first entry with the same getImageMax, then removes its view. hasImages
        // and the next button are not recomputed here.
        for (int i = 0; i < photoBeans.size(); i++) {
            if (photoBeans.get(i).getImageMax().equals(photoBean.getImageMax())) {
                photoBeans.remove(i);
                break;
            }
        }
        photoLayout.deletePhotoView(view, photoBean.getImageMax());
    }

    private void setImages(List<PhotoBean> photoBeans) {
        // A null list becomes an empty one, so later loops never see null. Photo views are added
        // only while the layout's data is non-null and empty, which stops a second initData after
        // a reload from adding the same photos again. For example, 3 beans with an empty layout
        // give 3 paths to initMap and 3 addLocalPath calls.
        this.photoBeans = photoBeans == null ? new ArrayList<>() : photoBeans;
        hasImages = this.photoBeans != null && this.photoBeans.size() > 0;
        if (photoLayout.getData() != null && photoLayout.getData().size() == 0) {
            final List<String> temp = new ArrayList<>();
            for (PhotoBean photoBean : this.photoBeans) {
                temp.add(photoBean.getImageMax());
            }
            ((ResumeContract.Presenter) presenter).initMap(temp);

            // Add the photo views once the main thread is idle
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    Iterator<String> iterator = temp.iterator();
                    while (iterator.hasNext()) {
                        String uri = iterator.next();
                        photoLayout.addLocalPath(uri);
                    }
                    // Returning false removes this handler after its first run, so the paths are
                    // added only once.
                    return false;
                }
            });
        }
    }


    /**
     * Null or empty text shows the placeholder instead; the flag and the next button are updated
     * either way.
     */
    private void showIntroduction(String introduction) {
        if (!TextUtils.isEmpty(introduction)) {
            introPlaceholderView.setVisibility(View.GONE);
            introduceView.setVisibility(View.VISIBLE);
            introduceView.setText(introduction);
            hasIntroduction = true;
        } else {
            introPlaceholderView.setVisibility(View.VISIBLE);
            introduceView.setVisibility(View.GONE);
            hasIntroduction = false;
        }
        updateNextButton();
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        Bundle bundle;
        int id = v.getId();
        if (id == R.id.rl_resume_introduce) {
            bundle = new Bundle();
            // The editor gets the current text under EditDesActivity.DESC_KEY, and case 116 reads
            // the answer back under the same key.
            bundle.putString(EditDesActivity.DESC_KEY, userBean.introduction);
            ActivityLauncher.startActivityForResult(context, EditDesActivity.class, bundle, 116);
        } else if (id == R.id.rl_resume_tags) {
            // The label screen opens with no extras; its answer comes back as "userTags" in case
            // 115.
            ActivityLauncher.startActivityForResult(context, LabelActivity.class, 115);
        } else if (id == R.id.ll_resume_ali_credit) {
            bundle = new Bundle();
            bundle.putString("title", "芝麻信用");
            // The page URL is the "AuthCredit" config value, falling back to
            // UrlConstants.ZHIMA_URL, with the token from DBUtil appended directly to its end.
            bundle.putString("prdUrl", AppConfig.getValue("AuthCredit", UrlConstants.ZHIMA_URL) + DBUtil.getToken(context));
            bundle.putString("from", "homeme_qtbao");
            RouteBuilder.newInstance("/common/baseweb").withBundle(bundle).navigation(this);
        } else if (id == R.id.btn_next) {
            bundle = new Bundle();
            // Hands the current userBean and percent on to step three, so that it can fill itself
            // without a reload.
            bundle.putSerializable("userbean", userBean);
            bundle.putString("percent", resumePercent);
            ActivityLauncher.startActivityForResult(context, UserResumeStepThreeActivity.class, bundle, 121);
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("mUserBean", userBean);
        intent.putExtra("percent", resumePercent);
        intent.putExtra("finish", finishFlag);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 104 is the camera request from openCamera. A grant takes the photo now; a denial or
            // an empty result shows a long toast. Other codes go to the base class.
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.takePhoto(this);
                } else {
                    Toast.makeText(context, R.string.take_photo_denied,
                            Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK result, such as a cancelled camera, hides the progress indicator and returns
        // before super, so the base class only sees successful results.
        if (resultCode != RESULT_OK) {
            hideProgress();
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle;
        switch (requestCode) {
            // 100 and 101 are the album and camera returns, handed to the presenter's matching
            // callbacks.
            case 100:
                presenter.takePhotoByLocalCallBack(data);
                break;
            case 101:
                presenter.takePhotoCallBack();
                break;
            // 115 keeps only UserTagVos items from "userTags", and a non-empty result redraws the
            // tags. A missing or empty list resets the section and stores null. If the list has
            // items but none are UserTagVos, only hasTags is cleared and an empty list is stored.
            case 115:
                bundle = data.getExtras();
                if (bundle != null) {
                    ArrayList list = (ArrayList) bundle.getSerializable("userTags");
                    if (list != null && list.size() > 0) {
                        ArrayList<UserTagVos> temp = new ArrayList<>();
                        for (Object object : list) {
                            if (object instanceof UserTagVos) {
                                temp.add((UserTagVos) object);
                            }
                        }
                        if (!CollectionUtil.isEmpty(temp)) {
                            tagsPlaceholderView.setVisibility(View.GONE);
                            tagLayout.removeAllViews();
                            tagLayout.addView(getChangeableView(temp, 0));
                            tagLayout.setVisibility(View.VISIBLE);
                            hasTags = true;
                        } else {
                            hasTags = false;
                        }
                        userBean.userTags = temp;
                    } else {
                        tagsPlaceholderView.setVisibility(View.VISIBLE);
                        tagLayout.removeAllViews();
                        tagLayout.setVisibility(View.GONE);
                        userBean.userTags = null;
                        hasTags = false;
                    }
                    updateNextButton();
                    presenter.getPercentage();
                }
                break;
            case 116:
                bundle = data.getExtras();
                if (bundle != null) {
                    // A missing key gives "", which showIntroduction treats as no introduction.
                    String introduction = bundle.getString(EditDesActivity.DESC_KEY, "");
                    showIntroduction(introduction);
                    userBean.introduction = introduction;
                    presenter.getPercentage();
                }
                break;
            // Other codes, including 121 from step three, get nothing here beyond the super call.
            default:
                break;
        }
    }

    private void updateNextButton() {
        // For example, with no introduction, no tags, no photos and zmScore 0 the button is
        // disabled; any one of them present enables it.
        if (hasIntroduction || hasTags || hasImages || hasZmScore) {
            nextButton.setClickable(true);
            nextButton.setEnabled(true);

        } else {
            nextButton.setClickable(false);
            nextButton.setEnabled(false);
        }
    }

}
