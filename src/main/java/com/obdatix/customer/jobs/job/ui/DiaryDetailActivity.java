/*
 * Shows one diary entry read-only. initView reads an apply id and a diary id from the launching
 * intent, creates the presenter and binds the views, then asks the presenter for the entry; the
 * presenter's answer arrives in showDetail, which fills the page. A listener on the collapsing app
 * bar swaps the header between a white style and a dark style with a divider. The presenter is
 * constructed before the fetch call at the end of initView, which goes through the presenter
 * field.
 */
package com.obdatix.customer.jobs.job.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import com.google.android.material.appbar.AppBarLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.banner.BannerView;
import com.obdatix.common.contract.AppBarStateChangeListener;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.DiaryDetailContract;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.customer.jobs.job.presenter.DiaryDetailPresenter;
import com.obdatix.customer.jobs.job.util.DateUtil;
import com.obdatix.lib.base.mvp.AbsActivity;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Route(path = "/jobs/diary/detail")
public class DiaryDetailActivity extends AbsActivity<DiaryDetailContract.Presenter> implements DiaryDetailContract.View {
    private AppBarLayout appBar;
    private TextView titleView;
    private ImageView backButton;
    private View titleLine;
    private BannerView bannerView;
    private TextView diaryTitle;
    private TextView titleTimeText;
    private TextView locationText;
    private TextView nameText;
    private TextView createTimeText;
    private TextView contentText;
    private ImageView avatarImage;
    private TextView subNameText;
    /**
     * Identifiers taken from the intent. A missing apply id reads as 0 and a missing diary id as
     * null.
     */
    private long partJobApplyId;
    private String diaryId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diary_detail;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            partJobApplyId = getIntent().getLongExtra("partJobApplyId", 0);
            diaryId = getIntent().getStringExtra("id");
        }
        // Either identifier is enough to load, for example apply id 0 with a diary id set. The
        // screen closes only when both are absent, and the return keeps view setup and the fetch
        // from running on a finishing activity.
        if (partJobApplyId == 0 && TextUtils.isEmpty(diaryId)) {
            ToastUtil.showShortStr("异常请求");
            finish();
            return;
        }
        new DiaryDetailPresenter(this);
        appBar = findViewById(R.id.app_bar);
        titleView = findViewById(R.id.work_title);
        titleView.setText("日志详情");
        backButton = findViewById(R.id.perfect_back);
        titleLine = findViewById(R.id.perfect_title_line);
        bannerView = findViewById(R.id.banner);
        bannerView.setDotToRightBottom(40);
        backButton.setOnClickListener(this::to_back);
        titleView.setTextColor(getResources().getColor(R.color.white));
        titleView.setVisibility(View.VISIBLE);
        // COLLAPSED shows the divider, the dark back icon and a black title, and IDLE restores the
        // white versions. Any other state leaves whichever style was applied last.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    titleLine.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.back_dark);
                    titleView.setTextColor(getResources().getColor(R.color.black));
                } else if (state == State.IDLE) {
                    titleLine.setVisibility(View.INVISIBLE);
                    backButton.setImageResource(R.drawable.back_white);
                    titleView.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
        diaryTitle = findViewById(R.id.title);
        titleTimeText = findViewById(R.id.title_time);
        locationText = findViewById(R.id.location);
        nameText = findViewById(R.id.name);
        createTimeText = findViewById(R.id.time);
        contentText = findViewById(R.id.content);
        avatarImage = findViewById(R.id.img_userface);
        subNameText = findViewById(R.id.sub_name_tv);

        // Both icons are tinted gray with SRC_IN, so each keeps its shape but takes the single
        // tint color.
        setTintedIcon(locationText,getResources().getDrawable(R.drawable.diary_location_icon));
        setTintedIcon(titleTimeText,getResources().getDrawable(R.drawable.diary_time_icon));
        // The apply id is sent as a string, so a missing one goes out as "0" next to the diary id.
        presenter.fetchDetail(partJobApplyId + "", diaryId);
    }

    /**
     * Tints the drawable object in place and sets it as the left compound drawable at its
     * intrinsic size.
     */
    private void setTintedIcon(TextView textView, Drawable drawable) {
        drawable.setColorFilter(getResources().getColor(R.color.gray3), PorterDuff.Mode.SRC_IN);
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void to_back(View v) {
        finish();
    }

    @Override
    public void showDetail(VolunteerDetailResp resp) {
        diaryTitle.setText(resp.getTitle());
        // The range is shown only when both ends are present. Each string is parsed as epoch
        // milliseconds, and the two formatted dates are joined with "-" inside the qtv_time
        // template.
        if (!TextUtils.isEmpty(resp.getStartTime()) && !TextUtils.isEmpty(resp.getEndTime())) {
            titleTimeText.setText(getString(R.string.qtv_time, formatTime(Long.parseLong(resp.getStartTime()))
            + "-" + formatTime(Long.parseLong(resp.getEndTime()))));
        }

        locationText.setText(getString(R.string.qtv_location, resp.getSite()));
        nameText.setText(resp.getReleaseName());
        if (!TextUtils.isEmpty(resp.getCreateTime())) {
            createTimeText.setText(formatTime(Long.parseLong(resp.getCreateTime())));
        }
        contentText.setText(resp.getContent());

        // Without a head image the avatar is hidden and the label shows the first character of the
        // release name, e.g. "Abc" gives "A". A fixed character is used when the name is empty.
        if (TextUtils.isEmpty(resp.getHeadImage())) {
            subNameText.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.GONE);
            subNameText.setText(StringUtil.isEmpty(resp.getReleaseName()) ? "青" : resp.getReleaseName().substring(0, 1));
        } else {
            ImageLoaderHolder.getLoader().displayImageWithoutTransition(avatarImage,resp.getHeadImage());
        }
        bannerView.setData(toJumpEntities(resp.getUrls()));
    }

    /**
     * Wraps each URL in a JumpEntity that carries only the image, keeping list order, so the
     * banner gets one slide per URL.
     */
    private List<JumpEntity> toJumpEntities(List<String> urls) {
        List<JumpEntity> jumpEntityList = new ArrayList<>();
        for (String url : urls) {
            JumpEntity jumpEntity = new JumpEntity();
            jumpEntity.image = url;
            jumpEntityList.add(jumpEntity);
        }
        return jumpEntityList;
    }

    /**
     * Treats the value as epoch milliseconds and leaves the text layout to DateUtil.dateToStr.
     */
    private String formatTime(long time) {
        return DateUtil.dateToStr(new Date(time));
    }
}
