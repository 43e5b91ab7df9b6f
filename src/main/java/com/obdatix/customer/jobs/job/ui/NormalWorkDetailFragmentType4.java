/*
 * Shows one job's detail page and drives its sign-up button. It reads a WorkDetailEntity and
 * switches from the fragment arguments, renders them into the layout, and then waits for taps,
 * presenter callbacks and activity results. onCreateView creates the root view and the Handler.
 * onActivityCreated builds an ApplyFlow for this view, then runs initView, which binds the views,
 * parses the arguments and renders, and only then asks the presenter for recommendations and popup
 * info. sign() is the main branch point: it reads workDetail's button status and the apply switch,
 * then routes to login, store choice, sign detail, sign success or one of three apply flows. The
 * presenter callbacks, the activity results and the sign-success bus event all write to shared
 * fields such as workDetail, applyResponse, selectedWork and needRefresh, and onDestroyView
 * disposes the subscription, timer and queued messages.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonwidget.popupwindow.PayPopupWindow;
import com.obdatix.common.commonwidget.tag.TagMuliteLayout;
import com.obdatix.common.component.dialog.CommonNormalDialog;
import com.obdatix.common.component.dialog.ConfirmDialog;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.customer.jobs.job.entity.SignUserEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.RecommendAdapter;
import com.obdatix.customer.jobs.job.component.MyCircleImageView;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.util.ContactHelper;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

import com.qtshe.mobile.config.AppConfig;
import lib.core.common.constant.AvatarConstants;
import lib.core.common.prefs.JobPrefs;
import lib.core.common.prefs.PopupPrefs;
import app.base.common.trace.event.TraceUtil;
import lib.core.common.util.LocationChecker;
import lib.core.common.util.SignTracker;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.LoginUtil;
import lib.core.common.util.ClipboardUtil;
import lib.core.common.util.ClickLimiter;
import lib.core.common.util.TimeFormatUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.UrlConstants;
import lib.core.common.util.ListUtil;
import base.common.util.NotNullUtil;
import lib.app.common.util.ScreenUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import lib.core.jobs.job.detail.contract.ApplyContract;
import lib.core.jobs.job.detail.contract.DetailHost;
import lib.core.jobs.job.detail.contract.SignContract;
import lib.core.jobs.job.detail.event.SignSuccessEvent;
import lib.core.jobs.job.detail.helper.ApplyHelper;
import lib.core.jobs.job.detail.helper.SignButtonHelper;
import lib.core.jobs.job.detail.helper.VirtualWorkHelper;
import lib.core.jobs.job.detail.listener.RecommendSignListener;
import lib.core.jobs.job.detail.presenter.ApplyFlow;
import lib.core.pay.PayCallback;
import lib.kit.bus.RxBus;
import lib.kit.image.ImageLoaderProvider;
import platform.kit.config.RemoteConfig;
import com.qtshe.mobile.analytics.track.click.ClickTracker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通岗位详情
 */
public class NormalWorkDetailFragmentType4 extends BaseWorkDetailFragment<SignContract.Presenter> implements SignContract.SignView, View.OnClickListener, Handler.Callback {
    public ImageView backIcon, collectIcon;
    public TextView toolbarTitle, remarkText;
    public TextView signButton, disagreeText, userAgreementText;
    public TextView titleText, salaryText, peopleNumText, leftCountText, workDateText, workDateDescText, workTimeText, workTimeDescText;
    public TextView locationText, distanceText, detailsText, requirementText, sexText, educationText, entryCountText, heightText, needHealthText;
    public TextView checkMoreText, companyNameText, recommendText;
    /**
     * Set true by setupDescriptionExpand and cleared on the first pre-draw pass, so the line-count
     * check runs once per setup even though the listener stays registered.
     */
    public boolean pendingLineCheck;
    public Drawable loadMoreUpDrawable, loadMoreDownDrawable;
    public ImageView companyLogoView;
    public LinearLayout requirementLayout, workRequirementLayout, signUserLayout/*当前报名人信息*/, userAgreementTipsLayout;

    /**
     * Created lazily by showOnComplaint and reused, so repeated complaints only swap the message
     * text.
     */
    public QTSimpleDialog simpleDialog;
    public RecommendAdapter recommendAdapter;
    public ConstraintLayout locationLayout, companyAuthLayout;
    public RelativeLayout rootLayout;
    public RecyclerView recommendRecyclerView;
    /**
     * Non-null means a buying-mode countdown has already been started; updateBuyingButton returns
     * early in that case, and onDestroyView cancels it.
     */
    public CountDownTimer countDownTimer;
    public RelativeLayout agreementLayout;

    /**
     * Assigned from getActivity() at the start of initView; parseArguments and justSetJobInfo read
     * it, so both must run after that assignment.
     */
    public Context activityContext;
    public LinearLayout.LayoutParams locationParams;
    /**
     * Filled by justSetJobInfo and copied into the bundles for the sign-success and sign-detail
     * routes. contactNumber holds the phone number between the permission request and
     * onRequestPermissionsResult.
     */
    public String shareTitle, shareContent, contactNumber;
    public String shareIconUrl = "", shareTargetUrl = "", miniAppShare = "";
    /**
     * Created in onCreateView with this fragment as its callback, so delayed messages land in
     * handleMessage; onDestroyView clears every pending message.
     */
    public Handler handler;
    /**
     * Set by onSignSuccess(boolean) for non-hot signs; onResume consumes it once to make the host
     * activity refresh, then resets it.
     */
    public boolean needRefresh;
    public NestedScrollView scrollView;
    /**
     * Copied from workDetail on each render; the filled favourite icon and the favourite exposure
     * trace both need this id to be positive together with isHasFavorite().
     */
    public int partJobFavoriteId;
    public String jobRemark;

    public PayPopupWindow payPopupWindow;
    /**
     * Remembered when a recommended card's sign button is tapped, so onSignSuccess(200) can later
     * mark that exact card as signed and redraw its button.
     */
    public CommonJobVH selectedJobVh;
    /**
     * Apply result later handed to presenter.jumpToSuccess from the pay-success dialog; set by
     * onActivityResultSelf and showPayDialog, and reset to null on each new recommended-card sign.
     */
    public ApplyResponseEntity applyResponse;
    public WorkEntity selectedWork;
    /**
     * Scroll position taken when the description is expanded; collapsing scrolls back to it so the
     * reader returns to where they tapped.
     */
    public int savedScrollY;
    /**
     * Bus subscription for SignSuccessEvent; subscribeSignSuccess only subscribes again when this
     * is null or disposed.
     */
    public Disposable subscription;

    /**
     * Read from the "hiredNum" argument with -1 as the default; only a value of 0 or more switches
     * the header to the remaining-places line.
     */
    public int remainingNum;
    /**
     * Recorded by each sign() call; a store-chooser result of 102 runs contactByWay only when this
     * is false.
     */
    public boolean signFromUser;
    public ApplyHelper applyHelper;
    /**
     * Last "param" extra returned for request 100; showApplyUseOutDialog reads its chance counts.
     */
    public ApplyResponseParam applyResponseParam;
    /**
     * Job id captured with the fee popup, passed with applyResponse to jumpToSuccess after payment
     * succeeds.
     */
    public long payPartJobId;
    public View timeLineView, entryCountLayout, companyItem, detailInfoLine;
    public ContactHelper contactHelper;
    /**
     * Tracking positions built in onCreate; recommendTrackPosition keys the recommend list's
     * exposure entry and signTrackPosition goes to the job-info dialog.
     */
    public TrackPositionIdEntity recommendTrackPosition, signTrackPosition;

    public AlertDialog paySuccessDialog;
    /**
     * Per-template popup info picked from confirmPopInfoBack; stays null when templateId is empty
     * or the map has no entry for it.
     */
    public ConfirmPopInfo confirmPopInfo;
    /**
     * Preference string loaded in initView; needConfirmPop checks whether it contains templateId.
     */
    public String confirmSignPop;
    public TagMuliteLayout tagLayout;
    /**
     * Parsed from the route arguments with 0 as the default, and written into workDetail just
     * before sign() builds the apply bundle.
     */
    public long activityId;
    /**
     * Sent as "applySourceType" in the bundle for the store chooser.
     */
    public String applySourceType = "OTHER";
    /**
     * Argument "id", passed with workDetail to presenter.collect.
     */
    public long detailId;
    /**
     * 500 ms limiter; sign() ignores calls made inside the window and then records the new click.
     */
    public ClickLimiter clickLimiter;
    /**
     * 额外沒有通过路由传递，外部赋值过来的列表数据
     */
    public PartJobRecommend partJobRecommend;
    public View rootView;
    /**
     * String form of the template's id; stays null when the detail has no template, which makes
     * needConfirmPop return true and confirmPopInfoBack skip the lookup.
     */
    public String templateId;
    /**
     * Never null after parseArguments, which substitutes an empty entity; sign() calls newApply()
     * on it without a check.
     */
    public ApplySwitchEntity applySwitch;
    /**
     * Never null after parseArguments, which substitutes an empty entity, although many of its
     * getters can still return null.
     */
    public WorkDetailEntity workDetail;
    /**
     * Argument "partJobTypeId"; a nonzero value hides the favourite icon and is forwarded to the
     * store chooser.
     */
    public long partJobTypeId;

