/*
 * Collects a work evaluation for one job (a star score, a comment and optional photos) and passes
 * it to the presenter for submission. initView reads the job and company extras and closes the
 * screen if they are missing or jobId is 0. It then wires the views: the rating bar updates score
 * and its caption, and the photo layout's camera tile opens a chooser for camera or album. Camera
 * permission results (request 104) and camera or album results (101, 100) are forwarded to the
 * presenter, which adds files back through addImageFile. A successful submission sets RESULT_OK,
 * sends two refresh broadcasts and finishes.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.SelectPhotoLayout;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.WorkEvalContract;
import com.obdatix.customer.jobs.job.component.FlexibleRatingBar;
import com.obdatix.customer.jobs.job.presenter.WorkEvalHelper;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.dialog.simple.SimpleDialog;
import com.obdatix.mobile.qtsui.image.viewer.ImageViewer;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作评价
 */
@Route(path = "/jobs/work_eval")
public class WorkEvalActivity extends AbsBackActivity<WorkEvalContract.WorkEvalPresenter> implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, WorkEvalContract.WorkEvalView {
    /**
     * 工作id
     */
    private long jobId;

    /**
     * 头像
     */
    private String logo;
    /**
     * 标题
     */
    private String title;
    /**
     * 价格
     */
    private String salary;
    /**
     * 兼职信息id
     */
    private long partJobId;

    /**
     * 头像
     */
    private ImageView headLogo;
    /**
     * 名称
     */
    private TextView companyName;
    /**
     * 薪资
     */
    private TextView salaryView;
    /**
     * 精选企业模板
     */
    private TextView tipsView;
    /**
     * 企业id
     */
    private String companyId;
    /**
     * 用户输入的评价信息
     */
    private EditText commitEditText;
    /**
     * 提交
     */
    private Button submitButton;
    /**
     * 评分
     */
    private FlexibleRatingBar ratingBar;

