/*
 * Lets a user write, or re-edit, a diary for one job application. The diary holds a title, content
 * with a live word counter, a date range from a popup, a location from a bottom dialog, and photos
 * from the camera or the album. The picker callbacks store startTime, endTime and the location
 * label, and onCommitClick passes these with the two text fields to the presenter. In re-edit mode
 * the saved entry is fetched and showDetail refills every field, the popup's preselected dates and
 * the photo grid. Taking a photo goes through a permission check and onActivityResult, each
 * handing off to the presenter, and new files come back through addImageFile.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.SelectPhotoLayout;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.LocationBottomDialog;
import com.obdatix.customer.jobs.job.component.OnDateSelectedListener;
import com.obdatix.customer.jobs.job.component.SelectedDatePopupWindowNew;
import com.obdatix.customer.jobs.job.contract.DiaryEditContract;
import com.obdatix.customer.jobs.job.entity.SelectedDateBean;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.customer.jobs.job.presenter.DiaryEditPresenter;
import com.obdatix.customer.jobs.job.util.DateUtil;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.obdatix.mobile.qtsui.dialog.list.ListItemDialog;
import com.obdatix.mobile.qtsui.image.viewer.ImageViewer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@Route(path = "/jobs/diary/edit")
public class DiaryEditActivity extends AbsBackActivity<DiaryEditContract.Presenter> implements DiaryEditContract.View {
    /**
     * Shared by the camera permission request and the camera result. Album results are matched by
     * the literal 100 in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 101;
    public static final String RE_EDIT_KEY = "reEdit";
    /**
     * Used only for the counter text. The counter stops at this value, but the watcher does not
     * shorten the content.
     */
    public static final int MAX_CONTENT_LENGTH = 5000;

    private EditText titleEdit;
    private EditText contentEdit;
    private TextView wordCountText;
    private SelectPhotoLayout photoLayout;
    private View tipsLayout;
    private TextView modelButton;
    private View timeLayout;
    private View locationLayout;
    private TextView locationText;
    private TextView timeText;
    private Button submitButton;

    private SelectedDatePopupWindowNew datePopup;
    private LocationBottomDialog locationDialog;

    /**
     * -1 marks a missing id. A missing partJobId only skips the tips lookup, but a missing
     * partJobApplyId closes the screen.
     */
    private long partJobApplyId;
    private long partJobId;
    private boolean reEdit;

    /**
     * Epoch milliseconds of the chosen range. Both stay 0 until a date is picked or a saved entry
     * is loaded, and they are sent unchanged on commit.
     */
    private long startTime;
    private long endTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_edit;
    }

    @Override
    protected void initView() {
        new DiaryEditPresenter(this);
        if (getIntent() != null) {
            partJobApplyId = getIntent().getLongExtra("partJobApplyId", -1);
            partJobId = getIntent().getLongExtra("partJobId", -1);
            reEdit = getIntent().getBooleanExtra(RE_EDIT_KEY,false);
        } else {
            partJobApplyId = -1;
        }
        if (partJobApplyId == -1) {
            ToastUtil.showShortStr("操作失败");
            this.finish();
            return;
        }
        setTitle("写日志");


        titleEdit = findViewById(R.id.title);
        contentEdit = findViewById(R.id.content);
        wordCountText = findViewById(R.id.tv_count);
        photoLayout = findViewById(R.id.select_photo);
        modelButton = findViewById(R.id.model_button);
        timeLayout = findViewById(R.id.time_ll);
        locationLayout = findViewById(R.id.location_ll);
        locationText = findViewById(R.id.location_tv);
        timeText = findViewById(R.id.time_tv);
        tipsLayout = findViewById(R.id.tips_ll);
        submitButton = findViewById(R.id.button);



        datePopup = new SelectedDatePopupWindowNew(this);
        datePopup.setOnDateSelectedListener(new OnDateSelectedListener() {
            @Override
            public void onSelectedDateDismiss(List<SelectedDateBean> list) {
                // A null or empty selection keeps the previous range. One day sets both ends to
                // that day. Otherwise the first and last entries become start and end, so with
                // three days selected the middle one only lies inside the range.
                if (list == null || list.size() == 0) {
                    return;
                }
                if (list.size() == 1) {
                    endTime = startTime = list.get(0).getTimeStamp();
                } else {
                    startTime = list.get(0).getTimeStamp();
                    endTime = list.get(list.size() - 1).getTimeStamp();
                }
                setTimeRangeText(startTime, endTime);
            }
        });

        locationDialog = new LocationBottomDialog(this);
        locationDialog.setDialogCallBack(this::setLocationText);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 120 characters shows 120, while 5200 characters shows 5000.
                int len = s.toString().length();
                if (len >= MAX_CONTENT_LENGTH) {
                    wordCountText.setText(getString(R.string.diary_word_count, MAX_CONTENT_LENGTH));
                } else {
                    wordCountText.setText(getString(R.string.diary_word_count, len));
                }
            }
        });

        photoLayout.setOnSelectPhotoListener(new SelectPhotoLayout.OnSelectPhotoListener() {
            @Override
            public void onPhotoDelete(String pathName) {
                // Removing a photo from the grid is reported to the presenter by its path, so the
                // presenter's list matches what is shown.
                presenter.deletePhoto(pathName);
            }

            @Override
            public void onCameraSelect() {
                showPhotoSourceDialog();
            }

            @Override
            public void onPhotoClick(ImageView clickView, List<String> picList, int postion) {
                ImageViewer.with(DiaryEditActivity.this)
                        .images((ArrayList<String>) picList)
                        .index(postion)
                        .isShowSave(false)
                        .show(clickView);
            }
        });
        modelButton.setOnClickListener(v -> openWorkDetail(v));
        timeLayout.setOnClickListener(v -> showDatePopup(v));
        locationLayout.setOnClickListener(v -> onLocationClick(v));
        submitButton.setOnClickListener(v -> onCommitClick(v));
        // Both labels start empty, which draws them in the black "not set" style until a value
        // arrives.
        setLocationText(null);
        setTimeText(null);
        // Re-edit loads the saved entry by apply id, and the submit button gets the resubmit
        // label.
        if(reEdit){
            presenter.fetchDetail(partJobApplyId+"");
            submitButton.setText("重新提交");
        }
        // The tips lookup decides, through showTips, whether the sample button is visible.
        if(partJobId != -1){
            presenter.fetchTipsStatus(partJobId + "");
        }
    }

    /**
     * 查看样本
     */
    final void openWorkDetail(View v) {
        // Opens the job detail with the toVolunteer flag, so the user can view a sample while
        // writing.
        RouteBuilder.newInstance("/jobs/workdetail")
                .withLong("partJobId", partJobId)
                .withBoolean("toVolunteer",true)
                .navigation(getViewActivity());
    }

    /**
     * 选择日期
     */
    final void showDatePopup(View v) {
        showPopup(datePopup);
    }

    /**
     * 位置选择
     */
    final void onLocationClick(View v) {
        // The dialog gets the current label text as its starting value, and a second tap while it
        // is open does nothing.
        if (!locationDialog.isShowing()) {
            locationDialog.show(locationText.getText().toString());
        }
    }

    /**
     * 提交日志
     */
    final void onCommitClick(View v) {
        // Sends the raw field values. The location comes from the label text, and the times are 0
        // if the user never chose a range.
        presenter.performCommit(partJobApplyId,
                titleEdit.getText().toString(),
                contentEdit.getText().toString(),
                locationText.getText().toString(),
                startTime,
                endTime);
    }


    @Override
    public void onBackPressed() {
        // Leaving the screen goes through this dialog. Only the negative button calls
        // super.onBackPressed, which closes the screen and drops the entered content.
        new QtsDialog.Builder(this)
                .withContent("是否放弃编辑日志，放弃后内容会清空！")
                .withTitle("提示")
                .withPositive("继续编辑")
                .withNegative("放弃")
                .withOnNegativeClickListener((v, dialog) -> {
                    dialog.dismiss();
                    super.onBackPressed();
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera or album result hides the progress indicator and skips the
        // presenter callbacks.
        if (resultCode != Activity.RESULT_OK) {
            hideProgress();
            return;
        }

        // The camera callback is called without the intent, while the album callback receives
        // data, from which the presenter reads the picked image.
        if (requestCode == REQUEST_CAMERA) {
            presenter.takePhotoCallBack();
        } else if (requestCode == 100) {
            presenter.takePhotoByLocalCallBack(data);
        }
    }

    @Override
    public void showCommitSuccess() {
        QtsDialog.Builder builder = new QtsDialog.Builder(this);
        builder.withContent("请耐心等待，内容需要1-3个工作日的审核，优质的内容越容易被官方平台选中推荐在平台展示，获取额外青豆奖励哦！")
                .withTitle("提交成功")
                .withPositive("知道了")
                .withSinglePositive(true)
                .withOnPositiveClickListener(new QtsDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(@Nullable View view, @Nullable AlertDialog dialog) {
                        // The result is set before finish so the caller receives RESULT_OK, and
                        // the broadcast lets other screens refresh their data.
                        setResult(Activity.RESULT_OK);
                        BroadcastUtil.sendBroad(getViewActivity(), "UPDATE_SIGN_FRAGMENT_DATA", null);
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void showDetail(VolunteerDetailResp resp) {
        titleEdit.setText(resp.getTitle());
        locationText.setText(resp.getSite());
        contentEdit.setText(resp.getContent());
        // Puts the cursor after the loaded content. Setting the text also fires the watcher, so
        // the counter updates.
        contentEdit.setSelection(resp.getContent().length());
        // Each end is parsed only when present, so a missing value keeps the field's previous
        // number.
        if (!TextUtils.isEmpty(resp.getStartTime())) {
            startTime = Long.parseLong(resp.getStartTime());
        }
        if (!TextUtils.isEmpty(resp.getEndTime())) {
            endTime = Long.parseLong(resp.getEndTime());
        }
        setLocationText(resp.getSite());
        // The label and the popup's preselected dates are set only when both ends exist.
        if (!TextUtils.isEmpty(resp.getStartTime()) && !TextUtils.isEmpty(resp.getEndTime())) {
            setTimeRangeText(Long.parseLong(resp.getStartTime()), Long.parseLong(resp.getEndTime()));

            initSelectedDates(Long.parseLong(resp.getStartTime()), Long.parseLong(resp.getEndTime()));
        }
        if (!CollectionUtil.isEmpty(resp.getUrls())) {
            // The presenter receives the URLs at once, but adding them to the grid waits until the
            // main thread's message queue is idle. Returning false removes the idle handler after
            // one run, so each URL is added only once.
            presenter.initMap(resp.getUrls());
            Looper.myQueue().addIdleHandler(() -> {
                for(String s:resp.getUrls()){
                    photoLayout.addLocalPath(s);
                }
                return false;
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                // An empty grantResults array counts as denied, and the user sees the denial
                // toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.takePhoto(this);
                } else {
                    ToastUtil.showShortStr(getResources().getString(R.string.take_photo_denied));
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    public void showTips(boolean showTips) {
        modelButton.setVisibility(showTips?View.VISIBLE:View.GONE);
    }

    @Override
    public void showLocation(String location) {
        setLocationText(location);
    }

    @Override
    public void addImageFile(File file) {
        photoLayout.addFile(file);
    }

    private void setTimeRangeText(long sTime, long eTime) {
        setTimeText(formatDate(sTime) + "-" + formatDate(eTime));
    }

    private String formatDate(long time) {
        return DateUtil.dateToStr(new Date(time));
    }

    private void setLocationText(@Nullable String text) {
        setIconText(locationText, getResources().getDrawable(R.drawable.diary_location_icon), text);
    }

    private void initSelectedDates(long startTime, long endTime) {
        // A zero on either end means there is no range, so the popup keeps its default selection.
        // Calendar.MONTH is zero-based, so a date in March is stored with month 2.
        if (startTime != 0 && endTime != 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            SelectedDateBean startDate = new SelectedDateBean();
            startDate.setDay(calendar.get(Calendar.DATE));
            startDate.setMonth(calendar.get(Calendar.MONTH));
            startDate.setYear(calendar.get(Calendar.YEAR));

            calendar.setTimeInMillis(endTime);
            SelectedDateBean endDate = new SelectedDateBean();
            endDate.setDay(calendar.get(Calendar.DATE));
            endDate.setMonth(calendar.get(Calendar.MONTH));
            endDate.setYear(calendar.get(Calendar.YEAR));
            datePopup.initSelectDate(startDate, endDate);
        }
    }

    private void setTimeText(@Nullable String text) {
        setIconText(timeText, getResources().getDrawable(R.drawable.diary_time_icon), text);
    }

    /**
     * Empty or null text draws the icon and the text in black, and any other text draws both in
     * c_main. The drawable is tinted in place before it is set.
     */
    private void setIconText(TextView v, Drawable drawable, @Nullable String text) {
        if (TextUtils.isEmpty(text)) {
            drawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);
            v.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            v.setTextColor(getResources().getColor(R.color.black));
        } else {
            drawable.setColorFilter(getResources().getColor(R.color.c_main), PorterDuff.Mode.SRC_IN);
            v.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            v.setTextColor(getResources().getColor(R.color.c_main));
        }
        v.setText(text);
    }

    /**
     * 显示选择图片源
     */
    private void showPhotoSourceDialog() {
        ListItemDialog.with(this)
                .withItemTexts("拍照", "我的相册", "取消")
                .withItemClicks(view -> onCameraClick(view),
                        view -> onAlbumClick(view))
                .show();
    }

    /**
     * 拍摄照片
     */
    final void onCameraClick(View v) {
        // From API 23 the camera permission is checked at runtime, and a missing grant is
        // requested with REQUEST_CAMERA and handled in onRequestPermissionsResult. Older versions
        // go straight to takePhoto.
        if (Build.VERSION.SDK_INT >= 23) {
            final int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            } else {
                presenter.takePhoto(this);
            }
        } else {
            presenter.takePhoto(this);
        }
    }

    /**
     * 选择本地图片
     */
    final void onAlbumClick(View v) {
        presenter.takePhotoByLocal(this);
    }

    private void showPopup(PopupWindow window) {
        if (this == null) {
            return;
        }
        // The popup is anchored at the bottom of root_view, and if that view is not found nothing
        // is shown.
        View parentView = findViewById(R.id.root_view);
        if (parentView == null) {
            return;
        }
        if (window != null) {
            window.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }
}