    /**
     * Single-button notice dialog built on first use; every call shows the same dialog with the
     * new message.
     */
    @Override
    public void showOnComplaint(String message) {
        if (simpleDialog == null) {
            simpleDialog = new QTSimpleDialog(getContext());
            simpleDialog.setPositiveText("知道了");
            simpleDialog.setTitle("提示");
            simpleDialog.hideCancel();
        }
        simpleDialog.setMsg(message);
        simpleDialog.show();
    }

    /**
     * 更新岗位详情展示
     */
    private void justSetJobInfo() {
        // Share data is computed first so it is ready for the routes sign() and
        // onActivityResultSelf open; the content is three labelled lines for date, time and
        // building.
        shareTitle = workDetail.getTitle();
        shareContent = "工作日期：" + workDetail.getJobDateDesc()
                + "\n工作时间：" + workDetail.getJobTime()
                + "\n工作地点:" + workDetail.getAddressBuilding();
        // The company logo replaces the job logo only when the job logo is empty and a company
        // exists; otherwise the job logo is kept even if empty.
        if (StringUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null) {
            shareIconUrl = workDetail.getCompany().getLogo();
        } else {
            shareIconUrl = workDetail.getPartJobLogo();
        }
        // With no share URL, a fallback site address is built from AppConfig.DOMAIN.
        if (StringUtil.isEmpty(workDetail.getShareUrl())) {
            shareTargetUrl = "http://www." + AppConfig.DOMAIN + ".com";
        } else {
            shareTargetUrl = workDetail.getShareUrl();
        }

        // An empty value keeps whatever miniAppShare held from an earlier render instead of
        // blanking it.
        if (!StringUtil.isEmpty(workDetail.getMiniAppShare())) {
            miniAppShare = workDetail.getMiniAppShare();
        }

        partJobFavoriteId = workDetail.getPartJobFavoriteId();
        // The filled icon needs both the favourite flag and a positive favourite id; a flag with
        // id 0 still shows the empty icon.
        if (workDetail.isHasFavorite() && partJobFavoriteId > 0) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
        //判断是不是抢单模式
        if (workDetail.isBuyingPatterns()) {
            updateBuyingButton();
        } else {
            String buttonStatus;
            // When buttonStatus is missing, partJobApplyStatus is used and written back into
            // workDetail, so later readers such as sign() and onActivityResultSelf see the same
            // value.
            if (workDetail.getButtonStatus() != null) {
                buttonStatus = workDetail.getButtonStatus();
            } else {
                buttonStatus = workDetail.getPartJobApplyStatus();
                workDetail.setButtonStatus(buttonStatus);
            }
            signButton.setVisibility(View.VISIBLE);
            // A null status leaves the button visible with whatever text and background it already
            // had.
            if (buttonStatus != null) {
                // Status "6" starts the presenter's notice timer and can take a custom label from
                // the customized apply process; every other status is styled by SignButtonHelper.
                if (buttonStatus.equals("6")) {
                    presenter.noticeTimer();
                    if (workDetail.getCustomizeApplyProcess() != null && !TextUtils.isEmpty(workDetail.getCustomizeApplyProcess().applyButtonText)) {
                        signButton.setText(workDetail.getCustomizeApplyProcess().applyButtonText);
                    }
                } else {
                    SignButtonHelper.setWorkDetailSignButtonStatus(buttonStatus, signButton);
                }
            }
        }
        titleText.setText(workDetail.getTitle());

        // Special job type 1 hides the head count completely, whatever todayPlan or remainingNum
        // hold.
        if (workDetail.specialJobType == 1) {
            peopleNumText.setVisibility(View.GONE);
        } else {
            // The remaining-places line needs todayPlan "3" and a hiredNum argument of at least 0.
            // Example: remainingNum 5 with status "2" shows 4 places, while 0 stays 0 because of
            // the > 0 guard.
            if (JobPrefs.todayPlan(activityContext).equals("3") && remainingNum >= 0) {//todayPlan==3 为今日计划
                if (remainingNum > 0 && workDetail.getButtonStatus().equals("2")) {
                    remainingNum--; //刚申请进行减一
                }
                leftCountText.setText("本岗位仅剩" + remainingNum + "个名额");
                leftCountText.setVisibility(View.VISIBLE);
                peopleNumText.setVisibility(View.GONE);
            } else {//显示招聘人数
                peopleNumText.setVisibility(View.VISIBLE);
                peopleNumText.setText("招聘人数：" + workDetail.getJobCount() + "人");
            }
        }
        if (workDetail.getSalary() != null) {
            salaryText.setText(workDetail.getSalary());
        }

        // The tag row is shown only for a non-empty labels list, so a stale tag row from an
        // earlier render is hidden on refresh.
        if (ListUtil.isNotEmpty(workDetail.labels)) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTagDatas(workDetail.labels);
        } else {
            tagLayout.setVisibility(View.GONE);
        }


        // The company row is hidden for special type 1, when there is no company, or when the
        // company has neither logo nor name; the auth badge needs companyType 1.
        if (workDetail.specialJobType == 1) {
            companyItem.setVisibility(View.GONE);
        } else {
            companyItem.setVisibility(View.VISIBLE);
            if (workDetail.getCompany() != null) {
                ImageLoaderProvider.getLoader().displayCircleImage(companyLogoView, workDetail.getCompany().getLogo());
                companyNameText.setText(workDetail.getCompany().getName());
                if (TextUtils.isEmpty(workDetail.getCompany().getLogo()) && TextUtils.isEmpty(workDetail.getCompany().getName())) {
                    companyItem.setVisibility(View.GONE);
                }
            } else {
                companyItem.setVisibility(View.GONE);
            }
            if (workDetail.getCompany() != null && workDetail.getCompany().getCompanyType() == 1) {
                companyAuthLayout.setVisibility(View.VISIBLE);
            } else {
                companyAuthLayout.setVisibility(View.GONE);
            }
        }

        // Special type 1 jobs that are offline or online show only the address text; other jobs
        // may also show a distance.
        if (workDetail.specialJobType == 1 && workDetail.isOffOnlineJob()) {
            //离线在线工作不显示距离
            distanceText.setVisibility(View.GONE);
            if (!StringUtil.isEmpty(workDetail.getAddressDetail())) {
                locationText.setText(workDetail.getAddressDetail());
                locationLayout.setVisibility(View.VISIBLE);
            } else {
                locationLayout.setVisibility(View.GONE);
            }
        } else {

            // The distance is shown, and a statistics event is sent, only when an address exists
            // and the distance object carries non-empty text.
            if (StringUtil.isEmpty(workDetail.getAddressDetail())) {
                locationLayout.setVisibility(View.GONE);
            } else {
                locationLayout.setVisibility(View.VISIBLE);
                locationText.setText(workDetail.getAddressDetail());
                if (workDetail.getDistance() != null && !TextUtils.isEmpty(workDetail.getDistance().getDistance())) {
                    distanceText.setText(workDetail.getDistance().getDistance());
                    distanceText.setVisibility(View.VISIBLE);
                    StatisticsUtil.simpleStatisticsPartJobIdAction(activityContext, "P0070003", workDetail.getPartJobId());
                }
            }
        }
        // This method only ever makes the date label visible, never hides it, so its visibility
        // below is whatever it was before or VISIBLE.
        if (NotNullUtil.isNotNull(workDetail.getJobDateDesc())) {
            workDateDescText.setText(workDetail.getJobDateDesc());
            workDateText.setVisibility(View.VISIBLE);
            workDateDescText.setVisibility(View.VISIBLE);
        } else {
            workDateDescText.setVisibility(View.GONE);
        }

