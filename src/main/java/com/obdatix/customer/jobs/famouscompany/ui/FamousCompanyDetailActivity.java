/*
 * Renders one job's detail page and drives its share, favourite, map and sign-up actions. initView
 * reads the job ids from the launching Intent, wires the views and asks the presenter for the
 * detail and for recommended jobs; the presenter answers through showData and showRecommendJob.
 * showData stores the WorkDetailEntity in workDetail, which the click handlers and the sign-up
 * flow read afterwards. There are two display modes: timed "buying" jobs use a booking bar with
 * countdowns, and regular jobs use a sign button whose look comes from the status string. A
 * regular sign-up first runs a server validation through requestApply. onDestroy stops the
 * countdown timer and any pending Handler messages.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.contract.AppBarStateChangeListener;
import com.obdatix.common.entity.ShareContentClassifys;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.UrlConstants;
import com.obdatix.common.util.AnimationUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.WelfareAdapter;
import com.obdatix.customer.jobs.famouscompany.contract.FamousCompanyDetailContract;
import com.obdatix.customer.jobs.famouscompany.entity.RequireEntity;
import com.obdatix.customer.jobs.famouscompany.presenter.FamousCompanyDetailPresenter;
import com.obdatix.customer.jobs.homepage.component.QtsCountdownView;
import com.obdatix.customer.jobs.job.component.MyCircleImageView;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.SignUserEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.customer.jobs.job.util.WorkDetailUtil;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.mobile.config.AppConfig;
import com.qtshe.qimageloader.ImageLoaderHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Activity for a job detail page whose sign button, booking bar and share content all follow the
 * job's apply-status string. workDetail is null until the presenter delivers data. Every action
 * except collect checks it before use.
 */
@Deprecated
public class FamousCompanyDetailActivity extends AbsBackActivity<FamousCompanyDetailContract.Presenter> implements Handler.Callback, FamousCompanyDetailContract.DetailView {
    /**
     * Intent extra key for the job id; readIntentExtras falls back to 0 when it is absent, and
     * that id keys both presenter requests and the apply validation.
     */
    public static final String STAR_JOB_ID_KEY = "starJobId";

    /**
     * Request code passed when the login screen is opened for result from sign().
     */
    public static final int REQUEST_CODE_SIGN = 1;

    private ImageView bgImage, companyLogoTop;
    private TextView jobNameTopText, jobPriceText, payTypeText;
    private RecyclerView requireRecycler;

    private LinearLayout locationLayout;
    private TextView locationText, locationNameText;


    private TextView jobDescText;


    private RecyclerView photosRecycler;
    private LinearLayout photosLayout;


    private RecyclerView welfareRecycler;
    private LinearLayout welfareLayout;


    private LinearLayout notificationLayout;
    private TextView notificationText;
    private ImageView companyLogo;
    private TextView companyNameText;
    private RelativeLayout companyInfoLayout;
    private TextView userNumText;
    private LinearLayout usersLayout;
    private LinearLayout usersContainer;

    private RecyclerView recommendRecycler;
    private LinearLayout recommendLayout;

    private TextView titleText;
    private ImageView backButton, shareButton;
    private LinearLayout submitLayout;
    private AppBarLayout appBarLayout;

    private RelativeLayout collectLayout;
    private ImageView collectIcon;
    /**
     * Taken from the detail in bindBaseInfo; only a value above zero, together with isHasFavorite,
     * shows the filled favourite icon.
     */
    private int partJobFavoriteId;
    /**
     * A nonzero job type hides the favourite button and sends location and sign-up taps to the
     * store-choice route instead of the map or the normal apply path.
     */
    private long jobTypeId;
    /**
     * Null until showData receives a non-null entity; every bind method reads it, so they must run
     * only after it is assigned.
     */
    private WorkDetailEntity workDetail;
    private String jobTitle;
    private String qtsRemark;
    /**
     * Starts as an empty string and is replaced in bindBaseInfo by the job logo, or by the company
     * logo when the job logo is empty.
     */
    private String partJobLogo = "";
    private String jobContent;
    /**
     * Starts empty, and in this class it is only read into the share call and the sign bundles.
     */
    private String targetUrl = "";
    private String miniAppShare="";
    private ShareContentClassifys shareContentClassifys;
    private PopupWindow noticePopup;
    private long starJobId;
    private long activityId;
    /**
     * Read from the "id" extra; it keys the reminder flag in the alarm preferences and is passed
     * to sharing and to presenter.collect.
     */
    private long extraId;
    private Context context;
    /**
     * Holds the data of the last 4015 or 4064 apply response so that showApplyOutDialog can read
     * the bonus counts from it.
     */
    private ApplyResponseParam applyResponseParam;
    private int applyTypeId;
    private QTSimpleDialog tipDialog;
    private TextView signButton;


    private LinearLayout bookingContainer;
    private View bookingLayout;
    private TextView bookingCountdownText;
    private TextView bookingTimeText;
    /**
     * Opened only for status "5" of a buying job, to check whether a reminder was stored under
     * extraId.
     */
    private SharedPreferences alarmPrefs;
    private QtsCountdownView countdownView;
    private ImageView bookingAlarmImage;
    private TextView bookingAlarmText;
    private Map<String, String[]> applyTimeMap;
    /**
     * Created first in initView with this activity as its callback; bindBuyingStatus posts a
     * delayed message to it, and onDestroy clears it.
     */
    private Handler handler;
    /**
     * Created at most once, because bindBuyingStatus checks for null, so a repeated showData does
     * not start a second countdown.
     */
    private CountDownTimer countDownTimer;