    /**
     * 照片
     */
    private SelectPhotoLayout photoLayout;
    /**
     * 分数介绍
     */
    private TextView starDesView;
    /**
     * 公司
     */
    private View companyLayout;
    /**
     * 提交评价是否奖励青豆
     */
    private boolean isHaveBean;

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_work_eval_new;
    }

    /**
     * 分数
     */
    private int score = 5;

    @Override
    protected void initView() {
        // Every early return below happens before any view is looked up, so none of the later view
        // fields are assigned on those paths.
        setTitle("评价");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            jobId = bundle.getLong("jobId", 0);
            logo = bundle.getString("logo", "");
            title = bundle.getString("title", "");
            salary = bundle.getString("salary", "");
            partJobId = bundle.getLong("partJobId", 0);
            companyId = bundle.getString("companyId");
            isHaveBean = bundle.getBoolean("isHaveBean");
            // getLong falls back to 0 when the extra is absent, so 0 is treated as "no job given"
            // rather than as a real id.
            if (0 == jobId) {
                ToastUtil.showShortStr(getString(R.string.parameter_error));
                finish();
                return;
            }
        } else {
            finish();
            return;
        }

        // The helper is built with this view before any presenter call in this method; the
        // instance is not kept in a field here.
        new WorkEvalHelper(this);

        companyLayout = findViewById(R.id.company_layout);
        headLogo = (ImageView) findViewById(R.id.head_logo);
        companyName = (TextView) findViewById(R.id.company_name);
        salaryView = (TextView) findViewById(R.id.salary);
        tipsView = (TextView) findViewById(R.id.tips);
        commitEditText = (EditText) findViewById(R.id.et_commit);
        submitButton = (Button) findViewById(R.id.bt_summit);
        ratingBar = (FlexibleRatingBar) findViewById(R.id.sum_star);
        photoLayout = (SelectPhotoLayout) findViewById(R.id.select_photo);
        starDesView = (TextView) findViewById(R.id.tv_star_des);

        ratingBar.setOnRatingBarChangeListener(this);

        submitButton.setOnClickListener(this);
        // The bean extra only changes the button label; the reward amount shown is fixed text.
        submitButton.setText(isHaveBean?"提交评价（+5青豆）":"提交评价");

        if (!TextUtils.isEmpty(logo)) {
            ImageLoaderHolder.getLoader().displayCircleImage(headLogo, logo);
        }

        companyName.setText(title);
        if (!TextUtils.isEmpty(salary)) {
            salaryView.setText(salary);
        }

        // Tapping the company header opens the job detail page keyed by partJobId, not jobId.
        companyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTrackAgent.onClick(v);
                RouteBuilder
                        .newInstance("/jobs/workdetail")
                        .withLong("partJobId", partJobId)
                        .navigation(v.getContext());
            }
        });
        photoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnSelectPhotoListener() {
            @Override
            public void onPhotoDelete(String photoPath) {
                presenter.deletePhoto(photoPath);
            }

            @Override
            public void onCameraSelect() {
                showPhotoChooser();
            }

            @Override
            public void onPhotoClick(ImageView photoView, List<String> photos, int position) {
                // The viewer starts at the tapped position and has saving turned off.
                ImageViewer.with(WorkEvalActivity.this).images((ArrayList<String>) photos).index(position)
                        .isShowSave(false).show(photoView);
            }
        });


        // Builds an orange, underlined "模板参考" link and appends it after the eval_tips string; each
        // span covers the whole link text.
        SpannableString span2 = new SpannableString("模板参考");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ClickTrackAgent.onClick(widget);
                // With no companyId the link does nothing.
                if (!TextUtils.isEmpty(companyId))
                    RouteBuilder
                            .newInstance("/jobs/eval_list")
                            .withString("companyId", companyId)
                            .navigation();
            }
        };
        span2.setSpan(clickableSpan, 0, span2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span2.setSpan(new UnderlineSpan(), 0, span2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        span2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_ff8000)), 0, span2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        SpannableStringBuilder strb = new SpannableStringBuilder();
        strb.append(getString(R.string.eval_tips)).append(span2);
        tipsView.setText(strb);
        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        // The presenter's answer arrives in showGoodModel, which shows or hides tipsView.
        presenter.isGoodModel(companyId);
    }


    @Override
    public void addImageFile(File file) {
        photoLayout.addFile(file);
    }

    /**
     * 星级改变事件
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        // Reports every rating change for tracking, including changes from other rating bars.
        ClickTrackAgent.onRatingChanged(this, ratingBar, v, b);
        if (ratingBar == this.ratingBar) {
            // The float is truncated, so 4.5 gives score 4; any value outside 1 to 5, such as 0,
            // clears the caption while score keeps that value.
            score = (int) v;
            switch (score) {
                case 1:
                    starDesView.setText("非常不满意，各方面都很差");
                    break;
                case 2:
                    starDesView.setText("不满意，比较差");
                    break;
                case 3:
                    starDesView.setText("一般，还需改善");
                    break;
                case 4:
                    starDesView.setText("比较满意，仍可改善");
                    break;
                case 5:
                    starDesView.setText(getString(R.string.eval_perfect));
                    break;
                default:
                    starDesView.setText("");
                    break;
            }
        }
    }

    @Override
    public void submitWorkEvalResult() {
        // Runs after a successful submit: it sets the result and sends broadcasts to refresh the
        // sign-up and "me" screens before closing.
        ToastUtil.showShortStr(getString(R.string.eval_success));
        setResult(RESULT_OK);
        BroadcastUtil.sendBroad(this, "UPDATE_SIGN_FRAGMENT_DATA",null);
        Bundle bundle = new Bundle();
        bundle.putBoolean("refreshNum",true);
        BroadcastUtil.sendBroad(WorkEvalActivity.this, "UPDATE_ME_FRAGMENT_DATA",bundle);
        finish();
    }

    @Override
    public void showGoodModel(boolean isGoodModel) {
        tipsView.setVisibility(isGoodModel?View.VISIBLE:View.GONE);
    }

    @Override
    public void onClick(View view) {
        ClickTrackAgent.onClick(view);
        if (view == submitButton) {
            submitEvaluation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 104 is the code used by the camera permission request in onTakePhotoClick.
            case 104: {
                // An empty grantResults array, as when the request is interrupted, is handled like
                // a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.takePhoto(this);
                } else {
                    Toast.makeText(this, R.string.take_photo_denied, Toast.LENGTH_LONG).show();
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation; only the positive button reaches the normal back
        // behaviour, and the negative one leaves the screen open.
        new QtsDialog.Builder(this)
                .withTitle("提示")
                .withContent("确认取消评价吗？")
                .withNegative("继续发布")
                .withPositive("确认取消")
                .withOnPositiveClickListener((view, dialog) -> {
                    super.onBackPressed();
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result hides the progress indicator and skips both photo
        // callbacks.
        if (resultCode != RESULT_OK) {
            hideProgress();
            return;
        }
        // 101: 拍照返回，100: 相册选择返回
        if (requestCode == 101) {
            presenter.takePhotoCallBack();
        } else if (requestCode == 100) {
            // Only the album path passes the result Intent, which carries the picked image; the
            // camera path gets none.
            presenter.takePhotoByLocalCallBack(data);
        }
    }

    /**
     * 提交评价
     */
    private void submitEvaluation() {
        String strComment = commitEditText.getText().toString();
        // Text is taken as typed with no trimming, so the emptiness check and the length check
        // both see surrounding spaces.
        if (StringUtil.isEmpty(strComment)) {
            ToastUtil.showShortStr(getString(R.string.choose_or_fill));
            return;
        } else if (strComment.length() < 10) {
            ToastUtil.showShortStr(getString(R.string.eval_content_10_char));
            return;
        }
        // jobId and score go as strings, for example 4 stars becomes "4", along with the photo
        // paths held by the layout.
        presenter.submitWorkEval(WorkEvalActivity.this, jobId + "", String.valueOf(score), strComment, photoLayout.getData());
    }

    final void onTakePhotoClick(View view) {
        // Below Android M the camera permission is granted at install, so the runtime check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // The outcome comes back in onRequestPermissionsResult under code 104.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 104);
            } else {
                presenter.takePhoto(WorkEvalActivity.this);
            }
        } else {
            presenter.takePhoto(WorkEvalActivity.this);
        }
    }


    final void onPickLocalPhotoClick(View view) {
        presenter.takePhotoByLocal(WorkEvalActivity.this);
    }

    /**
     * Items are listed in the order camera, album, cancel, and the two listeners are supplied in
     * the same order.
     */
    private void showPhotoChooser() {
        SimpleDialog
                .with(this)
                .withItemTexts("拍照", "我的相册", "取消")
                .withItemClicks(new TakePhotoItemListener(this), new LocalAlbumItemListener(this))
                .show();
    }
}