        if (StringUtil.isEmpty(workDetail.getJobTime())) {
            workTimeText.setVisibility(View.GONE);
            workTimeDescText.setVisibility(View.GONE);
        } else {
            // With the date row gone, the time label gets a 16 dp top margin so it does not sit
            // flush against the section above.
            if (workDateText.getVisibility() == View.GONE) {
                ((LinearLayout.LayoutParams) workTimeText.getLayoutParams()).topMargin = ScreenUtil.dp2px(getContext(), 16);
            }
            workTimeDescText.setVisibility(View.VISIBLE);
            workTimeText.setVisibility(View.VISIBLE);
            workTimeDescText.setText(workDetail.getJobTime());

        }
        // 工作要求
        boolean diplomaVisible = workDetail.getDiploma() != 0;
        // The requirements block appears when at least one of these holds: a sex key other than
        // "0", a height rule, a health certificate, or a diploma.
        if ((workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) || workDetail.isNeedHeight() || workDetail.isNeedHealth() || diplomaVisible) {
            // Key "2" means women only and "1" means men only; any other non-"0" key makes the
            // label visible without changing its text.
            if (workDetail.getSexRequire() != null && !workDetail.getSexRequire().getKey().equals("0")) {
                sexText.setVisibility(View.VISIBLE);
                if (workDetail.getSexRequire().getKey().equals("2")) {
                    sexText.setText("限女生");
                } else if (workDetail.getSexRequire().getKey().equals("1")) {
                    sexText.setText("限男生");
                }
            } else {
                sexText.setVisibility(View.GONE);
            }
            // Items are joined left to right in the order sex, education, health, height, and each
            // one adds a " | " prefix when an earlier item is visible.
            if (workDetail.getDiploma() == 2) {
                setDiplomaText(R.string.partime_detail_diploma_high);
            } else if (workDetail.getDiploma() == 3) {
                setDiplomaText(R.string.partime_detail_diploma_college);
            } else if (workDetail.getDiploma() == 4) {
                setDiplomaText(R.string.partime_detail_diploma_undergraduate);
            } else if (workDetail.getDiploma() == 6) {
                setDiplomaText(R.string.partime_detail_diploma_master);
            } else if (workDetail.getDiploma() == 7) {
                setDiplomaText(R.string.partime_detail_diploma_phd);
            } else {
                educationText.setVisibility(View.GONE);
            }
            // Example: women only plus a health certificate renders "限女生" followed by " | 需要健康证";
            // with health alone the prefix is dropped.
            if (workDetail.isNeedHealth()) {
                if (sexText.getVisibility() == View.VISIBLE || educationText.getVisibility() == View.VISIBLE) {
                    needHealthText.setText(" | 需要健康证");
                } else {
                    needHealthText.setText("需要健康证");
                }
                needHealthText.setVisibility(View.VISIBLE);
            } else {
                needHealthText.setVisibility(View.GONE);
            }
            // The height rule gets the "身高" prefix only when it comes first and equals "不限"; after
            // another item it is shown as is with a separator.
            if (workDetail.isNeedHeight()) {
                heightText.setVisibility(View.VISIBLE);
                if (sexText.getVisibility() == View.VISIBLE || educationText.getVisibility() == View.VISIBLE || needHealthText.getVisibility() == View.VISIBLE) {
                    heightText.setText(" | " + workDetail.getHeightRequire());
                } else {
                    if (workDetail.getHeightRequire().equals("不限")) {
                        heightText.setText("身高" + workDetail.getHeightRequire());
                    } else {
                        heightText.setText(workDetail.getHeightRequire());
                    }
                }
            } else {
                heightText.setVisibility(View.GONE);
            }
            requirementText.setVisibility(View.VISIBLE);
            // The divider between the date/time rows and the requirements appears only when at
            // least one date or time row is visible.
            if (workDateText.getVisibility() == View.VISIBLE || workTimeText.getVisibility() == View.VISIBLE) {
                timeLineView.setVisibility(View.VISIBLE);
            } else {
                timeLineView.setVisibility(View.GONE);
            }
            requirementLayout.setVisibility(View.VISIBLE);
        } else {
            requirementText.setVisibility(View.GONE);
            timeLineView.setVisibility(View.GONE);
            requirementLayout.setVisibility(View.GONE);
            // The whole work-requirement card disappears only when there are no requirements and
            // both the date and time rows are gone.
            if (workDateText.getVisibility() == View.GONE && workTimeText.getVisibility() == View.GONE) {
                workRequirementLayout.setVisibility(View.GONE);
            }
        }
        // The placeholder platform name in the description is replaced with this app's name; when
        // the fragment has no context, the old text stays.
        String jobDesc = workDetail.getJobDesc();
        if (!TextUtils.isEmpty(jobDesc)) {
            if (getContext() != null) {
                String app_name = getContext().getString(R.string.app_name);
                jobDesc = jobDesc.replace("示例平台", app_name);
                detailsText.setText(jobDesc);
            }
        }
        // 设置当前报名人信息
        final List<SignUserEntity> users = workDetail.getUsers();
        if (!ListUtil.isEmpty(users) && workDetail.specialJobType != 1) {
            entryCountText.setText("已有" + workDetail.getEntryCount() + "人报名");
            detailInfoLine.setVisibility(View.VISIBLE);
            entryCountLayout.setVisibility(View.VISIBLE);
            //将总宽度减去 24dp，保证不会挤出屏幕范围
            int screenWidth = ScreenUtil.getScreenWidth(activityContext) - ScreenUtil.dp2px(activityContext, 24);
            int iconWidth = ScreenUtil.dp2px(activityContext, 17 + 13 + 4 + 4);
            int itemCount = screenWidth / iconWidth;
            int others = 0;
            // With fewer users than slots every user is drawn and others stays 0. Otherwise others
            // = entryCount - slots + 1, so 20 sign-ups and 8 slots give 13, and the last slot
            // becomes the "..." cell.
            if (users.size() < itemCount) {
                itemCount = users.size();
            } else {
                others = workDetail.getEntryCount() - itemCount + 1;
            }
            // Old avatars are removed first, so refreshWithArguments does not stack a second row.
            signUserLayout.removeAllViews();
            boolean more;
            for (int i = 0; i < itemCount; i++) {
                more = i == itemCount - 1;
                SignUserEntity userEntity = users.get(i);
                signUserLayout.addView(createSignUserView(userEntity.getLogo(), userEntity.getName(), more, others));
            }
            StatisticsUtil.simpleStatisticsPartJobIdAction(activityContext, "P0240002", workDetail.getPartJobId());
        } else {
            detailInfoLine.setVisibility(View.GONE);
            entryCountLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 更新抢单状态按钮
     */
    private void updateBuyingButton() {
        // Server status strings are mapped to local cases: "2" signed, "3" ended, "4" paused, "5"
        // timed refresh, "6" and "7" both reach the waiting branch; any other string leaves -1 and
        // falls to the default, which hides both controls.
        String buttonStatus = workDetail.getButtonStatus();
        int status = -1;
        switch (buttonStatus) {
            case "2":
                status = 1;
                break;
            case "3":
                status = 0;

                break;
            case "4":
                status = 3;
                break;
            case "5":
                status = 2;
                break;
            case "6":
                status = 4;
            case "7":
                status = 5;
                break;
        }
        switch (status) {
            case 0://已结束
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("已结束");
                signButton.setBackgroundResource(R.color.grayC);
                break;
            case 1://已报名
                signButton.setVisibility(View.VISIBLE);
                collectIcon.setVisibility(View.GONE);
                signButton.setText("查看报名");
                signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                break;
            // Posts message 6 after applyCountdown seconds, for example 30 gives 30000 ms, and
            // handleMessage then asks the host activity to reload the detail.
            case 2://倒计时结束后刷新详情
                handler.sendEmptyMessageDelayed(6, workDetail.getApplyCountdown() * 1000L);
                collectIcon.setVisibility(View.GONE);
                signButton.setVisibility(View.GONE);
                break;
            case 3://已暂停
                signButton.setVisibility(View.VISIBLE);
                signButton.setText("已暂停");
                signButton.setBackgroundResource(R.color.grayC);
                break;
            // Only one countdown per fragment: a second render returns before creating another
            // timer and leaves the current button and icon state as it is.
            case 4://等待报名
            case 5:
                if (countDownTimer != null) {
                    return;
                }
                // Ticks once per second for entryCountDown seconds; on finish it marks the status
                // as "3" and shows the ended label, so a later tap gets the ended toast.
                countDownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000L) {

                    StringBuilder timeBuilder = new StringBuilder();

                    @Override
                    public void onFinish() {
                        signButton.setVisibility(View.VISIBLE);
                        workDetail.setButtonStatus("3");
                        signButton.setText("已结束");
                        signButton.setBackgroundResource(R.color.grayC);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The builder is cleared before each append so it holds only the latest
                        // remaining time.
                        timeBuilder.setLength(0);
                        timeBuilder.append(TimeFormatUtil.convertSecond(millisUntilFinished));
                    }
                };
                // Started before the button is hidden; the timer is cancelled in onDestroyView.
                countDownTimer.start();
                collectIcon.setVisibility(View.GONE);
                signButton.setVisibility(View.GONE);
                break;
            default:
                collectIcon.setVisibility(View.GONE);
                signButton.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Builds one cell for the signed-up strip in one of three forms: a "..." overflow cell, a
     * first-letter text avatar, or an image avatar.
     */
    private View createSignUserView(String logo, String name, boolean lastPosition, int receiveNum) {
        View view = (View) LayoutInflater.from(activityContext).inflate(R.layout.signuserhlistview_item, null);
        //所需使用的控件
        MyCircleImageView circleImageView = (MyCircleImageView) view.findViewById(R.id.img_userface);
        TextView nameTv = (TextView) view.findViewById(R.id.sub_name_tv);
        // The overflow form needs both the last position and a nonzero overflow count; with
        // receiveNum 0 the last user is drawn normally.
        if (lastPosition && receiveNum != 0) {
            nameTv.setVisibility(View.VISIBLE);
            circleImageView.setVisibility(View.GONE);
            nameTv.setText("...");
            nameTv.setTextColor(activityContext.getResources().getColor(R.color.gray9));
            nameTv.setBackgroundResource(R.drawable.no_user_head_num_sign_bg);
        } else {
            if (StringUtil.isEmpty(logo)) {
                nameTv.setVisibility(View.VISIBLE);
                circleImageView.setVisibility(View.GONE);
                // With no logo, the first character of the name is shown, or a fixed single
                // character when the name is empty.
                nameTv.setText(StringUtil.isEmpty(name) ? "侠" : name.substring(0, 1));
            } else {
                // Both legacy default-avatar forms, the exact old constant or any URL containing
                // the old file name, are replaced by the current default avatar.
                if (AvatarConstants.OLD_DEFAULT_AVATAR.equals(logo)) {
                    logo = AvatarConstants.DEFAULT_AVATAR;
                } else if (logo.contains("default-avatar20170707.png")) {
                    logo = AvatarConstants.DEFAULT_AVATAR;
                }
                nameTv.setVisibility(View.GONE);
                circleImageView.setVisibility(View.VISIBLE);
                ImageLoaderProvider.getLoader().displayImageWithoutTransition(circleImageView, logo);
            }
        }
        return view;
    }

    /**
     * Education always follows sex in the requirement row, so the separator depends only on
     * whether the sex label is visible.
     */
    private void setDiplomaText(int resId) {
        educationText.setVisibility(View.VISIBLE);
        if (sexText.getVisibility() == View.VISIBLE) {
            educationText.setText(" | " + getString(resId));
        } else {
            educationText.setText(getString(resId));
        }
    }

    /**
     * Each field is read only when a bundle is given; without one, the fields keep their current
     * values before the null fallbacks run.
     */
    private void parseArguments(Bundle args) {
        if (args != null) {
            partJobTypeId = args.getLong("partJobTypeId");
            workDetail = (WorkDetailEntity) args.getSerializable("workDetailBean");
            detailId = args.getLong("id");
            jobRemark = args.getString("qtsRemark", "");
            // -1 marks "no hiredNum given", which makes justSetJobInfo show the total head count
            // instead of remaining places.
            remainingNum = args.getInt("hiredNum", -1); // -1默认招聘人数
            applySwitch = (ApplySwitchEntity) args.getSerializable("applySwitch");
        }
        // After these two fallbacks workDetail and applySwitch are never null, which the rest of
        // the class relies on without checks.
        if (workDetail == null) {
            workDetail = new WorkDetailEntity();
        }
        if (applySwitch == null) {
            applySwitch = new ApplySwitchEntity();
        }
        if (workDetail.getTemplate() != null) {
            templateId = String.valueOf(workDetail.getTemplate().getTemplateId());
        }

        // The company agreement status is only requested for non-special jobs with a company and a
        // logged-in user; onUserAgreementSuccess receives the result.
        if (workDetail.specialJobType != 1 && workDetail.getCompany() != null && !LoginUtil.isLogout(activityContext)) {
            presenter.getUserAgreementStatus(workDetail.getCompany().getOrganizationId());
        }
        // Parsed with 0 as the default; sign() copies it into workDetail before applying.
        activityId = RouteParamParser.parse(args, "activityId", 0);
    }

    private void initView() {
        // Created first so that sign() can check it as soon as any click listener fires.
        clickLimiter = new ClickLimiter(500L);  //防止快速点击
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nsv_container);
        addTrackerScrollListener(scrollView);
        // Must be set before subscribeSignSuccess and parseArguments, both of which depend on a
        // context.
        activityContext = getActivity();
        subscribeSignSuccess();
        int localImgWidth = ScreenUtil.dp2px(activityContext, 136);
        int localImgHeight = ScreenUtil.dp2px(activityContext, 136);
        locationParams = new LinearLayout.LayoutParams(localImgWidth, localImgHeight);
        locationParams.setMargins(ScreenUtil.dp2px(activityContext, 12), 0, 0, 0);

        tagLayout = rootView.findViewById(R.id.tmlMultieTags);

        //详情描述
        titleText = (TextView) rootView.findViewById(R.id.work_name);
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();
        locationLayout = (ConstraintLayout) rootView.findViewById(R.id.cl_location_info);
        locationText = (TextView) rootView.findViewById(R.id.work_detail_location_text);
        distanceText = (TextView) rootView.findViewById(R.id.work_detail_distance_tv);
        detailsText = (TextView) rootView.findViewById(R.id.details);
        requirementLayout = (LinearLayout) rootView.findViewById(R.id.ll_requirement);
        requirementText = (TextView) rootView.findViewById(R.id.tv_work_requirement);
        timeLineView = rootView.findViewById(R.id.view_time_line);
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        heightText = (TextView) rootView.findViewById(R.id.tv_height);
        needHealthText = (TextView) rootView.findViewById(R.id.need_health_text);

        entryCountLayout = rootView.findViewById(R.id.layout_entryCount);
        companyItem = rootView.findViewById(R.id.company_item);
        detailInfoLine = rootView.findViewById(R.id.detail_info_line);
        signUserLayout = (LinearLayout) rootView.findViewById(R.id.hlistview_signuser);
        entryCountText = (TextView) rootView.findViewById(R.id.tv_entryCount);

        //收藏按钮与返回按钮
        collectIcon = (ImageView) rootView.findViewById(R.id.work_collect_icon);
        collectIcon.setOnClickListener(this);
        backIcon = (ImageView) rootView.findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        toolbarTitle = (TextView) rootView.findViewById(R.id.tv_title);
        toolbarTitle.setText(R.string.app_name);
        signButton = (TextView) rootView.findViewById(R.id.to_sign);
        educationText = (TextView) rootView.findViewById(R.id.tv_education);
        salaryText = (TextView) rootView.findViewById(R.id.tv_work_salary);
        peopleNumText = (TextView) rootView.findViewById(R.id.tv_work_people_num);
        leftCountText = (TextView) rootView.findViewById(R.id.tv_left_count);
        workRequirementLayout = (LinearLayout) rootView.findViewById(R.id.ll_work_requirement);
        workDateText = (TextView) rootView.findViewById(R.id.tv_work_date);
        workDateDescText = (TextView) rootView.findViewById(R.id.tv_work_date_desc);
        workTimeText = (TextView) rootView.findViewById(R.id.tv_work_time);
        workTimeDescText = (TextView) rootView.findViewById(R.id.tv_work_time_desc);


        companyLogoView = (ImageView) rootView.findViewById(R.id.iv_company_logo);
        companyNameText = (TextView) rootView.findViewById(R.id.tv_company_title);

        checkMoreText = (TextView) rootView.findViewById(R.id.tv_check_more);
        checkMoreText.setOnClickListener(this);
        companyAuthLayout = (ConstraintLayout) rootView.findViewById(R.id.ll_company_auth);

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.lay_work_root);
        recommendText = (TextView) rootView.findViewById(R.id.tvRecommend);
        recommendRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvRecommend);
        agreementLayout = (RelativeLayout) rootView.findViewById(R.id.cl_agreement);
        userAgreementTipsLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_agreement_tips);


        remarkText = (TextView) rootView.findViewById(R.id.tv_remark);
        userAgreementText = (TextView) rootView.findViewById(R.id.tv_user_agreement);
        userAgreementText.setOnClickListener(this);
        disagreeText = (TextView) rootView.findViewById(R.id.tv_disagree);

        // Nested scrolling is turned off so the recommend list scrolls with the outer
        // NestedScrollView instead of on its own.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recommendRecyclerView.setLayoutManager(manager);
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);

        // Arguments are parsed only after every view is bound, because justSetJobInfo writes to
        // them straight away.
        parseArguments(getArguments());
        if (partJobTypeId != 0) {
            collectIcon.setVisibility(View.GONE);
        }

        // The sign button's listener is attached after the first render, so taps go to sign() only
        // once workDetail and the button state are set.
        justSetJobInfo();
        signButton.setOnClickListener(this);


        if (partJobTypeId != 0) {
            collectIcon.setVisibility(View.GONE);
        }
        presenter.task();
        // Runs after justSetJobInfo has filled the description, so the first pre-draw measures the
        // real text.
        setupDescriptionExpand();//支持展开

        loadMoreUpDrawable = getResources().getDrawable(R.drawable.load_more_up);
        loadMoreDownDrawable = getResources().getDrawable(R.drawable.load_more_down);
        loadMoreUpDrawable.setBounds(0, 0, loadMoreUpDrawable.getIntrinsicWidth(), loadMoreUpDrawable.getIntrinsicHeight());
        loadMoreDownDrawable.setBounds(0, 0, loadMoreDownDrawable.getIntrinsicWidth(), loadMoreDownDrawable.getIntrinsicHeight());
        // The protocol-validate callback forwards the user's choice to
        // presenter.getApplyValidateState with true as its first argument.
        applyHelper = new ApplyHelper(getContext(), rootLayout, this, 1062L);
        applyHelper.setProtocolValidateListener((userAgreed, entity) -> {
            presenter.getApplyValidateState(true, userAgreed, entity);
        });
        // Read once per view creation; needConfirmPop uses this cached value on every sign.
        confirmSignPop = PopupPrefs.getConfirmSignPop(activityContext);
    }

    /**
     * Sets 500 max lines so the first layout measures every line. On the first pre-draw, more than
     * 6 lines collapses the text to 6 and shows the "more" toggle; 6 or fewer hides it. Only
     * initView calls this, so a refresh does not check the line count again.
     */
    private void setupDescriptionExpand() {
        detailsText.setMaxLines(500);
        pendingLineCheck = true;
        detailsText.getViewTreeObserver().addOnPreDrawListener(() -> {
            if (pendingLineCheck) {
                pendingLineCheck = false;
                if (detailsText.getLineCount() > 6) {
                    detailsText.setMaxLines(6);
                    ((LinearLayout.LayoutParams) detailsText.getLayoutParams()).bottomMargin = 0;
                    checkMoreText.setVisibility(View.VISIBLE);
                } else {
                    checkMoreText.setVisibility(View.GONE);
                }
            }
            return true;
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new ApplyFlow(this);
        initView();
        presenter.getRecommendJob(String.valueOf(workDetail.getPartJobId()));
        presenter.getConfirmPopInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == 102) {
            onSignSuccess(200);
        }
    }

    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 103 && data != null) {
            // Result 103 first marks any remembered recommend card as signed, then opens the fee
            // popup for the returned detail and apply id.
            WorkDetailEntity detail = (WorkDetailEntity) data.getSerializableExtra("detail");
            String jobApplyId = data.getStringExtra("jobApplyId");
            applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
            onSignSuccess(200);
            showPayDialog(detail, jobApplyId, applyResponse);
        }
        if (requestCode == 100 && !signFromUser && resultCode == 102) {
            contactByWay();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                boolean blocked = extras.getBoolean("blocked", false);
                boolean sexualLimited = extras.getBoolean("sexualLimited", false);
                boolean userInfoNotFilled = extras.getBoolean("userInfoNotFilled", false);
                ApplyResponseParam param = applyResponseParam = (ApplyResponseParam) extras.getSerializable("param");
                // Extras are checked in priority order: blocked, then sex-limited, then an
                // apply-count param, then an incomplete profile; only when none applies does the
                // success route open.
                if (blocked) {
                    showOnComplaint(extras.getString("message", "报名受限"));
                } else if (sexualLimited) {
                    String message = extras.getString("message");
                    ToastUtil.showCustomizeToast(activityContext, message);
                } else if (param != null) {
                    // The param is already stored in applyResponseParam by the assignment above,
                    // so the dialog reads its chance counts from there.
                    showApplyUseOutDialog();
                } else if (userInfoNotFilled) {
                    // An incomplete profile opens the registration editor with the stored user
                    // name and the current detail.
                    Bundle bundle = new Bundle();
                    ApplyResponseParam info = new ApplyResponseParam();
                    info.setName(DBUtil.getName(activityContext));
                    bundle.putSerializable("info", info);
                    bundle.putSerializable("detail", workDetail);
                    RouteBuilder.newInstance("/jobs/register_edit").withBundle(bundle).navigation(activityContext);
                } else {
                    // The returned extras are reused as the success bundle and extended with share
                    // data, job ids and company info.
                    extras.putString("title", shareTitle);
                    extras.putString("jobContent", shareContent);
                    extras.putString("targetUrl", shareTargetUrl);
                    extras.putString("miniAppShare", miniAppShare);
                    extras.putString("iconUrl", shareIconUrl);
                    if (workDetail != null) {
                        extras.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                        String buttonStatus = workDetail.getButtonStatus();
                        // Status "5" selects the before-image for the share picture; every other
                        // status selects the after-image.
                        if (buttonStatus.equals("5")) {
                            extras.putString("sharePicture", workDetail.getShareImgBefore());
                        } else {
                            extras.putString("sharePicture", workDetail.getShareImgAfter());
                        }
                        extras.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                        if (workDetail.getCompany() != null) {
                            extras.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        }
                    }
                    extras.putLong("mainPartJobApplyId", workDetail.getPartJobApplyId());
                    extras.putLong("mainPartJobId", workDetail.getPartJobId());
                    extras.putInt("jobLineType", workDetail.getJobLineType());
                    extras.putInt("classId", workDetail.getClassId());
                    if (workDetail.getCompany() != null) {
                        extras.putString("companyName", workDetail.getCompany().getName());
                        extras.putString("companyLogo", workDetail.getCompany().getLogo());
                    }
                    SignTracker.uploadSignSuccessEvent(workDetail);
                    RouteBuilder.newInstance("/jobs/sign_success").withBundle(extras).navigation(activityContext);
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactHelper = new ContactHelper(getContext());
        recommendTrackPosition = new TrackPositionIdEntity(1062L, 1002L);
        signTrackPosition = new TrackPositionIdEntity(1062L, 1004L);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The Handler is created here, before initView runs the first render, so
        // updateBuyingButton can post to it.
        rootView = inflater.inflate(R.layout.activity_jianzhi_detail_type4, container, false);
        handler = new Handler(this);
        return rootView;
    }


    @Override
    public WorkDetailEntity getWorkDetail() {
        return workDetail;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void onUserAgreementSuccess(SignInProtocolEntity protocol) {
        this.protocolEntity = protocol;
        if (protocol.getResult() == 2) {
            userAgreementTipsLayout.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);
            remarkText.setText(protocol.getRemark());
            userAgreementText.setText("《" + protocol.getTitle() + "》");
            disagreeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    // Declining opens a confirm dialog whose positive button means "agree and
                    // sign", so it calls sign(true) as if the user had tapped the button.
                    ConfirmDialog dialog = new ConfirmDialog(v.getContext());
                    dialog.initDataOnce("不同意将失去免费课程机会", "",
                            "仍不同意", "同意并报名", new CommonNormalDialog.PositiveButtonListener() {
                                @Override
                                public void onPositiveBtnClick(CommonNormalDialog dialog) {
                                    dialog.dismiss();
                                    sign(true);
                                }

                                @Override
                                public void onPositiveBtnShow(CommonNormalDialog dialog) {

                                }
                            });
                    dialog.show();
                }
            });

        } else if (protocol.getResult() == 1) {
            agreementLayout.setVisibility(View.GONE);
            userAgreementTipsLayout.setVisibility(View.VISIBLE);
            remarkText.setText(protocol.getRemark());
        } else {
            agreementLayout.setVisibility(View.GONE);
            userAgreementTipsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Payment outcomes from the fee popup. Success closes the popup and shows the success dialog;
     * failure and cancel send a trace whose third value is 1 when the popup state equals
     * getALIPAY() and 2 otherwise.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPaySuccess() {
            if (payPopupWindow != null) {
                payPopupWindow.dismiss();
            }
            showPaySuccessDialog();
        }

        @Override
        public void onPayFailure(String resultStatus, String errorCode) {
            ToastUtil.showShortStr("支付失败");
            TraceData data;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                data = new TraceData(1062L, 1102L, 1L);
            } else {
                data = new TraceData(1062L, 1102L, 2L);
            }
            // The failure code is attached as a one-key JSON remark, for example {"code":"E1"}.
            HashMap<String, String> map = new HashMap<>();
            map.put("code", errorCode);
            data.remark = JSON.toJSONString(map);
            TraceUtil.traceExposureEvent(data);
        }

        @Override
        public void onPayCancel() {
            ToastUtil.showShortStr("您已取消支付");
            TraceData data;
            if (payPopupWindow.getState() == payPopupWindow.getALIPAY()) {
                data = new TraceData(1062L, 1101L, 1L);
            } else {
                data = new TraceData(1062L, 1101L, 2L);
            }
            TraceUtil.traceExposureEvent(data);
        }

        @Override
        public void onPayWaiting() {
        }
    };

    @Override
    public void onSignSuccess(boolean isHotWork) {
        if (!isHotWork) {
            contactByWay();
            needRefresh = true;
        }
        if (getActivity() != null) {
            getActivity().setResult(102);
        }
    }

    @Override
    public void sign(boolean fromUser) {
        // Taps inside the limiter window are dropped before any state changes, including
        // signFromUser.
        if (clickLimiter.inThreshold()) {
            return;
        }
        clickLimiter.onClick();
        signFromUser = fromUser;
        if (workDetail == null) {
            return;
        }
        hideNoticePop();
        // In buying mode, "2" opens the success page with the announce and share details, "3" and
        // "4" show a toast, and any other status falls through to the normal apply path below.
        if (workDetail.isBuyingPatterns()) {
            //抢单模式
            String buttonStatus1 = workDetail.getButtonStatus();
            int status1 = -1;
            switch (buttonStatus1) {
                case "2":
                    status1 = 0;
                    break;
                case "3":
                    status1 = 1;

                    break;
                case "4":
                    status1 = 2;
                    break;
            }
            switch (status1) {
                case 0:
                    Bundle bundle = new Bundle();
                    ApplyResponseParam applyResponseParam = new ApplyResponseParam();
                    applyResponseParam.setAnnouncedTime(workDetail.getAnnouncedTime());
                    applyResponseParam.setShareDesc(workDetail.getShareDesc());
                    applyResponseParam.setShareToast(workDetail.getShareToast());
                    bundle.putSerializable("hotWorkSign", applyResponseParam);
                    bundle.putLong("mainPartJobApplyId", workDetail.getPartJobApplyId());
                    bundle.putLong("mainPartJobId", workDetail.getPartJobId());
                    bundle.putInt("jobLineType", workDetail.getJobLineType());
                    bundle.putInt("classId", workDetail.getClassId());
                    bundle.putString("title", shareTitle);
                    bundle.putString("jobContent", shareContent);
                    bundle.putString("targetUrl", shareTargetUrl);
                    bundle.putString("miniAppShare", miniAppShare);
                    bundle.putString("iconUrl", shareIconUrl);
                    bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                    bundle.putString("sharePicture", workDetail.getShareImgAfter());
                    if (workDetail.getCompany() != null) {
                        bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        bundle.putString("companyName", workDetail.getCompany().getName());
                        bundle.putString("companyLogo", workDetail.getCompany().getLogo());
                    }

                    SignTracker.uploadSignSuccessEvent(workDetail);
                    RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle).navigation(activityContext);
                    // Each buying-mode case returns, so only statuses outside "2", "3" and "4"
                    // reach the generic flow.
                    return;
                case 1:
                    showToast("该岗位已结束，看看其他岗位吧");
                    return;
                case 2:
                    showToast("该岗位已暂停，看看其他岗位吧");
                    return;
            }
        } else if (workDetail.getButtonStatus().equals("2")) {
            //已报名
            Bundle bundle = new Bundle();
            bundle.putString("title", shareTitle);
            bundle.putString("jobContent", shareContent);
            bundle.putString("targetUrl", shareTargetUrl);
            bundle.putString("miniAppShare", miniAppShare);
            bundle.putString("iconUrl", shareIconUrl);
            bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
            RouteBuilder.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(activityContext);
            return;
        }
        workDetail.setActivityId(activityId);
        Bundle intent = new Bundle();
        intent.putSerializable("detail", workDetail);
        intent.putString("applySourceType", applySourceType);
        // Status "1" goes to the store chooser with request code 100, whose answer comes back
        // through onActivityResultSelf; without a token the login page opens instead.
        if ("1".equals(workDetail.getButtonStatus())) {
            showLoadingDialog();
            if (StringUtil.isEmpty(DBUtil.getToken(activityContext))) {
                RouteBuilder.newInstance("/login/login").navigation(activityContext);
            } else {
                intent.putLong("partJobTypeId", partJobTypeId);
                RouteBuilder.newInstance("/jobs/choose_store").withBundle(intent).navigation((Activity) activityContext, 100);
            }
            dismissLoadingDialog();
        } else if (workDetail.getButtonStatus().equals("3")) {
            showToast("该岗位已结束，看看其他岗位吧");
        } else if (workDetail.getButtonStatus().equals("4")) {
            showToast("该岗位已暂停，看看其他岗位吧");
        } else {
            // The remaining statuses need a token; without one the login page opens with request
            // code 1, but only while the activity is still alive.
            if (StringUtil.isEmpty(DBUtil.getToken(activityContext))) {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    RouteBuilder.newInstance("/login/login").navigation(getActivity(), 1);
                }
                traceClick(1001L, 1001L);
            } else {
                // Progress stays up across the virtual-work and location checks; each failure
                // callback takes it down, and so does the new-apply branch.
                showProgress();
                VirtualWorkHelper.INSTANCE.handleVirtualWork(activityContext, workDetail, () -> {
                    LocationChecker.checkLocation(activityContext, workDetail, () -> {
                        if (applySwitch.newApply()) {
                            hideProgress(); // the flow shows its own loading, which its popups take down
                            applyHelper.apply(workDetail, applySwitch);
                        } else if (needConfirmPop()) {//区分新旧弹窗
                            presenter.getMultiJobItems(String.valueOf(workDetail.getPartJobId()), fromUser);
                        } else {
                            // The single-job path puts this job's id at key 0 and passes no
                            // unselected jobs.
                            SparseArray<String> array = new SparseArray<>();
                            array.put(0, String.valueOf(workDetail.getPartJobId()));
                            checkLocation(workDetail, array, null, (ApplyContract.Presenter) presenter, fromUser);
                        }
                        return null;
                    }, () -> {
                        hideProgress();
                        return null;
                    });
                    return null;
                }, () -> {
                    hideProgress();
                    return null;
                });
                traceClick(1001L, 1001L);
            }
        }
    }

    /**
     * Without a templateId the confirm popup is always needed. With one, a cached preference
     * decides: the popup is skipped when the preference contains the id. Example: templateId "12"
     * and preference "3,12" give false. With no preference, education and app-play jobs skip the
     * popup.
     */
    private boolean needConfirmPop() {
        if (!TextUtils.isEmpty(templateId)) {
            return confirmSignPop != null ? !confirmSignPop.contains(templateId) : !workDetail.isEducation() && !workDetail.isAppPlay();
        }
        return true;
    }

    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> resp) {
        applyHelper.setConfirmPopInfoMap(resp);
        if (!TextUtils.isEmpty(templateId)) {
            confirmPopInfo = resp.get(templateId);
        }
    }

    @Override
    public void checkApplyStatus(boolean fromUser) {
        showApplyDialog(fromUser);

    }

    @Override
    public void setMultiJobItems(PartJobRecommend partJobRecommend) {
        this.partJobRecommend = partJobRecommend;
        if (this.partJobRecommend != null && this.partJobRecommend.partJobRecommendList != null) {
            this.partJobRecommend.partJobRecommendList.clear();
        }
    }

    /**
     * Jobs the user picks and leaves out in the job-info dialog go straight to checkLocation with
     * the presenter and the original fromUser flag.
     */
    private void showApplyDialog(boolean fromUser) {
        showJobInfoDialog(rootLayout, workDetail.getPartJobId(), partJobRecommend == null ? null : partJobRecommend, (selectedJobs, unSelectedJobs) -> {
            checkLocation(workDetail, selectedJobs, unSelectedJobs, (ApplyContract.Presenter) presenter, fromUser);
        }, signTrackPosition, workDetail, confirmPopInfo);
    }

    @Override
    public void setDialogEnabled(String multiParttimeText, boolean enabled) {
        setMultiDialogEnabled(multiParttimeText, enabled);
    }

    @Override
    public void setDialogDismiss() {
        if (jobInfoDialog != null) {
            jobInfoDialog.dismiss();
        }
    }

    @Override
    public void setCollection(boolean collected) {
        if (collected) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
    }

    //调起拨打电话控件授予权限
    private boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Set just before the first runtime request, so a rationale answer of false before any request
     * is not mistaken for a permanent denial.
     */
    private boolean callPermissionRequested;

    //调起拨打电话控件拒绝权限
    private boolean isCallPermissionDenied() {
        // True when the call permission was already requested and the system would not show a rationale for it.
        String permission = Manifest.permission.CALL_PHONE;
        Activity activity = getActivity();
        // The rationale check also returns false before the permission was ever asked for, which
        // is why it is combined with the request flag.
        return callPermissionRequested && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppUtil.launchPhone(getContext(), contactNumber);
                } else {
                    ClipboardUtil.copyToCutBoard(getContext(), contactNumber);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (subscription != null) {
            subscription.dispose();
        }
        presenter.destroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        hideNoticePop();

        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        applyHelper.onPageResume();
        if (needRefresh) {
            dismissLoadingDialog();
            if (getActivity() instanceof WorkDetailContainerNewActivity) {
                ((WorkDetailContainerNewActivity) getActivity()).refresh();
            }
        }
        needRefresh = false;
        if (workDetail != null) {
            // The favourite exposure remark is 1002 when the job is already collected and 1001
            // otherwise, using the same rule as the icon.
            traceExposure(1001, 1001);
            if (workDetail.isHasFavorite() && partJobFavoriteId > 0) {
                traceExposure(1003, 1002);
            } else {
                traceExposure(1003, 1001);
            }
        }
    }

    @Override
    public void onClick(View v) {
        ClickTracker.onClick(v);
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            getActivity().onBackPressed(); //退出
        } else if (vId == R.id.work_collect_icon) {
            collect();
        } else if (vId == R.id.to_sign) {
            sign(true);
        } else if (vId == R.id.tv_check_more) {
            //展示完整工作描述
            if (detailsText.getMaxLines() == 6) {
                detailsText.setMaxLines(500);
                checkMoreText.setText("点击收起");
                savedScrollY = scrollView.getScrollY();
            } else {
                detailsText.setMaxLines(6);
                checkMoreText.setText("查看更多");
                scrollView.scrollTo(0, savedScrollY);
            }
        } else if (vId == R.id.tv_user_agreement) {
            // The agreement link opens only after onUserAgreementSuccess has stored a protocol
            // with a non-empty link.
            if (protocolEntity != null && !TextUtils.isEmpty(protocolEntity.getProtocolLink())) {
                RouteBuilder.newInstance("/common/baseweb")
                        .withString("prdUrl", protocolEntity.getProtocolLink())
                        .withString("title", protocolEntity.getTitle())
                        .navigation(activityContext);
            }
        }
    }

    @Override
    public void refreshWithArguments(Bundle bundle) {
        parseArguments(bundle);
        justSetJobInfo();
        presenter.getRecommendJob(String.valueOf(workDetail.getPartJobId()));
        presenter.getConfirmPopInfo();
    }

    @Override
    public void showRecommendJob(List<WorkEntity> list) {
        if (!ListUtil.isEmpty(list)) {
            recommendText.setVisibility(View.VISIBLE);
            recommendRecyclerView.setVisibility(View.VISIBLE);
            // When computerMap exists, the list registers one exposure entry built from its first
            // job, under a key joining both track positions and "1001", for example "10621002" +
            // "1001".
            if (computerMap != null) {
                JumpEntity jumpEntity = new JumpEntity();
                jumpEntity.businessType = 1;
                if (list.size() > 0) {
                    WorkEntity firstWork = list.get(0);
                    jumpEntity.businessId = firstWork.getPartJobId();
                    jumpEntity.distance = firstWork.getDistance();
                    jumpEntity.qtsRemark = firstWork.qtsRemark;
                    jumpEntity.algorithmStrategyId = firstWork.algorithmStrategyId;
                }
                String key = String.valueOf(recommendTrackPosition.positionFir) + recommendTrackPosition.positionSec + "1001";
                computerMap.put(key, new ViewAndDataEntity(recommendTrackPosition, 1L, recommendRecyclerView, jumpEntity));
            }
            recommendAdapter = new RecommendAdapter(activityContext, list, recommendTrackPosition);
            recommendAdapter.setComputerMap(computerMap);
            // A recommended card's sign is sent to login when logged out. Otherwise the card is
            // remembered, applyResponse is cleared and applyHelper starts with request code 200,
            // which onActivityResult and the bus event later map to onSignSuccess(200).
            recommendAdapter.setOnSignClickListener(new RecommendSignListener() {
                @Override
                public void onClick(WorkEntity workEntity, CommonJobVH cjVH) {
                    selectedWork = workEntity;
                    selectedJobVh = cjVH;
                    if (LoginUtil.isLogout(getContext())) {
                        RouteBuilder.newInstance("/login/login").navigation();
                    } else {
                        applyResponse = null;
                        applyHelper.getBossAccountIdId(String.valueOf(workEntity.getPartJobId()), 200);
                    }
                }
            });
            recommendRecyclerView.setAdapter(recommendAdapter);
        } else {
            recommendText.setVisibility(View.GONE);
            recommendRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNotice() {

    }

    @Override
    public void hideNoticePop() {

    }

    @Override
    public void onSignSuccess(int requestCode) {
        if (requestCode == 200) {
            if (selectedWork != null && selectedJobVh != null) {
                selectedWork.client_local_jobSigned = true;
                selectedJobVh.setupBtState(selectedWork);
            }
        }
    }

    /**
     * Builds a click trace for this job, and does nothing while workDetail is null; special type 1
     * jobs add a fixed JSON remark.
     */
    private void traceClick(long action, long remark) {
        if (workDetail != null) {
            TraceData traceData = new TraceData(1062, action, remark);
            traceData.businessId = workDetail.getPartJobId();
            traceData.businessType = 1;
            traceData.setQtsRemark(jobRemark);
            if (workDetail.specialJobType == 1) {
                traceData.remark = "{\"specialJobType\":1}";
            }

            TraceUtil.traceClickEvent(traceData);
        }

    }


    /**
     * Same fields as traceClick but sent as an exposure event.
     */
    private void traceExposure(long action, long remark) {
        if (workDetail != null) {
            TraceData traceData = new TraceData(1062, action, remark);
            traceData.businessId = workDetail.getPartJobId();
            traceData.businessType = 1;
            traceData.setQtsRemark(jobRemark);
            if (workDetail.specialJobType == 1) {
                traceData.remark = "{\"specialJobType\":1}";
            }
            TraceUtil.traceExposureEvent(traceData);
        }

    }

    private void subscribeSignSuccess() {
        // Only subscribes when there is no live subscription, so a repeated initView does not
        // double-handle events.
        if (subscription == null || subscription.isDisposed()) {
            subscription = RxBus.getInstance().toObservable(this, SignSuccessEvent.class).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // An event counts only when its partJobId matches the job applyHelper is
                    // currently handling; a match marks the remembered recommend card as signed.
                    if (applyHelper.getWorkDetailEntity() != null && o instanceof SignSuccessEvent) {
                        if (applyHelper.getWorkDetailEntity().getPartJobId() == ((SignSuccessEvent) o).partJobId) {
                            onSignSuccess(200);
                        }
                    }
                }
            });
        }
    }

    /**
     * 报名倒计时结束后刷新详情
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Message 6 is posted by updateBuyingButton's timed-refresh case and makes the host, cast
        // to DetailHost.DataView, load the data again; returning false reports the message as not
        // consumed.
        if (msg.what == 6) {
            ((DetailHost.DataView) getActivity()).getData();
        }
        return false;
    }

    private void showApplyUseOutDialog() {
        Dialog dialog = new Dialog(activityContext, R.style.TranslucentDialog);
        // The dialog width is 269/375 of the screen, for example 1080 px × 269 / 375 = 774 px
        // after integer division; the window is then moved up by 40 dp from center.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(activityContext) * 269 / 375, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = (View) LayoutInflater.from(activityContext).inflate(R.layout.pop_apply_use_out, null);
        //所需使用的控件
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            int statusHeight = ScreenUtil.dp2px(activityContext, 40);
            lp.y = -statusHeight;
            window.setAttributes(lp);
        }

        dialog.setContentView(view, layoutParams);

        TextView addchancetitle = view.findViewById(R.id.add_chance_title);
        RelativeLayout resumeLayout = view.findViewById(R.id.apply_out_resume_item);
        RelativeLayout authLayout = view.findViewById(R.id.apply_out_auth_item);
        TextView resumeDetail = view.findViewById(R.id.apply_out_resume_text);
        TextView authDetail = view.findViewById(R.id.apply_out_auth_text);
        TextView resumeGo = view.findViewById(R.id.go_resume_tv);
        TextView authGo = view.findViewById(R.id.go_auth_tv);
        TextView sureTv = view.findViewById(R.id.sure_tv);
        // Both chance counts default to 2 when no param was returned; a count of 0 or less keeps
        // the layout's own row text.
        int resumrApply = 2;
        int authApply = 2;
        if (applyResponseParam != null) {
            resumrApply = applyResponseParam.getResumrApply();
            authApply = applyResponseParam.getAuthApply();
        }
        boolean isFullResume = SPUtil.getPerfectResume(activityContext);
        String authStatus = SPUtil.getAuthStatus(activityContext);
        // The title is hidden only when the resume is complete and auth status is "SUCCESS"; each
        // of those two conditions also hides its own row.
        if (isFullResume && authStatus.equalsIgnoreCase("SUCCESS")) {
            addchancetitle.setVisibility(View.GONE);
        }
        if (isFullResume) {
            resumeLayout.setVisibility(View.GONE);
        } else {
            if (resumrApply > 0) {
                resumeDetail.setText("完善简历 +" + resumrApply + " 次");
            }
            resumeLayout.setVisibility(View.VISIBLE);
        }
        if (authStatus.equalsIgnoreCase("SUCCESS")) {
            authLayout.setVisibility(View.GONE);
        } else {
            if (authApply > 0) {
                authDetail.setText("实名认证 +" + authApply + " 次");
            }
            authLayout.setVisibility(View.VISIBLE);
        }
        // Without a token both action rows open login and finish the host activity; with one they
        // open the resume editor or the auth web page.
        resumeGo.setOnClickListener(view1 -> {
            if (TextUtils.isEmpty(DBUtil.getToken(activityContext))) {
                RouteBuilder.newInstance("/login/login").navigation(activityContext);
                getActivity().finish();
            } else {
                RouteBuilder.newInstance("/me/resume_step_one").navigation(activityContext);
            }
        });
        authGo.setOnClickListener(view12 -> {
            if (TextUtils.isEmpty(DBUtil.getToken(activityContext))) {
                RouteBuilder.newInstance("/login/login").navigation(activityContext);
                getActivity().finish();
            } else {
                Bundle bundle = new Bundle();
                // The auth page URL comes from remote config, falling back to a constant, with the
                // token appended; it opens with request code 500.
                String url = RemoteConfig.getValue("AuthCredit", UrlConstants.AUTH_CREDIT_URL);
                bundle.putString("prdUrl", url + DBUtil.getToken(activityContext));
                bundle.putString("from", "homeme_qtbao");
                RouteBuilder.newInstance("/common/baseweb").withBundle(bundle).navigation((Activity) activityContext, 500);
            }
        });
        sureTv.setOnClickListener(view13 -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    public void collect() {
        // The trace remark reflects the state before toggling: 1001 when not yet collected and
        // 1002 when collected; the presenter then performs the toggle.
        if (!workDetail.isHasFavorite()) {
            traceExposure(1003, 1001);
            traceClick(1003, 1001);
        } else {
            traceExposure(1003, 1002);
            traceClick(1003, 1002);
        }
        presenter.collect(workDetail, detailId);
    }

    /**
     * 显示支付弹框
     */
    @Override
    public void showPayDialog(WorkDetailEntity detailEntity, String jobApplyId, ApplyResponseEntity entity) {
        // The popup is created once and reused; with no fee info nothing is shown and
        // applyResponse and payPartJobId keep their old values.
        if (payPopupWindow == null) {
            payPopupWindow = new PayPopupWindow(activityContext, getActivity().getWindow());
        }
        DetailFeeEntity jobFeeVO = detailEntity.jobFeeVO;
        if (jobFeeVO != null) {
            applyResponse = entity;
            payPartJobId = detailEntity.getPartJobId();
            // A null rush price is passed as an empty string so setData always receives text.
            payPopupWindow.setData(jobFeeVO.getFeeRushPrice() == null ? "" : jobFeeVO.getFeeRushPrice(), jobApplyId, payCallback, 1062L);
            payPopupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }

    }


    private void contactByWay() {
        if (this.workDetail == null) {
            return;
        }
        // contactWay picks the channel: 1 fetches a QQ contact through the helper, 2 and 4 copy
        // the code and launch Weixin, 3 copies and launches QQ, and 5 dials the number; any other
        // value does nothing.
        int contactWay = workDetail.getContactWay();
        String contactNo = workDetail.getContactNo();
        if (contactWay == 1) {
            if (contactHelper != null) {
                contactHelper.getQQContact(workDetail.getPartJobId(), workDetail.getPartJobApplyId(), workDetail.getContactWay(), new ContactHelper.ContactCallback() {
                    @Override
                    public void onContact(String contact) {
                        ClipboardUtil.copyToCutBoard(getContext(), contact);
                        ToastUtil.showShortStr("QQ号复制成功，即将打开QQ");
                        AppUtil.launchQQ(getContext());
                        // Only the fetched-QQ path reports the contact back to the server.
                        uploadContacted(workDetail.getPartJobApplyId());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

        } else if (contactWay == 2) {
            ClipboardUtil.copyToCutBoard(getContext(), contactNo);
            ToastUtil.showShortStr("微信号复制成功，即将打开微信");
            AppUtil.launchWeixin(getContext());
        } else if (contactWay == 3) {
            ClipboardUtil.copyToCutBoard(getContext(), contactNo);
            ToastUtil.showShortStr("QQ群号复制成功，即将打开QQ");
            AppUtil.launchQQ(getContext());
        } else if (contactWay == 4) {
            ClipboardUtil.copyToCutBoard(getContext(), contactNo);
            ToastUtil.showShortStr("公众号复制成功，即将打开微信");
            AppUtil.launchWeixin(getContext());
        } else if (contactWay == 5) {
            // Saved so that onRequestPermissionsResult can dial or copy the same number after the
            // permission dialog.
            contactNumber = contactNo;
            // Runtime permission applies from API 23 (M); older devices dial directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (hasCallPermission()) {
                    AppUtil.launchPhone(getContext(), contactNo);
                } else if (isCallPermissionDenied()) {
                    //权限被拒绝，复制号码到剪切板
                    ClipboardUtil.copyToCutBoard(getContext(), contactNo);
                    ToastUtil.showShortStr("号码已复制，可粘贴号码拨打电话");
                } else {
                    //权限没有被拒绝
                    callPermissionRequested = true;
                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1001);
                }
            } else {
                AppUtil.launchPhone(getContext(), contactNo);
            }
        }
    }

    public void uploadContacted(long partJobApplyId) {
        // A new presenter is created for each report and used only for this upload.
        CommonApiPresenter commonApiPresenter = new CommonApiPresenter(activityContext);
        commonApiPresenter.uploadUserContacted(String.valueOf(partJobApplyId));
    }

    private void showPaySuccessDialog() {
        // The dialog is built once and reused. It is not cancelable, so only the close icon or the
        // contact button dismisses it, and each show sends one exposure trace.
        if (paySuccessDialog == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView ifClose = contentView.findViewById(R.id.ifClose);
            StyleTextView tvContact = contentView.findViewById(R.id.tv_contact);
            ifClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    TraceUtil.traceClickEvent(new TraceData(1062, 1106, 1));
                    paySuccessDialog.dismiss();
                }
            });
            tvContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracker.onClick(v);
                    paySuccessDialog.dismiss();
                    // Contact goes to the success flow with the apply response and job id saved
                    // when the fee popup was shown.
                    presenter.jumpToSuccess(applyResponse, payPartJobId);
                    TraceUtil.traceClickEvent(new TraceData(1062, 1103, 1));
                }
            });
            paySuccessDialog = new MyDailogBuilder(getContext())
                    .setCustomView(contentView)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            paySuccessDialog.show();
        }
        TraceUtil.traceExposureEvent(new TraceData(1062, 1104, 1));
    }
}