    private WelfareAdapter welfareAdapter;
    private com.obdatix.customer.jobs.famouscompany.adapter.RecommendJobAdapter recommendAdapter;
    private com.obdatix.customer.jobs.famouscompany.adapter.RequireAdapter requireAdapter;
    private com.obdatix.customer.jobs.famouscompany.adapter.JobPhotoAdapter photosAdapter;
    /**
     * Passed into the apply bundle built in sign(). It is never reassigned here, so every apply
     * uses "OTHER".
     */
    private String applySourceType = "OTHER";
    /**
     * Reused across binds; bindRequirements clears it first, so a repeated showData does not add
     * duplicate chips.
     */
    private List<RequireEntity> requireList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_famous_company_detail;
    }

    @Override
    protected void initView() {
        // The Handler must exist before requestData runs, because a buying-mode detail posts a
        // delayed message to it from bindBuyingStatus.
        handler = new Handler(this);
        context = this;
        // The presenter is created before requestData, which calls it at the end of initView.
        presenter = new FamousCompanyDetailPresenter(this);
        signButton = findViewById(R.id.to_sign);

        bookingLayout = findViewById(R.id.booking_layout);
        bookingCountdownText = findViewById(R.id.booking_time_countdown);
        bookingTimeText = findViewById(R.id.booking_time);
        countdownView = findViewById(R.id.cv_time);
        bookingAlarmImage = findViewById(R.id.booking_alarm_image);
        bookingAlarmText = findViewById(R.id.booking_alarm_text);

        collectLayout = findViewById(R.id.work_detail_collect_rl);
        collectIcon = findViewById(R.id.work_collect_icon);


        // The extras must be read before requestData, because both requests use starJobId.
        readIntentExtras();

        bgImage = findViewById(R.id.iv_bg);
        companyLogoTop = findViewById(R.id.iv_company_logo_top);
        jobNameTopText = findViewById(R.id.tv_job_name_top);
        jobPriceText = findViewById(R.id.tv_job_price);
        payTypeText = findViewById(R.id.tv_pay_type_num);
        requireRecycler = findViewById(R.id.rv_require);

        locationLayout = findViewById(R.id.ll_location);
        locationText = findViewById(R.id.tv_job_location);
        locationNameText = findViewById(R.id.tv_job_location_name);

        jobDescText = findViewById(R.id.tv_job_desc);

        photosLayout = findViewById(R.id.ll_photos);
        photosRecycler = findViewById(R.id.rv_photos);

        welfareLayout = findViewById(R.id.ll_welfare);
        welfareRecycler = findViewById(R.id.rv_job_welfare);

        notificationText = findViewById(R.id.tv_notification);
        notificationLayout = findViewById(R.id.ll_notification);

        companyLogo = findViewById(R.id.iv_company_logo);
        companyNameText = findViewById(R.id.tv_company_name);
        companyInfoLayout = findViewById(R.id.rl_company_info);
        userNumText = findViewById(R.id.tv_user_num);
        usersLayout = findViewById(R.id.ll_users);
        usersContainer = findViewById(R.id.ll_users_contain);

        recommendRecycler = findViewById(R.id.rv_recommend);
        recommendLayout = findViewById(R.id.ll_recommend);

        titleText = findViewById(R.id.work_title);
        backButton = findViewById(R.id.perfect_back);
        shareButton = findViewById(R.id.perfect_share);
        submitLayout = findViewById(R.id.ll_submit);


        appBarLayout = findViewById(R.id.app_bar);

        // In the expanded state the title is drawn white over the header image; the listener below
        // changes colours as the bar collapses.
        titleText.setTextColor(0XFFFFFFFF);

        // COLLAPSED switches to dark icons, a dark title and a rise-in animation on the submit
        // bar. IDLE (partly scrolled) restores the white icons and white title. EXPANDED changes
        // nothing, so the look set by the last COLLAPSED or IDLE event stays until the next one.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    //折叠状态
                    titleText.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.back_dark);
                    shareButton.setImageResource(R.drawable.share_dark);
                    titleText.setTextColor(Color.parseColor("#3c3c3c"));
                    submitLayout.setAnimation(AnimationUtil.getRiseInAnimation());
                } else if (state == State.IDLE) {
                    backButton.setImageResource(R.drawable.back_white);
                    shareButton.setImageResource(R.drawable.share_white);
                    titleText.setTextColor(0XFFFFFFFF);
                } else if (state == State.EXPANDED) {
                    //展开状态
                }
            }
        });

        initRecyclerViews();
        initListeners();
        // Runs last, so the view fields and layout managers are ready when the detail and
        // recommendation callbacks arrive.
        requestData();
    }

    private void initRecyclerViews() {
        // The requirement chips use a three-column grid and the welfare tags a four-column grid;
        // the photos scroll horizontally in one row.
        requireRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        photosRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        welfareRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        recommendRecycler.setLayoutManager(new LinearLayoutManager(context));
    }

    private void readIntentExtras() {
        // Each missing extra falls back to 0, or to null for qtsRemark; a 0 starJobId is still
        // sent to the presenter unchanged.
        starJobId = getIntent().getLongExtra(STAR_JOB_ID_KEY, 0L);
        activityId = getIntent().getLongExtra("activityId", 0L);
        qtsRemark = getIntent().getStringExtra("qtsRemark");
        applyTypeId = getIntent().getIntExtra("applyTypeId", 0);
        extraId = getIntent().getLongExtra("id", 0L);
    }

    private void requestData() {
        // The two requests are independent; the detail result is rendered by showData and the list
        // result by showRecommendJob.
        presenter.getDetail(starJobId);
        presenter.getRecommendJob(starJobId);
    }


    private void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
        shareButton.setOnClickListener(this::onShareClick);
    }

    //回退点击
    final void onBackClick(View view) {
        finish();
    }

    //分享按钮点击
    final void onShareClick(View view) {
        shareMoney(view);
    }

    /**
     * Does nothing until the detail has loaded. The share image is picked by mode: a buying job
     * with status "5" uses the before-image, any other buying status uses the after-image, and a
     * regular job uses its share picture.
     */
    private void shareMoney(View view) {
        if (workDetail != null) {
            String detailLogoUrl = null;
            if (workDetail.isBuyingPatterns()) {
                switch (workDetail.getPartJobApplyStatus()) {
                    case "5":
                        detailLogoUrl = workDetail.getShareImgBefore();
                        break;
                    default:
                        detailLogoUrl = workDetail.getShareImgAfter();
                        break;
                }
            } else {
                detailLogoUrl = workDetail.getSharePicture();
            }
            StatisticsUtil.simpleStatisticsPartJobIdAction(context, "C0070004", workDetail.getPartJobId());
            // The title text is the job title and salary joined by " , ". The second-to-last
            // argument is true only for regular jobs.
            ShareUtil.showShareMoney(this, partJobLogo, jobTitle + " , " + workDetail.getSalary(), jobContent, targetUrl, miniAppShare, workDetail.isBuyingPatterns(), detailLogoUrl, workDetail.getShareToast(), extraId, shareContentClassifys, !workDetail.isBuyingPatterns(), false);
    }
    }

    @Override
    public void showData(WorkDetailEntity entity) {
        // A null entity is ignored, so the page keeps whatever it showed before.
        if(entity!=null){
            workDetail = entity;
            // bindBaseInfo runs first because it fills the title, content and logo fields that
            // sharing and sign-up read later. The other binds only render sections of the page.
            bindBaseInfo();
            bindHeader();
            bindRequirements();
            bindLocation();

            bindDesc();
            bindPhotos();
            bindWelfare();
            bindCompany();

        }
    }

    /**
     * Copies the fields used for sharing and sign-up out of the detail, sets the favourite icon,
     * and then chooses between the buying-mode booking bar and the regular sign button.
     */
    private void bindBaseInfo() {
        jobTypeId = workDetail.getJobTypeId();
        if (jobTypeId != 0) {
            collectLayout.setVisibility(View.GONE);
        }
        partJobFavoriteId = workDetail.getPartJobFavoriteId();
        jobTitle = workDetail.getTitle();
        // Builds the three-line share body from the date description, the working time and the
        // building address, which is also passed on to the sign-up screens.
        jobContent = "工作日期：" + workDetail.getJobDateDesc()
                + "\n工作时间：" + workDetail.getJobTime()
                + "\n工作地点:" + workDetail.getAddressBuilding();
        shareContentClassifys = workDetail.getShareContentClassifys();
        // miniAppShare keeps its earlier value, an empty string at first, when the detail has no
        // non-empty mini-app share text.
        if (!StringUtil.isEmpty(workDetail.getMiniAppShare())){
            miniAppShare = workDetail.getMiniAppShare();
        }
        // Falls back to the company logo only when the job logo is empty and a company is present;
        // otherwise the job logo is used, even when it is empty.
        if (StringUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null) {
            partJobLogo = workDetail.getCompany().getLogo();
        } else {
            partJobLogo = workDetail.getPartJobLogo();
        }
        if (workDetail.isHasFavorite() && partJobFavoriteId > 0) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
        if (workDetail.isBuyingPatterns()) {
            bindBuyingStatus();
        } else {
            String partJobApplyStatus;
            // For a regular job a non-null button status takes precedence over the apply status
            // when styling the sign button.
            if (workDetail.getButtonStatus() != null) {
                partJobApplyStatus = workDetail.getButtonStatus();
            } else {
                partJobApplyStatus = workDetail.getPartJobApplyStatus();
            }
            WorkDetailUtil.setWorkDetailSignButtonStatus(partJobApplyStatus, signButton);
            signButton.setVisibility(View.VISIBLE);
            bookingLayout.setVisibility(View.GONE);
            // Only status "6" on the regular path calls the presenter's notice timer; the
            // contract's showNotice and hideNoticePop are the popup side of that feature.
            if (null != partJobApplyStatus && partJobApplyStatus.equals("6")) {
                presenter.noticeTimer();
            }
        }
    }

    /**
     * Status "5" and a newly started "6"/"7" countdown break out of the switch to the shared tail,
     * which hides the favourite and sign button and shows the booking bar. Statuses "2", "3", "4"
     * and an already running countdown return early. An unlisted status also reaches the tail. The
     * status must be non-null, because switching on a null String throws NullPointerException.
     */
    private void bindBuyingStatus() {
        switch (workDetail.getPartJobApplyStatus()) {
            case "5":
                bookingCountdownText.setText("即将开始");
                bookingTimeText.setText(workDetail.getBeginTime());
                bookingTimeText.setVisibility(View.VISIBLE);
                // The reminder flag is stored under the string form of extraId; a missing key
                // reads as 0, meaning no reminder.
                alarmPrefs = getSharedPreferences("qts_alarm", Context.MODE_MULTI_PROCESS);
                int alarm = alarmPrefs.getInt(String.valueOf(extraId), 0);
                // A stored reminder takes precedence. Otherwise, with applyCountdown 120, which is
                // under 180, the label changes to "马上开抢"; at 180 or more the layout's own text
                // stays.
                if (alarm == 1) {
                    bookingAlarmText.setText("已设置提醒");
                } else if (workDetail.getApplyCountdown() < 180) {
                    bookingAlarmText.setText("马上开抢");
                }
                applyTimeMap = TimeUtil.getTimeType(workDetail.getApplyBeginTime(), false);
                // applyCountdown is in seconds, so 120 becomes a 120000 ms delay before message 6
                // reaches handleMessage.
                handler.sendEmptyMessageDelayed(6, workDetail.getApplyCountdown() * 1000L);
                break;
            case "2":
                signButton.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.GONE);
                collectLayout.setVisibility(View.GONE);
                signButton.setText("查看报名");
                signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                return;
            case "3":
                signButton.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.GONE);
                signButton.setText("已结束");
                signButton.setBackgroundResource(R.color.grayC);
                return;
            case "4":
                signButton.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.GONE);
                signButton.setText("已暂停");
                signButton.setBackgroundResource(R.color.grayC);
                return;
            case "6":
            case "7":
                countdownView.setVisibility(View.VISIBLE);
                bookingAlarmText.setText("立即报名");
                bookingCountdownText.setText("报名截止");
                bookingTimeText.setVisibility(View.GONE);
                bookingAlarmImage.setVisibility(View.GONE);
                if (countDownTimer == null) {
                    // entryCountDown is in seconds. For example, 90 gives a 90000 ms countdown
                    // that ticks once per second.
                    countDownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000L) {
                        StringBuilder timeBuilder = new StringBuilder();

                        // The builder is reset on each tick and filled with the remaining time
                        // formatted by TimeUtil.convertSecond.
                        public void onTick(long millisUntilFinished) {
                            timeBuilder.setLength(0);
                            timeBuilder.append(TimeUtil.convertSecond(millisUntilFinished));
                            countdownView.setTime(timeBuilder.toString());
                        }

                        // At the end the sign button replaces the booking bar, and the local
                        // status becomes "3", so a later tap in sign() shows the ended toast.
                        public void onFinish() {
                            signButton.setVisibility(View.VISIBLE);
                            bookingLayout.setVisibility(View.GONE);
                            workDetail.setPartJobApplyStatus("3");
                            signButton.setText("已结束");
                            signButton.setBackgroundResource(R.color.grayC);
                        }
                    };
                    countDownTimer.start();
                    // Breaks to the shared tail only when the timer was just created; with a timer
                    // already running, the return below leaves the views as they are.
                    break;
                }
                return;
        }
        collectLayout.setVisibility(View.GONE);
        signButton.setVisibility(View.GONE);
        bookingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecommendJob(List<RecommendWorkEntity> list) {
        // An empty or null list hides the whole section. Each non-empty call sets a new adapter
        // and adds another divider decoration.
        if (!CollectionUtil.isEmpty(list)) {
            recommendLayout.setVisibility(View.VISIBLE);
            recommendAdapter = new com.obdatix.customer.jobs.famouscompany.adapter.RecommendJobAdapter(list);
            recommendRecycler.setAdapter(recommendAdapter);
            recommendRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        } else {
            recommendLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void showNotice() {
        // The layout is inflated on every call, but only the first inflation becomes the popup's
        // content, because the PopupWindow is built only once.
        View popView = LayoutInflater.from(context).inflate(R.layout.jobs_work_detail_notice_pop_layout, null);
        if (noticePopup == null) {
            noticePopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noticePopup.setOutsideTouchable(false);
            noticePopup.setBackgroundDrawable(new ColorDrawable(0));
            popView.findViewById(R.id.popRootView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeNoticePop(v);
                }
            });
        }
        // Measuring with unspecified specs (0, 0) gives the popup's wrap-content size before it is
        // shown, which the position calculation needs.
        popView.measure(0, 0);
        int width = popView.getMeasuredWidth();
        int height = popView.getMeasuredHeight();
        int[] location = new int[2];
        signButton.getLocationOnScreen(location);
        if (!noticePopup.isShowing()) {
            // Centres the popup above the sign button. For example, a button at x=100 with width
            // 400 and a popup 200 wide gives x = 100 + 200 - 100 = 200, and y is the button top
            // minus the popup height.
            noticePopup.showAtLocation(signButton, Gravity.NO_GRAVITY, location[0] +
                            signButton.getWidth() / 2 - width / 2,
                    location[1] - height);
        }
    }

    final void closeNoticePop(View view) {
        // Called only from the popup's own root view, so noticePopup already exists at that point.
        noticePopup.dismiss();
    }

    @Override
    public void hideNoticePop() {
        // May run before any popup was created, for example from sign(), so it checks for null
        // first.
        if (noticePopup != null) {
            noticePopup.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortStr(msg);
    }

    @Override
    public void setCollection(boolean isCollection) {
        if (isCollection) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
    }

    /**
     * Reads workDetail without a null check, so it expects the detail to be loaded. The statistics
     * code depends on whether the job is already a favourite. The favourite change itself goes
     * through presenter.collect, with extraId.
     */
    public void collect(View view) {
        if (!workDetail.isHasFavorite()) {
            EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1, "106210031001", 2, qtsRemark);
        } else {
            EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1, "106210031002", 2, qtsRemark);
        }
        presenter.collect(workDetail, extraId);
    }

    /**
     * Taps on the company block call this, and it only closes the screen.
     */
    public void to_company(View view) {
        finish();
    }

    /**
     * A nonzero job type opens the store-choice screen with request code 100. Otherwise the map
     * opens only when both latitude and longitude are nonzero; if either is 0, a "not recorded"
     * toast is shown instead.
     */
    public void showLocation(View view) {
        if(workDetail!=null){
        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", workDetail);
        bundle.putString("jobTitle", workDetail.getTitle());
        bundle.putDouble("latitude", workDetail.getLatitude());
        bundle.putDouble("longitude", workDetail.getLongitude());
        // The address text is the detail address alone when the building is empty, otherwise the
        // building and detail address joined by a space.
        bundle.putString("adr", StringUtil.isEmpty(workDetail.getAddressBuilding()) ? workDetail.getAddressDetail() : workDetail.getAddressBuilding() + " " + workDetail.getAddressDetail());
        if (jobTypeId != 0) {
            RouteBuilder.newInstance("/jobs/choose_store")
                    .withLong("partJobTypeId", jobTypeId)
                    .withString("applySourceType", "OTHER")
                    .navigation(this, 100);
        } else {
            if (workDetail.getLatitude() != 0 && workDetail.getLongitude() != 0) {
                StatisticsUtil.simpleStatisticsPartJobIdAction(this, "C0070003", workDetail.getPartJobId());
                RouteBuilder.newInstance("/jobs/work_map").withBundle(bundle).navigation(this);
            } else {
                ToastUtil.showShortStr("我们还未收录该单位位置信息");
            }
        }
        }
    }

    /**
     * Hides any notice popup, then branches on mode and status. Buying jobs react only to "3", "4"
     * and "2"; other statuses do nothing. Regular jobs open the sign detail for "2", store choice
     * or login for "1", toasts for "3"/"4", and otherwise login or the apply validation, depending
     * on the stored token.
     */
    public void sign(View view) {
        if (workDetail != null) {
            hideNoticePop();
            if (workDetail.isBuyingPatterns()) {
                String partJobApplyStatus = workDetail.getPartJobApplyStatus();
                switch (partJobApplyStatus) {
                    case "3"://已结束
                        showToast("该岗位已结束，看看其他岗位吧");
                        break;
                    case "4"://已暂停
                        showToast("该岗位已暂停，看看其他岗位吧");
                        break;
                    case "2"://已报名
                        // Gathers the announcement and share data so that the sign-success route
                        // can show the already-applied result without another request.
                        Bundle bundle = new Bundle();
                        ApplyResponseParam param = new ApplyResponseParam();
                        param.setAnnouncedTime(workDetail.getAnnouncedTime());
                        param.setShareDesc(workDetail.getShareDesc());
                        param.setShareToast(workDetail.getShareToast());
                        bundle.putSerializable("hotWorkSign", param);
                        bundle.putLong("mainPartJobApplyId", workDetail.getPartJobApplyId());
                        bundle.putLong("mainPartJobId", workDetail.getPartJobId());

                        bundle.putString("title", jobTitle);
                        bundle.putString("jobContent", jobContent);
                        bundle.putString("targetUrl", targetUrl);
                        bundle.putString("miniAppShare", miniAppShare);

                        bundle.putString("iconUrl", partJobLogo);
                        bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                        bundle.putString("sharePicture", workDetail.getShareImgAfter());
                        // The company keys are added only when a company is present, so the target
                        // screen must handle their absence.
                        if (workDetail.getCompany() != null) {
                            bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                            bundle.putString("companyName", workDetail.getCompany().getName());
                            bundle.putString("companyLogo", workDetail.getCompany().getLogo());
                        }
                        // The sign-success event is recorded before the screen is opened, each
                        // time this already-applied case is tapped.
                        SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());

                        RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle).navigation(context);
                        break;
                    default:
                        break;
                }
            } else {
                if (workDetail.getPartJobApplyStatus().equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", jobTitle);
                    bundle.putString("jobContent", jobContent);
                    bundle.putString("targetUrl", targetUrl);
                    bundle.putString("miniAppShare", miniAppShare);

                    bundle.putString("iconUrl", partJobLogo);
                    bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                    RouteBuilder.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(context);
                } else {
                    // The activity id from the Intent is written onto the shared detail object, so
                    // it goes with the serialized detail in the bundle.
                    workDetail.setActivityId(activityId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("detail", workDetail);
                    bundle.putString("applySourceType", applySourceType);
                    // 如果走的是选门店的流程
                    if ("1".equals(workDetail.getPartJobApplyStatus())) {
                        // The loading dialog wraps only the synchronous routing call, so it is
                        // dismissed right after navigation starts.
                        showLoadingDialog();
                        //根据Token决定是去登录页还是选门店页
                        if (StringUtil.isEmpty(DBUtil.getToken(context))) {
                            RouteBuilder.newInstance("/me/login").navigation(context);
                        } else {
                            // The id is put both into the unused-by-route bundle and into the
                            // route itself; only the route extra reaches the store-choice screen.
                            bundle.putLong("partJobTypeId", jobTypeId);
                            RouteBuilder.newInstance("/jobs/choose_store")
                                    .withLong("partJobTypeId", jobTypeId)
                                    .navigation((Activity) context, 100);
                        }
                        dismissLoadingDialog();
                    } else if (workDetail.getPartJobApplyStatus().equals("3")) {
                        showToast("该岗位已结束，看看其他岗位吧");
                    } else if (workDetail.getPartJobApplyStatus().equals("4")) {
                        showToast("该岗位已暂停，看看其他岗位吧");
                    } else {
                        // Without a stored token the login screen opens for result with
                        // REQUEST_CODE_SIGN; the same statistics event is sent on both branches.
                        if (StringUtil.isEmpty(DBUtil.getToken(context))) {
                            RouteBuilder.newInstance("/me/login").navigation(this, REQUEST_CODE_SIGN);
                            EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1, "106210011001", 2, qtsRemark);
                        } else {
                            showLoadingDialog();
                            // The loading dialog is shown here and again on subscribe inside
                            // requestApply; onComplete closes it.
                            requestApply(bundle);
                            EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1, "106210011001", 2, qtsRemark);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the expend-apply flag and the job id to the validation endpoint. On success it fills
     * the bundle and opens the commit screen. The response code chooses the other outcomes: 4015
     * opens the used-up dialog, 4064 opens the profile edit screen, 4009 shows a tip dialog, and
     * any other code shows the server message.
     */
    private void requestApply(Bundle bundle) {
        Map<String, String> param = new HashMap<>();
        param.put("expendApplyNum", "" + workDetail.isExpendApplyNum());
        param.put("partJobId", "" + starJobId);
        DiscipleHttp.create(JobService.class).applyUserAppValidate(param)
                .compose(new DefaultTransformer<Response<BaseResponse<ApplyResponseParam>>, BaseResponse<ApplyResponseParam>>(context) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean rsp) {
                        // Only a missing code counts as an error response for the transformer; any
                        // present code, failure codes included, reaches onNext.
                        return code == null;
                    }
                })
                .compose(this.<BaseResponse<ApplyResponseParam>>bindToLifecycle())
                .doOnSubscribe(disposable -> showLoadingDialog())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(context) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> d) {
                        if (d != null) {
                            if (d.getSuccess()) {
                                ApplyResponseParam bean = d.getData();
                                //快捷报名跳转
                                if (bean != null && bean.getRemainingApplyCount() != -1) {
                                    // A remaining count of -1 leaves out the "count" text; any
                                    // other value is formatted into the remaining_apply_count
                                    // string.
                                    String lessText = String.format(context.getResources().getString(R.string.remaining_apply_count), String.valueOf(bean.getRemainingApplyCount()));
                                    bundle.putString("count", lessText);
                                }
                                bundle.putInt("applyTypeId", applyTypeId);
                                // Records false when the response data is null, so the key is
                                // always present for the commit screen.
                                bundle.putBoolean("expendApplyNum", bean != null && bean.isExpendApplyNum());
                                // method is 0 when the entry count has reached the job count (for
                                // example 10 of 10) and 1 otherwise (for example 8 of 10).
                                if (workDetail.getEntryCount() >= workDetail.getJobCount()) {
                                    bundle.putInt("method", 0);
                                } else {
                                    bundle.putInt("method", 1);
                                }
                                // The request summary is added only for a company whose
                                // companyWhite flag is false; with no company nothing is added.
                                if (workDetail.getCompany() != null) {
                                    if (!workDetail.getCompany().companyWhite) {
                                        fillRequestInfo(bundle);
                                    }
                                }
                                bundle.putString("qtsRemark", qtsRemark);
                                RouteBuilder.newInstance("/jobs/commit_sign").withBundle(bundle).navigation((Activity) context, 100);
                                overridePendingTransition(R.anim.popup_bottom_in, R.anim.activity_stay);
                            } else if (d.getCode() == 4015) { //快捷报名次数用完提示
                                // The resume, internship-resume and authentication flags are
                                // stored first, because showApplyOutDialog reads them back from
                                // SPUtil.
                                applyResponseParam = d.getData();
                                SPUtil.setPerfectResume(context, applyResponseParam.isHasRemuse());
                                SPUtil.setPerfectInternResume(context, applyResponseParam.isPracticeRemuse());
                                if (applyResponseParam.isUserAuthenticate()) {
                                    SPUtil.setAuthStatus(context, "SUCCESS");
                                } else {
                                    SPUtil.setAuthStatus(context, "FAIL");
                                }
                                showApplyOutDialog();
                            } else if (d.getCode() == 4064) {// 弹出表单或资料不完整
                                // The server message is shown, and the response data travels as
                                // "info" to the edit screen, opened with request code 100.
                                showToast(d.getMsg());
                                applyResponseParam = d.getData();
                                bundle.putSerializable("info", applyResponseParam);
                                bundle.putInt("applyTypeId", applyTypeId);
                                bundle.putString("qtsRemark", qtsRemark);
                                RouteBuilder.newInstance("/jobs/register_edit").withBundle(bundle).navigation((Activity) context, 100);
                            } else if (d.getCode() == 4009) {
                                showTipDialog(d.getMsg());
                            } else {
                                ToastUtil.showCustomizeToast(context, d.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * The dialog is built once, with a single confirm button; later calls only replace the message
     * and show it again.
     */
    private void showTipDialog(String msg) {
        if (tipDialog == null) {
            tipDialog = new QTSimpleDialog(context);
            tipDialog.setPositiveText("知道了");
            tipDialog.setTitle("提示");
            tipDialog.hideCancel();
        }
        tipDialog.setMsg(msg);
        tipDialog.show();
    }

    /**
     * Builds a new dialog on each call. Its content width is 269/375 of the screen; for example
     * 1080 px gives 1080 * 269 / 375 = 774 px. It lists the ways to earn more quick-apply chances
     * that the user has not completed yet.
     */
    private void showApplyOutDialog() {
        final Dialog materialDialogThree = new Dialog(context, R.style.TranslucentDialog);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(context) * 269 / 375, ViewGroup.LayoutParams.WRAP_CONTENT);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_apply_use_out, null);
        Window window = materialDialogThree.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();

            window.setGravity(Gravity.CENTER);
            //向上 向下偏移位移量，负数为向上偏移
            lp.y = -DensityUtils.dp2px(context, 40);
            window.setAttributes(lp);
        }
        materialDialogThree.setContentView(dialogView, params);
        TextView addChanceTitle = dialogView.findViewById(R.id.add_chance_title);
        RelativeLayout resumeItem = dialogView.findViewById(R.id.apply_out_resume_item);
        RelativeLayout authItem = dialogView.findViewById(R.id.apply_out_auth_item);
        TextView resumeText = dialogView.findViewById(R.id.apply_out_resume_text);
        TextView authText = dialogView.findViewById(R.id.apply_out_auth_text);
        TextView goResumeTv = dialogView.findViewById(R.id.go_resume_tv);
        TextView goAuthTv = dialogView.findViewById(R.id.go_auth_tv);
        TextView sureTv = dialogView.findViewById(R.id.sure_tv);

        // Both counts default to 2 when no response data is stored; a count of 0 or less keeps the
        // layout's default text for that row.
        int resume = 2;
        int auth = 2;
        if (applyResponseParam != null) {
            resume = applyResponseParam.getResumrApply();
            auth = applyResponseParam.getAuthApply();
        }
        boolean isPerfectResume = SPUtil.getPerfectResume(context);
        String authStatus = SPUtil.getAuthStatus(context);

        // The heading is hidden only when both the resume and the authentication are already
        // complete, because then no row remains to show.
        if (isPerfectResume && authStatus.equalsIgnoreCase("SUCCESS")) {
            addChanceTitle.setVisibility(View.GONE);
        }

        if (isPerfectResume) {
            resumeItem.setVisibility(View.GONE);
        } else {
            if (resume > 0) {
                resumeText.setText("完善简历 +" + resume + " 次");
            }
            resumeItem.setVisibility(View.VISIBLE);
        }
        if (authStatus.equalsIgnoreCase("SUCCESS")) {
            authItem.setVisibility(View.GONE);
        } else {
            if (auth > 0) {
                authText.setText("实名认证 +" + auth + " 次");
            }
            authItem.setVisibility(View.VISIBLE);
        }

        goResumeTv.setOnClickListener(this::toResume);
        goAuthTv.setOnClickListener(this::toAuthCredit);
        sureTv.setOnClickListener(v -> dismissDialog(materialDialogThree, v));
        materialDialogThree.show();
    }

    /**
     * With no token it opens login and closes this screen; otherwise it opens the first resume
     * step.
     */
    final void toResume(View view) {
        if (TextUtils.isEmpty(DBUtil.getToken(context))) {
            RouteBuilder.newInstance("/me/login").navigation(context);
            finish();
        } else {
            RouteBuilder.newInstance("/me/resume_step_one").navigation(context);
        }
    }

    final void toAuthCredit(View view) {
        if (TextUtils.isEmpty(DBUtil.getToken(context))) {
            RouteBuilder.newInstance("/me/login").navigation(context);
            finish();
        } else {
            Bundle bundle = new Bundle();
            StringBuilder stringBuilder = new StringBuilder();
            // The URL is the configured AuthCredit value, or the AUTH_CREDIT_URL default, with the
            // login token appended directly. The page opens with request code 500.
            stringBuilder.append(AppConfig.getValue("AuthCredit", UrlConstants.AUTH_CREDIT_URL)).append(DBUtil.getToken(context));
            bundle.putString("prdUrl", stringBuilder.toString());
            bundle.putString("from", "homeme_qtbao");
            RouteBuilder.newInstance("/common/baseweb").withBundle(bundle).navigation((Activity) context, 500);
        }
    }

    /**
     * Static, and the view argument is ignored; the signature only fits the click lambda in
     * showApplyOutDialog.
     */
    final static void dismissDialog(Dialog materialDialogTwo, View view) {
        materialDialogTwo.dismiss();
    }

    /**
     * Writes the location, date text and a requirements summary for the commit screen. Each part
     * of the summary is followed by a comma, the last one included. For example, sex key "2",
     * diploma 4 and a health certificate give "女," + undergraduate text + ",健康证,". getSexRequire
     * must be non-null here.
     */
    void fillRequestInfo(Bundle bundle) {
        bundle.putString("Location", workDetail.getAddressDetail());
        bundle.putString("Time", workDetail.getJobDateDesc());
        StringBuilder stringBuilder = new StringBuilder();
        if (workDetail.getSexRequire().getKey().equals("2")) {
            stringBuilder.append("女,");
        } else if (workDetail.getSexRequire().getKey().equals("1")) {
            stringBuilder.append("男,");
        }
        // Only diploma values 2, 3, 4, 6 and 7 add text; any other value, 0 included, adds
        // nothing.
        if (workDetail.getDiploma() == 2) {
            stringBuilder.append(getString(R.string.partime_detail_diploma_high));
            stringBuilder.append(",");
        } else if (workDetail.getDiploma() == 3) {
            stringBuilder.append(getString(R.string.partime_detail_diploma_college));
            stringBuilder.append(",");
        } else if (workDetail.getDiploma() == 4) {
            stringBuilder.append(getString(R.string.partime_detail_diploma_undergraduate));
            stringBuilder.append(",");
        } else if (workDetail.getDiploma() == 6) {
            stringBuilder.append(getString(R.string.partime_detail_diploma_master));
            stringBuilder.append(",");
        } else if (workDetail.getDiploma() == 7) {
            stringBuilder.append(getString(R.string.partime_detail_diploma_phd));
            stringBuilder.append(",");
        }
        if (workDetail.isNeedHeight()) {
            stringBuilder.append(workDetail.getHeightRequire());
            stringBuilder.append(",");
        }

        if (workDetail.isNeedHealth()) {
            stringBuilder.append("健康证,");
        }

        bundle.putString("Request", stringBuilder.toString());
    }


    /**
     * Expects a non-null company, since the logo and name are read from it directly. The
     * notification row is shown only when the prompt text is non-empty.
     */
    private void bindCompany() {
        if (TextUtils.isEmpty(workDetail.getContentPrompt())) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.VISIBLE);
            notificationText.setText(workDetail.getContentPrompt());
        }

        ImageLoaderHolder.getLoader().displayCircleImage(companyLogo, workDetail.getCompany().getLogo());
        companyNameText.setText(workDetail.getCompany().getName());

        companyInfoLayout.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View view) {
                                                     ClickTrackAgent.onClick(view);
                                                     to_company(view);
                                                 }
                                             }
        );

        // The count text comes from the entry count, which can differ from the number of avatar
        // entries in the users list.
        userNumText.setText(workDetail.getEntryCount() + "人已报名");
        List<SignUserEntity> users = workDetail.getUsers();
        if (CollectionUtil.isEmpty(users)) {
            usersLayout.setVisibility(View.GONE);
        } else {
            usersLayout.setVisibility(View.VISIBLE);
            int num = 0;
            int overPlus = 0;
            // The row fits as many 36 dp avatars as the screen width minus 32 dp allows. For
            // example, 1080 px at density 3 gives 984 / 108 = 9 slots.
            int widthUse = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 32));
            int widthSignUser = DensityUtils.dp2px(context, 36);
            int maxSum = widthUse / widthSignUser;
            // With 5 users and 9 slots all 5 are shown and overPlus stays 0. With 12 users only 9
            // are shown, and overPlus = entryCount - 9 + 1.
            if (users.size() < maxSum) {
                num = users.size();
            } else {
                num = maxSum;
                overPlus = workDetail.getEntryCount() - num + 1;
            }
            // Old avatars are removed first, so a repeated bind does not append a second row.
            usersContainer.removeAllViews();
            boolean isOverItem = false;
            for (int i = 0; i < num; i++) {
                // Only the last slot is marked; when overPlus is nonzero it becomes the "..."
                // placeholder instead of a user.
                if (i == num - 1) {
                    isOverItem = true;
                }
                usersContainer.addView(createUserAvatar(users.get(i).getLogo(), users.get(i).getName(), isOverItem, overPlus));
            }
        }
    }

    /**
     * Returns one avatar view with three outcomes: a "..." placeholder for the overflow slot, the
     * first character of the name (or "青") when there is no image URL, or the loaded image.
     */
    private View createUserAvatar(String Url, String name, boolean isOver, int overPlus) {
        View signUserItemView = LayoutInflater.from(context).inflate(R.layout.signuserhlistview_item, null);
        MyCircleImageView heanderImg = (MyCircleImageView) signUserItemView.findViewById(R.id.img_userface);
        TextView subNameText = (TextView) signUserItemView.findViewById(R.id.sub_name_tv);

        if (isOver && overPlus != 0) {
            subNameText.setVisibility(View.VISIBLE);
            heanderImg.setVisibility(View.GONE);
            subNameText.setText("...");
            subNameText.setTextColor(context.getResources().getColor(R.color.gray9));
            subNameText.setBackgroundResource(R.drawable.no_user_head_num_sign_bg);
        } else {
            if (StringUtil.isEmpty(Url)) {
                subNameText.setVisibility(View.VISIBLE);
                heanderImg.setVisibility(View.GONE);
                String userName = "青";
                if (!StringUtil.isEmpty(name)) {
                    // Uses only the first character; an empty or null name keeps the default.
                    userName = name.substring(0, 1);
                }
                subNameText.setText(userName);
            } else {
                subNameText.setVisibility(View.GONE);
                heanderImg.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getLoader().displayImageWithoutTransition(heanderImg, Url);
            }
        }

        return signUserItemView;
    }

    private void bindWelfare() {
        // A null or empty welfare list hides the section; otherwise a new adapter is set on each
        // bind.
        if (!CollectionUtil.isEmpty(workDetail.getWelfareList())) {
            welfareLayout.setVisibility(View.VISIBLE);
            welfareAdapter = new WelfareAdapter(workDetail.getWelfareList());
            welfareRecycler.setAdapter(welfareAdapter);
        } else {
            welfareLayout.setVisibility(View.GONE);

        }
    }

    private void bindPhotos() {
        // A null or empty photo list hides the section; the adapter gets the activity as its
        // context.
        if (!CollectionUtil.isEmpty(workDetail.getJobPhotos())) {
            photosLayout.setVisibility(View.VISIBLE);
            photosAdapter = new com.obdatix.customer.jobs.famouscompany.adapter.JobPhotoAdapter(this, workDetail.getJobPhotos());
            photosRecycler.setAdapter(photosAdapter);
        } else {
            photosLayout.setVisibility(View.GONE);
        }
    }

    private void bindDesc() {
        jobDescText.setText(workDetail.getJobDesc());
    }


    private void bindLocation() {
        // An empty detail address hides the whole row, and with it the tap that opens
        // showLocation.
        if (StringUtil.isEmpty(workDetail.getAddressDetail())) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            locationNameText.setText(workDetail.getAddressDetail());
            // The address is repeated in the second line only when no distance text is provided.
            if (TextUtils.isEmpty(workDetail.getDistanceText())) {
                locationText.setVisibility(View.VISIBLE);
                locationText.setText(workDetail.getAddressDetail());
            } else {
                locationText.setVisibility(View.GONE);
            }
            locationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickTrackAgent.onClick(view);
                    showLocation(view);
                }
            });
        }
    }

    /**
     * Rebuilds the requirement chips from scratch. Education is always added, sex only when
     * present, the health certificate only when required, and height only when required. For
     * example, diploma 0, sex key "1", no health and no height give two chips: "学历不限" and "男生".
     */
    private void bindRequirements() {
        requireList.clear();
        boolean hasEdu = (workDetail.getDiploma() != 0);
        RequireEntity eduRequire = new RequireEntity();
        eduRequire.setImageResource(R.drawable.icon_famous_education);
        // A diploma outside 2, 3, 4, 6 and 7 (other than 0) leaves the chip without a name, but it
        // is still added.
        if (hasEdu) {
            if (workDetail.getDiploma() == 2) {
                eduRequire.setName(getResources().getString(R.string.partime_detail_diploma_high));
            } else if (workDetail.getDiploma() == 3) {
                eduRequire.setName(getResources().getString(R.string.partime_detail_diploma_college));
            } else if (workDetail.getDiploma() == 4) {
                eduRequire.setName(getResources().getString(R.string.partime_detail_diploma_undergraduate));
            } else if (workDetail.getDiploma() == 6) {
                eduRequire.setName(getResources().getString(R.string.partime_detail_diploma_master));
            } else if (workDetail.getDiploma() == 7) {
                eduRequire.setName(getResources().getString(R.string.partime_detail_diploma_phd));
            }
        } else {
            eduRequire.setName("学历不限");
        }
        requireList.add(eduRequire);

        RequireEntity sexRequire = new RequireEntity();

        sexRequire.setImageResource(R.drawable.icon_famous_sex);
        // A sex key other than "0", "1" or "2" adds a chip without a name.
        if (workDetail.getSexRequire() != null) {
            if (workDetail.getSexRequire().getKey().equals("0")) {
                sexRequire.setName("性别不限");
            } else if (workDetail.getSexRequire().getKey().equals("2")) {
                sexRequire.setName("女生");
            } else if (workDetail.getSexRequire().getKey().equals("1")) {
                sexRequire.setName("男生");
            }
            requireList.add(sexRequire);
        }

        RequireEntity healthCertification = new RequireEntity();

        healthCertification.setImageResource(R.drawable.icon_famous_document);
        // When no certificate is needed the named entity is built but not added, so no chip
        // appears.
        if (workDetail.isNeedHealth()) {
            healthCertification.setName("健康证");
            requireList.add(healthCertification);
        } else {
            healthCertification.setName("无需健康证");
        }
        if (workDetail.isNeedHeight()) {
            RequireEntity heightRequire = new RequireEntity();
            heightRequire.setImageResource(R.drawable.icon_famous_height);
            if (workDetail.isNeedHeight()) {
                heightRequire.setName(workDetail.getHeightRequire());
                requireList.add(heightRequire);
            } else {
                heightRequire.setName("身高不限");
            }
        }
        requireAdapter = new com.obdatix.customer.jobs.famouscompany.adapter.RequireAdapter(requireList);
        requireRecycler.setAdapter(requireAdapter);
    }



    /**
     * Expects non-null company, clearing form and salary objects. The price joins the scalar with
     * its unit: type 1 with scalar 20 and unit "小时" gives "20元/小时", and any other type gives the
     * scalar followed by "青豆".
     */
    private void bindHeader() {
        ImageLoaderHolder.getLoader().displayImage(bgImage, workDetail.getCompany().getCompanyStarBgDetail());
        ImageLoaderHolder.getLoader().displayCircleImage(companyLogoTop, workDetail.getCompany().getLogo());
        jobNameTopText.setText(workDetail.getTitle());
        // Shows the clearing form and the headcount, for example "日结 | 10人".
        payTypeText.setText(workDetail.getClearingForm().getValue() + " | " + workDetail.getJobCount() + "人");
        String unit;
        if (workDetail.getSalaryVO().getType() == 1) {
            unit = "元/" + workDetail.getSalaryVO().getUnit();
        } else {
            unit = "青豆";
        }
        jobPriceText.setText(workDetail.getSalaryVO().getScalar() + unit);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 6 is the one posted by bindBuyingStatus after applyCountdown seconds.
        switch (msg.what) {
            case 6:
                break;
        }
        // Returning false tells the Handler that the message was not consumed, so Handler's own
        // handleMessage also runs.
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            // A null token removes every pending callback and message, including the delayed
            // message 6.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Nested callback type with one no-argument getData method.
     */
    public interface DetailCallback {
        void getData();
    }
}
