/*
 * Shows one job's detail page with a header image, a WebView for the job body and a collapsing app
 * bar that swaps the title, icon colours and bottom action bar. Fragment arguments feed initViews,
 * which calls bindData and then updateBookingState; these pick the button and booking UI from the
 * job's string status code and whether it is in buying-pattern (timed booking) mode. Taps go
 * through onClick into sign, collect or booking; sign leads to routes whose results come back in
 * onActivityResultSelf, and booking sets an AlarmManager reminder, a calendar event and a per-job
 * preference flag. Sharing opens a popup whose callbacks share directly or through the presenter.
 * onCreateView must create the handler before initViews runs, because updateBookingState posts a
 * delayed message to it.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.component.ShareBitmapPopupWindow;
import com.obdatix.common.contract.AppBarStateChangeListener;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.routers.WebRouter;
import com.obdatix.common.util.AnimationUtil;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.UrlConstants;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.util.log.LogUtils;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.component.QtsCountdownView;
import com.obdatix.customer.jobs.job.component.JobInfoDialog;
import com.obdatix.customer.jobs.job.contract.LocationCheckContract;
import com.obdatix.customer.jobs.job.contract.WorkDetailActivityContract;
import com.obdatix.customer.jobs.job.contract.WorkDetailContract;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.SignResultEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.presenter.WorkDetailPresenter;
import com.obdatix.customer.jobs.job.receiver.AlarmNotificationReceiver;
import com.obdatix.customer.jobs.job.service.WorkDetailService;
import com.obdatix.customer.jobs.job.util.CalendarUtil;
import com.obdatix.customer.jobs.job.util.WorkDetailUtil;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.qtshe.mobile.analytics.track.click.ClickTracker;
import com.qtshe.mobile.config.AppConfig;
import com.qtshe.qimageloader.ImageLoaderHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PerfectWorkDetailFragment extends BaseWorkDetailFragment<WorkDetailContract.Presenter> implements Handler.Callback, View.OnClickListener, ShareBitmapPopupWindow.ShareCallback, WorkDetailContract.View {
    public static final int DEFAULT_FLAG = 1;

    private static final String TAG = "PerfectWorkDetail";
    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleView;
    private View titleLine;
    private String jobContent;
    private String targetUrl;
    private String miniAppShare;
    private String title;
    private String iconUrl;

    private int favoriteId;
    private boolean hasFavorite;

    private ImageView backgroundImage;
    private WebView detailWebView;
    private LinearLayout submitLayout;
    private ImageView collectIcon;
    private RelativeLayout collectLayout;

    private TextView signButton;

    private WorkDetailEntity workDetail;
    private QtsCountdownView countdownView;
    private TextView bookingCountdown;
    private TextView bookingTime;
    private ImageView alarmIcon;
    private TextView bookingAlarmText;
    private long jobId;
    /**
     * Assigned only in the status "5" branch of updateBookingState; booking reads it only when the
     * status is "5", the same case in which it was set.
     */
    private SharedPreferences alarmPreferences;
    private LinearLayout bookingLayout;
    private LinearLayout bookingContainer;
    /**
     * Built at most once per view, in the "6"/"7" booking branch, and cancelled in onDestroyView.
     */
    private CountDownTimer entryCountdownTimer;
    /**
     * Filled from the apply begin time in the status "5" branch and later handed to CalendarUtil
     * by setAlarmPreferences.
     */
    private Map<String, String[]> timeTypeMap;
    /**
     * Set by booking just before setAlarmPreferences reads it, so setAlarmPreferences relies on
     * booking having run first.
     */
    private Calendar alarmCalendar;
    /**
     * Taken from the "param" extra of a request-100 result; showApplyUseDialog reads its remaining
     * resume and auth counts from it.
     */
    private ApplyResponseParam applyResponseParam;
    /**
     * Stored by setMultiJobItems and passed to the job info dialog; it may still be null when that
     * dialog opens.
     */
    PartJobRecommend multiJobRecommend;

    /**
     * Uses this fragment as its callback, so delayed message 6 reaches handleMessage.
     */
    private Handler handler;

    private QTSimpleDialog tipDialog;
    private QTSimpleDialog complaintDialog;
    private long partJobTypeId;
    private Context context;
    /**
     * Built in bindData as the detail address, with the building appended when there is one; it
     * goes into the share text.
     */
    String address = "";
    private long activityId;
    private int applyTypeId;
    private String remark;
    private View rootView;
    private CoordinatorLayout coordinatorLayout;
    private ShareBitmapPopupWindow sharePopup;


    /**
     * A RESULT_OK result with this request code makes onActivityResultSelf run sign again.
     */
    private final int SIGN_REQUEST_CODE = 15;


    /**
     * Tracking position passed with every job info dialog opened from showJobInfo.
     */
    private TrackPositionIdEntity trackEntity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackEntity = new TrackPositionIdEntity(1063L, 1004L);
    }

    /**
     * Sent with the entity in every bundle built on the shared path of sign.
     */
    private String applySourceType = "OTHER";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // If inflation throws, rootView stays null and onActivityCreated skips all view setup.
            rootView = inflater.inflate(R.layout.activity_perfect_work_detail, container, false);
        } catch (Exception e) {
            LogUtils.e(TAG, "Can't inflate view");
        }
        // Must exist before onActivityCreated, since initViews can reach updateBookingState, which
        // posts to it.
        handler = new Handler(this);
        LogUtils.e(TAG, "PerfectWorkDetailFragment");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Guards against a failed inflation; without a root view no lookups or presenter are set
        // up.
        if (rootView != null) {
            context = getActivity();
            initViews();
            // The new presenter is not kept here; later code reaches a presenter only through the
            // inherited presenter field.
            new WorkDetailPresenter(this);

        }
    }

    private void initViews() {
        AppBarLayout appBarLayout = rootView.findViewById(R.id.app_bar);
        titleView = rootView.findViewById(R.id.work_title);
        backButton = rootView.findViewById(R.id.perfect_back);
        shareButton = rootView.findViewById(R.id.perfect_share);
        coordinatorLayout = rootView.findViewById(R.id.lay_root);

        // The lambdas forward to onBackClick and onShareClick, which call to_back and to_share.
        backButton.setOnClickListener(v -> onBackClick(v));
        shareButton.setOnClickListener(v -> onShareClick(v));
        bookingLayout = rootView.findViewById(R.id.lay_workdetail_booking);
        bookingLayout.setOnClickListener(this);
        titleLine = rootView.findViewById(R.id.perfect_title_line);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((WorkDetailActivityContract.View) getActivity()).setSupportActionBar(toolbar);


        // Collapsed shows the title and divider, switches to dark icons and slides the submit bar
        // in; idle hides the title and uses white icons; expanded hides the submit bar.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    titleView.setVisibility(View.VISIBLE);
                    titleLine.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.back_dark);
                    shareButton.setImageResource(R.drawable.share_dark);
                    submitLayout.setVisibility(View.VISIBLE);
                    submitLayout.setAnimation(AnimationUtil.getRiseInAnimation());
                } else if (state == State.IDLE) {
                    titleView.setVisibility(View.GONE);
                    titleLine.setVisibility(View.INVISIBLE);
                    backButton.setImageResource(R.drawable.back_white);
                    shareButton.setImageResource(R.drawable.share_white);
                } else if (state == State.EXPANDED) {
                    // The visibility check stops the fall-out animation from replaying on every
                    // expanded callback when the bar is already hidden.
                    if (submitLayout.getVisibility() == View.VISIBLE) {
                        submitLayout.setVisibility(View.GONE);
                        submitLayout.setAnimation(AnimationUtil.getFallOutAnimation());
                    }
                }
            }
        });

        backgroundImage = rootView.findViewById(R.id.iv_bg);

        detailWebView = rootView.findViewById(R.id.wv_detail);

        submitLayout = rootView.findViewById(R.id.ll_submit);

        collectIcon = rootView.findViewById(R.id.work_collect_icon);
        signButton = rootView.findViewById(R.id.to_sign);
        collectLayout = rootView.findViewById(R.id.work_detail_collect_rl);


        bookingContainer = rootView.findViewById(R.id.booking_layout);
        bookingCountdown = rootView.findViewById(R.id.booking_time_countdown);
        bookingTime = rootView.findViewById(R.id.booking_time);
        countdownView = rootView.findViewById(R.id.cv_time);
        alarmIcon = rootView.findViewById(R.id.booking_alarm_image);
        bookingAlarmText = rootView.findViewById(R.id.booking_alarm_text);
        // Arguments give the type id, the serialized entity and the job id, which defaults to 0.
        Bundle bundle = getArguments();
        if (null != bundle) {
            partJobTypeId = bundle.getLong("partJobTypeId");
            workDetail = (WorkDetailEntity) bundle.getSerializable("workDetailBean");
            jobId = bundle.getLong("id", 0);
        }
        // A blank entity keeps later code from dereferencing null when no entity was passed.
        if (null == workDetail) {
            workDetail = new WorkDetailEntity();
        }
        activityId = (long) RouteParamParser.parse(bundle, "activityId", 0);
        applyTypeId = (int) RouteParamParser.parse(bundle, "applyTypeId", 0);
        remark = (String) RouteParamParser.parse(bundle, "qtsRemark", "");
        // A non-zero job type id hides the favorite control entirely.
        if (partJobTypeId != 0) {
            collectLayout.setVisibility(View.GONE);
        }
        // Runs after every view lookup above, because bindData and updateBookingState write to
        // those views.
        bindData();
        signButton.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
    }

    final void onBackClick(View arg0) {
        to_back(arg0);
    }

    final void onShareClick(View arg0) {
        to_share(arg0);
    }


    private void bindData() {
        if (workDetail != null) {
            // The background image loads only when its URL is non-empty; otherwise the layout's
            // default stays.
            if (!TextUtils.isEmpty(workDetail.getQualityBackground())) {
                Uri imageUri = Uri.parse(workDetail.getQualityBackground());
                ImageLoaderHolder.getLoader().displayImage(backgroundImage, imageUri);
            }

            loadDetailWeb(workDetail.getQualityUrl());
            // Example: detail "North Road 8" and building "Block C" give "North Road 8 Block C";
            // an empty building gives just "North Road 8".
            address = StringUtil.isEmpty(workDetail.getAddressBuilding()) ? workDetail.getAddressDetail() : workDetail.getAddressDetail() + " " + workDetail.getAddressBuilding();

            hasFavorite = workDetail.isHasFavorite();
            favoriteId = workDetail.getPartJobFavoriteId();
            // The filled icon needs both the flag and a positive favorite id; a flag with id 0
            // still shows the empty icon.
            if (hasFavorite && favoriteId > 0) {
                collectIcon.setImageResource(R.drawable.collect_do);

            } else {
                collectIcon.setImageResource(R.drawable.collect_none);

            }


            // Buying-pattern jobs use the booking bar; other jobs show only the sign button,
            // styled from the status by WorkDetailUtil.
            if (workDetail.isBuyingPatterns()) {
                updateBookingState();
            } else {
                WorkDetailUtil.setWorkDetailSignButtonStatus(workDetail.getPartJobApplyStatus(), signButton);
                signButton.setVisibility(View.VISIBLE);
                bookingContainer.setVisibility(View.GONE);
            }

            title = workDetail.getTitle();
            // This three-line summary of date, time and address is reused as share text and passed
            // to the sign result screens.
            jobContent = "工作日期：" + workDetail.getJobDateDesc() + "\n工作时间：" + workDetail.getJobTime() + "\n工作地点:" + address;
            iconUrl = "";
            targetUrl = "";

            // The icon falls back from the job logo to the company logo, then to an empty string
            // when there is no company.
            if (StringUtil.isEmpty(workDetail.getPartJobLogo())) {
                iconUrl = workDetail.getCompany() == null ? "" : workDetail.getCompany().getLogo();
            } else {
                iconUrl = workDetail.getPartJobLogo();
            }

            // A missing share URL falls back to the fixed default site URL.
            if (StringUtil.isEmpty(workDetail.getShareUrl())) {
                targetUrl = "http://www.jobs-app.example";
            } else {
                targetUrl = workDetail.getShareUrl();
            }

            // miniAppShare is replaced only by a non-empty value, so it keeps its earlier value,
            // initially null, otherwise.
            if (!StringUtil.isEmpty(workDetail.getMiniAppShare())) {
                miniAppShare = workDetail.getMiniAppShare();
            }
        }


    }

    private void updateBookingState() {
        // Branches that return leave the bottom block out; those that break, including unknown
        // codes, reach it, hide the favorite and sign button, and show the booking bar.
        switch (workDetail.getPartJobApplyStatus()) {

            //预约中
            case "5":
                bookingCountdown.setText("即将开始");
                bookingTime.setText(workDetail.getBeginTime());
                bookingTime.setVisibility(View.VISIBLE);


                // Reads the per-job flag stored under the job id in the "qts_alarm" preferences; 1
                // means a reminder was already set by setAlarmPreferences.
                alarmPreferences = context.getSharedPreferences("qts_alarm", Context.MODE_MULTI_PROCESS);
                int alarm = alarmPreferences.getInt(String.valueOf(jobId), 0);
                if (alarm == 1) {
                    bookingAlarmText.setText("已设置提醒");
                } else if (workDetail.getApplyCountdown() < 3 * 60) {
                    bookingAlarmText.setText("马上开抢");
                }

                timeTypeMap = TimeUtil.getTimeType(workDetail.getApplyBeginTime(), false);
                // After the countdown, message 6 makes handleMessage ask the host to reload; 600
                // seconds becomes a 600000 ms delay.
                handler.sendEmptyMessageDelayed(6, workDetail.getApplyCountdown() * 1000L);
                break;

            //已结束
            case "3":
                signButton.setVisibility(View.VISIBLE);
                bookingContainer.setVisibility(View.GONE);

                signButton.setText("已结束");
                signButton.setBackgroundResource(R.color.grayC);
                return;

            //暂停中
            case "4":
                signButton.setVisibility(View.VISIBLE);
                bookingContainer.setVisibility(View.GONE);

                signButton.setText("已暂停");
                signButton.setBackgroundResource(R.color.grayC);
                return;

            //报名中
            case "6":

            //排队中
            case "7":
                // Statuses "6" and "7" both reach here, since the empty "6" case falls through;
                // only the label text differs.
                countdownView.setVisibility(View.VISIBLE);
                if (workDetail.getPartJobApplyStatus().equals("6")) {
                    bookingAlarmText.setText("立即报名");
                }
                if (workDetail.getPartJobApplyStatus().equals("7")) {
                    bookingAlarmText.setText("立即排队");
                }
                bookingCountdown.setText("报名截止");
                bookingTime.setVisibility(View.GONE);
                alarmIcon.setVisibility(View.GONE);
                // The first call starts the timer and breaks to show the booking bar; a later call
                // finds the timer and returns without the bottom block.
                if (entryCountdownTimer == null) {
                    // Duration is the entry countdown in seconds, ticking once per second; 90
                    // seconds gives 90000 ms and about 90 ticks.
                    entryCountdownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000L) {
                        StringBuilder timeBuilder = new StringBuilder();

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // One builder is cleared and reused on each tick rather than
                            // allocating a new string holder per second.
                            timeBuilder.setLength(0);
                            timeBuilder.append(TimeUtil.convertSecond(millisUntilFinished));
                            countdownView.setTime(timeBuilder.toString());
                        }

                        @Override
                        public void onFinish() {
                            signButton.setVisibility(View.VISIBLE);
                            bookingContainer.setVisibility(View.GONE);
                            workDetail.setPartJobApplyStatus("3");
                            signButton.setText("已结束");
                            signButton.setBackgroundResource(R.color.grayC);
                        }
                    };
                    entryCountdownTimer.start();
                    break;
                }
                return;

            // Already applied: the button offers to view the application, and the favorite control
            // is hidden.
            case "2":
                signButton.setVisibility(View.VISIBLE);
                bookingContainer.setVisibility(View.GONE);
                signButton.setText("查看报名");
                signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                collectLayout.setVisibility(View.GONE);

                return;

            default:
                break;
        }
        // Reached by status "5", by the first pass of "6"/"7" and by unknown codes such as "1".
        collectLayout.setVisibility(View.GONE);
        signButton.setVisibility(View.GONE);
        bookingContainer.setVisibility(View.VISIBLE);

    }


    @Override
    public void onDestroyView() {
        // Stops the entry timer and the pending reload message so neither touches views after they
        // are destroyed.
        if (entryCountdownTimer != null) {
            entryCountdownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    private void loadDetailWeb(String url) {
        // Returning true always keeps loading under this client's control: tapped links and image
        // links open in the built-in web activity, other known hit types load nothing, and
        // navigations with no hit info, such as redirects, load in place.
        detailWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                // 点击的链接交给内置网页页打开，无点击信息时在当前 WebView 中加载

                if (hitTestResult != null && hitTestResult.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                    int type = hitTestResult.getType();
                    if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        WebRouter.routeToBaseWebActivity(getActivity(), url);

                    }

                } else {
                    view.loadUrl(url);

                }

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

        });


        WebSettings webSettings = detailWebView.getSettings();
        // JavaScript is on for the page; from API 21, mixed HTTP content is allowed as well.
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }
        detailWebView.loadUrl(url);

    }


    public void to_back(View view) {
        // Reports RESULT_OK to the caller before finishing the host activity.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    public void collect(View view) {
        // The statistics ids depend on the favorite state before the toggle, and they are recorded
        // even when the user is logged out.
        if (!hasFavorite) {
            recordView(1003L, 1001L);
            recordClick(1003L, 1001L);
        } else {
            recordView(1003L, 1002L);
            recordClick(1003L, 1002L);

        }

        // Logged-out users go to the login route and no favorite request is sent.
        if (LoginUtil.isLogout(getActivity().getApplicationContext())) {//检验是否登录
            showToast(getString(R.string.should_login));
            RouteBuilder.newInstance("/me/login").navigation(context);

        } else {
            // Deletion uses the stored favorite id; on success the icon and flag are cleared and a
            // broadcast asks the profile screen to refresh its count.
            if (hasFavorite) {

                Map<String, String> params = new HashMap<>();
                params.put("partJobFavoriteId", String.valueOf(favoriteId));
                DiscipleHttp.create(WorkDetailService.class).favoriteDelete(params)
                        .compose(new DefaultTransformer<BaseResponse>(getContext()))
                        .doOnSubscribe(disposable -> showProgress()).subscribe(new ToastObserver<BaseResponse>(getContext()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse.getSuccess()) {
                            ToastUtil.showCustomizeToast(context, baseResponse.getMsg());
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("refreshNum", true);
                            BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                            collectIcon.setImageResource(R.drawable.collect_none);
                            hasFavorite = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // The progress shown on subscribe is hidden in onComplete.
                        hideProgress();
                    }
                });
            } else {

                // Adding a favorite sends the job id as the business id with type PART_JOB.
                StatisticsUtil.simpleStatisticsPartJobIdAction(context, "C0070001", jobId);
                Map<String, String> params = new HashMap<>();
                params.put("type", "PART_JOB");
                params.put("businessId", String.valueOf(jobId));
                DiscipleHttp.create(WorkDetailService.class).favoriteAdd(params)
                        .compose(new DefaultTransformer<BaseResponse<String>>(getContext()))
                        .doOnSubscribe(disposable -> showProgress()).subscribe(new ToastObserver<BaseResponse<String>>(context) {
                    @Override
                    public void onNext(BaseResponse<String> baseResponse) {
                        if (null != baseResponse && baseResponse.getSuccess()) {
                            ToastUtil.showCustomizeToast(context, baseResponse.getMsg());
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("refreshNum", true);
                            BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                            // The response data must be a decimal integer id; it replaces
                            // favoriteId so a later delete targets this new favorite.
                            favoriteId = Integer.parseInt(baseResponse.getData());
                            collectIcon.setImageResource(R.drawable.collect_do);
                            hasFavorite = true;
                        }
                    }

                    @Override
                    public void onComplete() {
                        hideProgress();
                    }
                });


            }
        }
    }

    /**
     * Buying-pattern jobs handle "3", "4" and "2" here and fall to the shared path otherwise;
     * other jobs handle only "2", opening the sign detail page.
     */
    public void sign(View view) {
        if (workDetail != null) {

            if (workDetail.isBuyingPatterns()) {
                switch (workDetail.getPartJobApplyStatus()) {
                    case "3":
                        showToast("该岗位已结束，看看其他岗位吧");
                        return;
                    case "4":
                        showToast("该岗位已暂停，看看其他岗位吧");
                        return;
                    case "2":
                        // Builds the sign success screen's share data from the entity and the
                        // share fields set in bindData.
                        Bundle bundle = new Bundle();

                        ApplyResponseParam param = new ApplyResponseParam();
                        param.setAnnouncedTime(workDetail.getAnnouncedTime());
                        param.setShareDesc(workDetail.getShareDesc());
                        param.setShareToast(workDetail.getShareToast());
                        bundle.putSerializable("hotWorkSign", param);
                        bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                        bundle.putLong("partJobId", workDetail.getPartJobId());
                        bundle.putString("title", title);
                        bundle.putString("jobContent", jobContent);
                        bundle.putString("targetUrl", targetUrl);
                        bundle.putString("miniAppShare", miniAppShare);
                        bundle.putString("iconUrl", iconUrl);
                        bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                        bundle.putString("sharePicture", workDetail.getShareImgAfter());
                        if (workDetail.getCompany() != null) {
                            bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        }

                        SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());
                        RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle).navigation(context);
                        return;
                    default:
                        break;
                }

            } else {
                if (workDetail.getPartJobApplyStatus().equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("jobContent", jobContent);
                    bundle.putString("targetUrl", targetUrl);
                    bundle.putString("miniAppShare", miniAppShare);
                    bundle.putString("iconUrl", iconUrl);
                    bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                    RouteBuilder.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(context);
                    return;
                }

            }

            // Shared path: the route's activity id is stamped onto the entity before it is
            // serialized into the bundle.
            workDetail.setActivityId(activityId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", workDetail);
            bundle.putString("applySourceType", applySourceType);
            // Status "1": logged-in users pick a store with request code 100, whose result
            // onActivityResultSelf handles; the loading dialog brackets only the navigation call.
            if ("1".equals(workDetail.getPartJobApplyStatus())) {//立即报名
                showLoadingDialog("正在加载");
                if (StringUtil.isEmpty(DBUtil.getToken(context))) {//检验是否登录
                    RouteBuilder.newInstance("/me/login").navigation(context);
                } else {
                    bundle.putLong("partJobTypeId", partJobTypeId);

                    RouteBuilder.newInstance("/jobs/choose_store").withBundle(bundle).navigation((Activity)context, 100);

                }
                dismissLoadingDialog();
            } else if (workDetail.getPartJobApplyStatus().equals("3")) {
                showToast("该岗位已结束，看看其他岗位吧");

            } else if (workDetail.getPartJobApplyStatus().equals("4")) {
                showToast("该岗位已暂停，看看其他岗位吧");

            } else {
                // For other statuses the login route opens only while the activity is alive;
                // otherwise the presenter loads multi-job items. A click is recorded either way.
                if (StringUtil.isEmpty(DBUtil.getToken(getActivity().getApplicationContext()))) {//检验是否登录
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        RouteBuilder.newInstance("/me/login").navigation(getActivity(), 1);
                    }
                    recordClick(1001L, 1001L);
                } else {
                    presenter.getMultiJobItems(String.valueOf(workDetail.getPartJobId()), bundle);
                    recordClick(1001L, 1001L);

                }

            }
        }
    }

    /**
     * Opens the job info dialog; on submit it runs the location check with the saved city, and
     * this requires the presenter to implement LocationCheckContract.Presenter.
     */
    private void showJobInfo(Bundle bundle) {
        showJobInfoDialog(coordinatorLayout, workDetail.getPartJobId(), multiJobRecommend == null ? null : multiJobRecommend, buildJobBaseInfo(workDetail), new JobInfoDialog.OnSubmitListener() {
            @Override
            public void submit(SparseArray parame, Map<String, Boolean> pvEventMap) {
                checkLocation(workDetail, parame, pvEventMap, SPUtil.getLocationCity(getContext()),
                        (LocationCheckContract.Presenter) presenter);
            }
        }, trackEntity);
    }


    /**
     * Fills Location, Time and Request; for example, a female requirement, diploma 4 and a health
     * certificate give a Request of the female tag, the undergraduate string and the certificate
     * tag, each followed by a comma.
     */
    void fillRequestParams(Bundle bundle) {
        bundle.putString("Location", workDetail.getAddressDetail());
        // Cycle key "1" builds a short date from the comma-separated job dates; any other key uses
        // the date description; with no cycle type, Time is not set.
        if (workDetail.getCycleType() != null) {
            if ("1".equals(workDetail.getCycleType().getKey())) {
                bundle.putString("Time", StringUtil.getNonNUllString(NormalWorkDetailFragment.getSimpleDate(workDetail.getJobDate().split(","))));
            } else {
                bundle.putString("Time", StringUtil.getNonNUllString(workDetail.getJobDateDesc()));
            }
        }
        StringBuilder stringBuilder = new StringBuilder();

        // A sex requirement must be present, because its key is read without a null check.
        if (workDetail.getSexRequire().getKey().equals("2")) {
            stringBuilder.append("女,");
        } else if (workDetail.getSexRequire().getKey().equals("1")) {
            stringBuilder.append("男,");
        }

        // Only diploma codes 2, 3, 4, 6 and 7 add a token; other values add nothing.
        if (workDetail.getDiploma() == 2) {//2高中 3大专 4本科 6硕士 7博士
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
            stringBuilder.append("健康证");
            stringBuilder.append(",");
        }

        bundle.putString("Request", stringBuilder.toString());
    }

    @Override
    public void showSharePic(Bitmap bitmap) {

    }

    @Override
    public void setCollection(boolean success) {

    }

    @Override
    public void showRecommendJob(List<RecommendWorkEntity> workEntities) {

    }

    private void showApplyUseDialog() {
        Dialog applyUseDialog = new Dialog(context, R.style.TranslucentDialog);

        // Width is 269/375 of the screen; for example, a 1080 px screen gives 290520 / 375,
        // truncated to 774 px.
        FrameLayout.LayoutParams dialogLayoutParams = new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(context) * 269 / 375, ViewGroup.LayoutParams.WRAP_CONTENT);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.pop_apply_use_out, null);


        Window window = applyUseDialog.getWindow();

        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            // A negative y moves the centred dialog up by 40 dp.
            layoutParams.y = -DensityUtils.dp2px(context, 40);
            window.setAttributes(layoutParams);

        }

        applyUseDialog.setContentView(dialogView, dialogLayoutParams);


        TextView addChanceTitle = dialogView.findViewById(R.id.add_chance_title);
        RelativeLayout resumeLayout = dialogView.findViewById(R.id.apply_out_resume_item);
        RelativeLayout authLayout = dialogView.findViewById(R.id.apply_out_auth_item);

        TextView resumeTextView = dialogView.findViewById(R.id.apply_out_resume_text);
        TextView authTextView = dialogView.findViewById(R.id.apply_out_auth_text);

        TextView goResumeTextView = dialogView.findViewById(R.id.go_resume_tv);
        TextView goAuthTextView = dialogView.findViewById(R.id.go_auth_tv);

        TextView sureTextView = dialogView.findViewById(R.id.sure_tv);

        // With no apply result, both extra-chance counts default to 2.
        int resumeTimes = 2;
        int authTimes = 2;
        if (applyResponseParam != null) {
            resumeTimes = applyResponseParam.getResumrApply();
            authTimes = applyResponseParam.getAuthApply();
        }
        boolean isPerfectResume = SPUtil.getPerfectResume(context);
        String authStatus = SPUtil.getAuthStatus(context);


        // The header hides only when both the resume and the verification are done; each row hides
        // on its own once its step is done, and a count is written only when it is positive.
        if (isPerfectResume && authStatus.equalsIgnoreCase("SUCCESS")) {
            addChanceTitle.setVisibility(View.GONE);
        }
        if (isPerfectResume) {
            resumeLayout.setVisibility(View.GONE);
        } else {
            if (resumeTimes > 0) {
                resumeTextView.setText("完善简历 +" + resumeTimes + " 次");
            }
            resumeLayout.setVisibility(View.VISIBLE);
        }

        if (authStatus.equalsIgnoreCase("SUCCESS")) {
            authLayout.setVisibility(View.GONE);
        } else {
            if (authTimes > 0) {
                authTextView.setText("实名认证 +" + authTimes + " 次");
            }
            authLayout.setVisibility(View.VISIBLE);
        }

        goResumeTextView.setOnClickListener(v -> onResumeStepClick(v));

        goAuthTextView.setOnClickListener(v -> onAuthClick(v));


        sureTextView.setOnClickListener(v -> dismissDialog(applyUseDialog, v));


        applyUseDialog.show();
    }

    final void onResumeStepClick(View view) {
        // A missing token sends the user to login and finishes the host activity.
        if (TextUtils.isEmpty(DBUtil.getToken(context))) {//检验是否登录
            RouteBuilder.newInstance("/me/login").navigation(context);
            getActivity().finish();

        } else {
            RouteBuilder.newInstance("/me/resume_step_one").navigation(context);

        }
    }

    final void onAuthClick(View view) {
        if (TextUtils.isEmpty(DBUtil.getToken(context))) {//检验是否登录
            RouteBuilder.newInstance("/me/login").navigation(context);
            getActivity().finish();

        } else {
            Bundle bundle = new Bundle();
            // The verification page URL comes from remote config, falls back to the constant, and
            // has the login token appended; it opens with request code 500.
            bundle.putString("prdUrl", AppConfig.getValue("AuthCredit", UrlConstants.AUTH_CREDIT_URL) + DBUtil.getToken(context));
            bundle.putString("from", "homeme_qtbao");
            RouteBuilder.newInstance("/common/baseweb").withBundle(bundle).navigation((Activity) context, 500);

        }
    }

    /**
     * Static helper so the lambda can dismiss the dialog it captures.
     */
    static final void dismissDialog(Dialog applyUseDialog, View v) {
        applyUseDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The click is tracked first, then dispatched by view id.
        ClickTracker.onClick(v);
        int id = v.getId();
        if (id == R.id.to_sign) {
            sign(v);
        } else if (id == R.id.work_detail_collect_rl) {
            collect(v);
        } else if (id == R.id.lay_workdetail_booking) {
            booking(v);
        }

    }

    /**
     * Checks in order: no entity, any status other than "5" (handled as a sign), under 180 seconds
     * left, a reminder already set; only after all of these is a reminder scheduled.
     */
    public void booking(View view) {
        if (null == workDetail) {
            showToast(getString(R.string.extras_error));
        } else if (!workDetail.getPartJobApplyStatus().equals("5")) {
            sign(view);
        } else if (workDetail.getApplyCountdown() < 3 * 60) {
            showToast("即将开始");
        } else if (alarmPreferences.getInt(String.valueOf(jobId), 0) == 1) {
            showToast("已设置过提醒");
        } else {

            Intent intent = new Intent(context, AlarmNotificationReceiver.class);
            intent.putExtra("WORK_DETAIL", workDetail);
            intent.putExtra("WORK_ID", jobId);
            // The job id is cast to int as the request code, and FLAG_UPDATE_CURRENT makes a
            // repeat for the same job replace the extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) jobId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            //start alarm, alert 3 minutes before apply start
            alarmCalendar = Calendar.getInstance();
            alarmCalendar.setTimeInMillis(System.currentTimeMillis());
            // The alarm fires 180 seconds before apply opens; a countdown of 3600 seconds gives
            // now plus 3420 seconds.
            alarmCalendar.add(Calendar.SECOND, (int) workDetail.getApplyCountdown() - 3 * 60);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, alarmCalendar.getTimeInMillis(), pendingIntent);

            //write to calendar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CALENDAR}, 102);
                } else {
                    setAlarmPreferences(alarmPreferences);
                }
            } else {
                setAlarmPreferences(alarmPreferences);
            }
        }
    }

    /**
     * Adds the calendar event, then commits the flag synchronously; the toast, label change and
     * follow request happen only if the commit succeeds.
     */
    public void setAlarmPreferences(SharedPreferences alarmPreferences) {
        CalendarUtil.addCalendarEvent(context, workDetail, timeTypeMap, alarmCalendar);
        SharedPreferences.Editor editor = alarmPreferences.edit();
        editor.putInt(String.valueOf(jobId), 1);
        if (editor.commit()) {
            showToast("设置提醒成功，团团将在开抢前3分钟提醒你");
            bookingAlarmText.setText("已设置提醒");
            HashMap<String, String> map = new HashMap<>();
            map.put("jobFlashId", String.valueOf(workDetail.getJobFlashId()));
            DiscipleHttp.create(WorkDetailService.class)
                    .jobFlashFocus(map)
                    .compose(new DefaultTransformer<BaseResponse<Object>>(context))
                    .subscribe(new BaseObserver<BaseResponse<Object>>(context) {
                        @Override
                        public void onNext(BaseResponse<Object> objectBaseResponse) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 6, posted when the booking countdown ends, asks the host activity to reload;
        // false lets the message continue to default handling.
        if (msg.what == 6) {
            ((WorkDetailActivityContract.View) getActivity()).getData();
        }
        return false;
    }

    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK results are handled: request 15 retries sign, request 100 is the store
        // selection result, and every other code is handed to the share SDK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SIGN_REQUEST_CODE:
                    sign(signButton);
                    break;
                case 100:

                    // The result intent is read without a null check, so a request-100 OK result
                    // must carry data.
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        boolean blocked = bundle.getBoolean("blocked", false);
                        boolean sexualLimited = bundle.getBoolean("sexualLimited", false);
                        boolean userInfoNotFilled = bundle.getBoolean("userInfoNotFilled", false);
                        applyResponseParam = (ApplyResponseParam) bundle.getSerializable("param");
                        // Order matters: blocked beats the sex limit, which beats an apply-count
                        // result, then incomplete info, and only then the success screen.
                        if (blocked) {
                            String message = bundle.getString("message", "报名受限");
                            showOnComplaint(message);
                        } else if (sexualLimited) {
                            String message = bundle.getString("message");
                            showSignTip(message);
                        } else if (applyResponseParam != null) {
                            showApplyUseDialog();
                        } else if (userInfoNotFilled) {
                            Bundle bundle1 = new Bundle();
                            ApplyResponseParam registerInfo = new ApplyResponseParam();
                            registerInfo.setName(DBUtil.getName(context));
                            bundle1.putSerializable("info", registerInfo);
                            bundle1.putSerializable("detail", workDetail);
                            // Incomplete info opens the register edit page with request code 100
                            // again, so its result returns to this same branch.
                            RouteBuilder.newInstance("/jobs/register_edit").withBundle(bundle1).navigation((Activity) context, 100);

                        } else {
                            bundle.putString("title", title);
                            bundle.putString("jobContent", jobContent);
                            bundle.putString("targetUrl", targetUrl);
                            bundle.putString("miniAppShare", miniAppShare);
                            bundle.putString("iconUrl", iconUrl);

                            if (workDetail != null) {
                                bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());

                                // Status "5" shares the before-start picture; every other status
                                // uses the after picture.
                                switch (workDetail.getPartJobApplyStatus()) {
                                    case "5":
                                        bundle.putString("sharePicture", workDetail.getShareImgBefore());
                                        break;
                                    default:
                                        bundle.putString("sharePicture", workDetail.getShareImgAfter());
                                        break;
                                }

                                bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());

                                if (workDetail.getCompany() != null) {
                                    bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                                }
                            }

                            SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());
                            RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle).navigation(context);
                        }
                    }
                    break;
                default:
                    UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
                    break;

            }


        }
    }

    /**
     * 报名失败 提示信息
     */
    private void showSignTip(String message) {
        // The tip dialog is built once with cancel and message hidden; each call sets a new title.
        if (tipDialog == null) {
            tipDialog = new QTSimpleDialog(context);
            tipDialog.hideCancel();
            tipDialog.hideMessage();
        }
        tipDialog.setTitle(message);
        tipDialog.setClickListener(null, (dialog, which) -> cancelTipDialog(dialog, which));
        tipDialog.show();
    }

    final void cancelTipDialog(DialogInterface dialog, int which) {
        tipDialog.cancel();
    }

    @Override
    public void showOnComplaint(String message) {

        // Built once with a fixed title and button; each call replaces only the message.
        if (complaintDialog == null) {
            complaintDialog = new QTSimpleDialog(getContext());
            complaintDialog.setPositiveText("知道了");
            complaintDialog.setTitle("提示");
            complaintDialog.hideCancel();
        }
        complaintDialog.setMsg(message);
        complaintDialog.show();
    }


    @Override
    public void checkApplyStatus(Bundle bundle) {
        showJobInfo(bundle);
    }

    @Override
    public void showNotice() {

    }

    @Override
    public void hideNoticePop() {

    }

    @Override
    public void setDialogEnabled(String msg, boolean show) {
        setMultiDialogEnabled(msg, show);
    }

    @Override
    public void setDialogDismiss() {
        // multiDialog comes from the base fragment and may be null if never shown.
        if (null != multiDialog) multiDialog.dismiss();
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showShortStr(toast);
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Returns null when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    public void to_share(View view) {
        if (workDetail != null) {
            String imageUrl = "";
            if (workDetail.isBuyingPatterns()) {
                switch (workDetail.getPartJobApplyStatus()) {
                    case "5":
                        imageUrl = workDetail.getShareImgBefore();
                        break;
                    default:
                        imageUrl = workDetail.getShareImgAfter();
                        break;
                }

            } else {
                imageUrl = workDetail.getSharePicture();
            }
            if (!StringUtil.isEmpty(workDetail.getMiniAppShare())) {
                String miniAppPath = workDetail.getMiniAppShare();
            }

            // The popup's platform callbacks do the sharing; a share statistic is then recorded
            // with the job id.
            showSharePopup();

            StatisticsUtil.simpleStatisticsPartJobIdAction(context, "C0070004", workDetail.getPartJobId());

        }

    }


    //--------微信小程序分享-----------
    private void shareToWechatMini() {
        // The thumbnail is rebuilt only when jobId is positive; otherwise the shareImage field
        // keeps whatever it held before, possibly null.
        UMMin webMedia = new UMMin(targetUrl);
        if (jobId > 0) {
            UMImage image = null;
            try {
                //小程序banner
                image = new UMImage(getContext(), "http://cdn.jobs-app.example/image/share_wechat_mini.png");
            } catch (Exception e) {
                e.printStackTrace();
                //默认banner
                image = new UMImage(getContext(), "http://static.jobs-app.example/mini_app_share_img.jpg");
            }
            shareImage = image;
        }
        webMedia.setThumb(shareImage);
        // The title joins the job title and salary with " , ", and the body is the three-line
        // summary from bindData.
        webMedia.setTitle(title + " , " + workDetail.getSalary());
        webMedia.setDescription(jobContent);
        webMedia.setPath(miniAppShare);
        webMedia.setUserName("YOUR_MINI_PROGRAM_ID");

        new ShareAction((Activity) getContext()).withMedia(webMedia)
                .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e("TAG", "onStart");
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                Log.e("TAG", "onResult : ");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                Log.e("TAG", "onError : " + throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Log.e("TAG", "onCancel : ");
            }
        }).share();
    }

    /**
     * Holds the last mini program thumbnail between share calls.
     */
    UMImage shareImage;

    private void showSharePopup() {
        // The popup is created once with this fragment as its callback and shown at the top only
        // when not already showing.
        if (sharePopup == null) {
            sharePopup = new ShareBitmapPopupWindow(getContext());
            sharePopup.setCallBack(this);
        }
        if (!sharePopup.isShowing()) {
            sharePopup.showAtLocation(coordinatorLayout, Gravity.TOP, 0, 0);
        }
    }

    @Override
    public void closeSharePopupWindow() {
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
    }


    @Override
    public void clickWechat() {
        // Shares first, then closes the popup.
        shareToWechatMini();
        closeSharePopupWindow();

    }

    /**
     * Carries the share title and background image for the presenter's share flow.
     */
    private SignResultEntity buildSignResult() {
        SignResultEntity entity = new SignResultEntity();
        entity.setShareTitle(title);
        entity.setBgUrl(workDetail.getQualityBackground());
        return entity;
    }

    @Override
    public void clickCircle() {
        // The remaining platforms go through the presenter with the mini path, the share URL and
        // the chosen SHARE_MEDIA target.
        presenter.getMiNiCodeUrl(miniAppShare, targetUrl, buildSignResult(), SHARE_MEDIA.WEIXIN_CIRCLE);

    }

    @Override
    public void clickQQ() {
        presenter.getMiNiCodeUrl(miniAppShare, targetUrl, buildSignResult(), SHARE_MEDIA.QQ);

    }

    @Override
    public void clickQZone() {
        presenter.getMiNiCodeUrl(miniAppShare, targetUrl, buildSignResult(), SHARE_MEDIA.QZONE);
    }

    @Override
    public void clickSina() {
        presenter.getMiNiCodeUrl(miniAppShare, targetUrl, buildSignResult(), SHARE_MEDIA.SINA);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (workDetail != null) {
            // Exposure events are recorded on every resume; the favorite event reads the entity's
            // flag, not the hasFavorite field that collect updates.
            recordView(1001L, 1001L);

            if (workDetail.isHasFavorite() && favoriteId > 0) {
                recordView(1003L, 1002L);
            } else {
                recordView(1003L, 1001L);
            }
        }
    }


    private void recordView(long ext1, long ext2) {
        if (workDetail != null) {
            // The event id is "1063" followed by the two numbers; 1003 and 1001 give
            // "106310031001". Type 1 marks a view here and 2 a click in recordClick.
            EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1, "1063" + ext1 + ext2, 1, remark);

        }

    }

    private void recordClick(long ext1, long ext2) {
        if (workDetail != null) {
            EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1, "1063" + ext1 + ext2, 2, remark);
        }
    }

    @Override
    public void setMultiJobItems(PartJobRecommend item) {
        // Kept for the next job info dialog opened by showJobInfo.
        this.multiJobRecommend = item;
    }
}
