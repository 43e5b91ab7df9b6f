/*
 * Shows the confirmation page after an application. It reads partJobId, miniPath and shareImage
 * from the route extras, loads page data and recommended jobs through the presenter, and animates
 * a progress bar to half width. The invite button shares a WeChat mini program card built from
 * miniPath and shareImage. Leaving through the sign-info button or Back posts
 * ApplyAddressEvent(true), so the evaluation detail page reloads.
 */
package com.obdatix.customer.jobs.job.ui;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.FullyLinearLayoutManager;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.AgreementUtils;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.RecommendWorkAdapter;
import com.obdatix.customer.jobs.job.contract.ExperienceSuccessContract;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.event.ApplyAddressEvent;
import com.obdatix.customer.jobs.job.presenter.ExperienceSuccessPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qeventbus.QEventBus;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.List;

/**
 * 申请成功
 */
@Route(name = "体验测评申请成功", path = "/jobs/experience_success")
public class ExperienceSuccessActivity extends AbsBackActivity<ExperienceSuccessContract.Presenter> implements View.OnClickListener, ExperienceSuccessContract.View {

    private View progressView;
    private TextView luckyText;
    private RecyclerView historyUserList, recommendList;
    private TextView viewSignInfoButton, inviteFriendButton, recommendTitle;
    private UMShareAPI shareApi;
    private String partJobId;
    private String miniPath, shareImage;
    private boolean needDismissDialog = false;
    private RecommendWorkAdapter recommendAdapter;
    private View recommendTitleLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.jobs_experience_success;
    }

    @Override
    protected void initView() {
        // Hides the action bar title, and the title view, only when an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            setTitleVisible(false);
        }
        progressView = findViewById(R.id.vProgress);
        luckyText = findViewById(R.id.tvCurrentLucky);
        historyUserList = findViewById(R.id.rvHistoryUser);
        inviteFriendButton = findViewById(R.id.tvInviteFriend);
        viewSignInfoButton = findViewById(R.id.tvViewSignInfo);
        recommendList = findViewById(R.id.recommend_jianzhi_list);
        recommendTitle = findViewById(R.id.tvRecommendTitle);
        recommendList.setLayoutManager(new FullyLinearLayoutManager(this, LinearLayout.VERTICAL, false));
        recommendTitleLayout = findViewById(R.id.viewRecommendTitle);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to an empty string for partJobId and miniPath and to null for shareImage;
            // without a bundle, all three stay null.
            partJobId = RouteParamParser.parse(bundle, "partJobId", "");
            miniPath = RouteParamParser.parse(bundle, "miniPath", "");
            shareImage = RouteParamParser.parse(bundle, "shareImage", null);
        }

        new ExperienceSuccessPresenter(this);
        presenter.task();
        // Recommended jobs are requested for the job id passed in by the detail page.
        presenter.requestCommendJob(partJobId);
        shareApi = UMShareAPI.get(this);


        viewSignInfoButton.setOnClickListener(this);
        inviteFriendButton.setOnClickListener(this);


        //add luck
        String current = getString(R.string.jobs_experience_current_lucky, "50%");
        int orangeColor = getResources().getColor(R.color.qts_ui_scene_orange);
        // Colors just the "50%" span inside the formatted text: start is where it is first found
        // and end is three characters later.
        int start = current.indexOf("50%");
        int end = current.indexOf("50%") + "50%".length();
        AgreementUtils.setFontType(current, orangeColor, start, end, luckyText);

        // Posted so the view has been laid out first; before layout its measured width would be 0.
        progressView.post(() -> {
            int mMaxWidth = progressView.getMeasuredWidth();
            // Grows the bar's width from 0 to half the measured width over 800ms. For example, a
            // measured width of 600px ends at 300px. The cast needs the bar's parent to be a
            // LinearLayout.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 0.5f);
            animator.addUpdateListener(animation -> {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressView.getLayoutParams();
                float ratio = (float) animation.getAnimatedValue();
                params.width = (int) (mMaxWidth * ratio);
                progressView.setLayoutParams(params);
            });

            animator.setDuration(800);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();

        });


    }


    @Override
    public void showRecommendJob(List<RecommendWorkEntity> data) {

        // The title text is GONE but its layout is only INVISIBLE, so the layout keeps its space
        // when there are no jobs.
        if(data == null || data.isEmpty()){
            recommendTitle.setVisibility(View.GONE);
            recommendTitleLayout.setVisibility(View.INVISIBLE);
        }else {
            recommendTitle.setVisibility(View.VISIBLE);
            recommendTitleLayout.setVisibility(View.VISIBLE);
        }
        // An adapter is set even for null or empty data, replacing any earlier one.
        recommendAdapter = new RecommendWorkAdapter(data,new TrackPositionIdEntity(1069, 1002));
        recommendList.setAdapter(recommendAdapter);
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        // Matches the button by reference, not by id.
        if (v == viewSignInfoButton) {
            //发出事件，声明需要刷新页面
            QEventBus.getEventBus().post(new ApplyAddressEvent(true));
            // The event is posted before finishing, so the detail page is told to reload by the
            // time it shows again.
            finish();
        } else if (v == inviteFriendButton) {
            shareToWeixin();
        }
    }

    @Override
    public void onBackPressed() {
        // Both ways off the page, this and the sign-info button, post the same refresh event.
        super.onBackPressed();
        QEventBus.getEventBus().post(new ApplyAddressEvent(true));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears, once, any loading dialog left from a share when this page is back in front.
        if (needDismissDialog) {
            dismissLoadingDialog();
            needDismissDialog = false;
        }
    }

    /**
     * Uses the same card as the detail page but with the path and image received as extras. A null
     * or empty shareImage falls back to the fixed thumbnail.
     */
    private void shareToWeixin() {
        needDismissDialog = true;
        UMMin web = new UMMin(miniPath);
        UMImage umImage;

        if (!TextUtils.isEmpty(shareImage)) {
            umImage = new UMImage(this, shareImage);
        } else {
            umImage = new UMImage(this, "http://images.example/image/share_wechat_mini.png");
        }
        web.setThumb(umImage);  // 缩略图
        web.setTitle("有人@你「我离被录取就差你的一份助力啦！」");//标题
        web.setDescription("");  // 描述
        web.setPath(miniPath);
        web.setUserName("YOUR_MINI_PROGRAM_ID");

        // onStart shows the loading dialog, and each end callback dismisses it.
        new ShareAction(this).withMedia(web)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        showLoadingDialog();
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        dismissLoadingDialog();
                    }
                })
                .share();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the activity result to finish its flow.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

}
