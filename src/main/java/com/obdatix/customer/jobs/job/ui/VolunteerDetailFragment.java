/*
 * Shows the detail page of a volunteer job, using the WorkDetailEntity passed in the fragment
 * arguments: header, company badges, sign-up avatars, photos, a paged two-column diary list, and a
 * bottom action area that is either a sign button or a booking/countdown bar. The view fills its
 * screens from the arguments in onViewCreated. A presenter, reached through the inherited
 * presenter field, loads diaries and favorite and float state and reports back through the View2
 * callbacks. Sign-up runs through routed screens and returns through onActivityResultSelf with
 * request code 100. A Handler message with what 6 and a CountDownTimer refresh or flip the status
 * over time. Both are torn down in onDestroyView.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.contract.AppBarStateChangeListener;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.UrlConstants;
import com.obdatix.common.route.routers.WebRouter;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.component.QtsCountdownView;
import com.obdatix.customer.jobs.job.adapter.PhotoAdapter;
import com.obdatix.customer.jobs.job.adapter.DiaryAdapter;
import com.obdatix.customer.jobs.job.contract.WorkDetailContract;
import com.obdatix.customer.jobs.job.contract.WorkDetailActivityContract;
import com.obdatix.customer.jobs.job.contract.LocationCheckContract;
import com.obdatix.customer.jobs.job.component.MyCircleImageView;
import com.obdatix.customer.jobs.job.component.JobInfoDialog;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.presenter.VolunteerDetailPresenter;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.DiaryItemResp;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.SignUserEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.popupwindow.EnterpriseSrcPopupWindow;
import com.obdatix.customer.jobs.job.receiver.AlarmNotificationReceiver;
import com.obdatix.customer.jobs.job.util.WorkDetailUtil;
import com.obdatix.customer.jobs.job.util.CalendarUtil;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.mobile.config.AppConfig;
import com.qtshe.qimageloader.ImageLoaderHolder;
import com.umeng.socialize.UMShareAPI;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 公益职位的详情页Fragment
 */

public class VolunteerDetailFragment extends BaseWorkDetailFragment<WorkDetailContract.Presenter> implements Handler.Callback, View.OnClickListener
        , WorkDetailContract.View2 {

    /**
     * Request code passed with the login route when a user without a token taps sign on a job
     * whose status is not 1, 2, 3 or 4.
     */
    public final static int REQUEST_LOGIN_UNUSED = 1;

    /**
     * Holds the diary list; it gets an adapter only when showDiaryList receives a non-empty page.
     */
    private LoadMoreRecyclerView detailList;
    private NestedScrollView nestedScrollView;
    private LinearLayout submitLayout;
    private LinearLayout countdownLayout;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView titleText;
    private TextView subTitleText;
    private TextView contentText;
    private TextView signButton;
    private ImageView alarmImage;
    private TextView alarmText;
    private TextView bookingCountdown;
    private TextView bookingTime;
    private QtsCountdownView countdownView;
    private TextView countText;
    private TextView workTimeText;
    private TextView workDateText;
    private TextView workTitle;
    private ImageView titleImage;
    private TextView companyTitle;
    private ImageView companyIcon;
    private ImageView collectIcon;
    private TextView headerText;
    private View titleLine;
    private TextView joinCount;
    private View companyLayout;
    private View companyAuthView;
    private TextView safetyTips;//温馨提示
    private ImageView safetyLogo;//温馨提示图标
    private View pAuthView;//p认证
    private LinearLayout bookingLayout;
    private Group countGroup;
    private Group tipsGroup;
    private CoordinatorLayout rootLayout;
    private FrameLayout signUserContainer;
    /**
     * Set by booking() to the moment the reminder alarm fires, and later handed to CalendarUtil in
     * setAlarmPreferences.
     */
    private Calendar calendar;
    /**
     * Filled from the apply begin time in the status "5" branch of setupBuyingPatternsButton;
     * setAlarmPreferences reads it when it writes the calendar event.
     */
    private Map<String, String[]> timeTypeMap;

    private RecyclerView photosRecycler;
    private PhotoAdapter photoAdapter;
    private Group photosGroup, diaryGroup;
    private RelativeLayout collectLayout;

    private PopupWindow noticePopup;

    /**
     * Read from the "toVolunteer" argument; when true the page scrolls itself to the diary list
     * after the first layout.
     */
    private boolean toVolunteer;
    /**
     * Counts down to the end of sign-up for statuses "6"/"7"; it is created only while null, and
     * onDestroyView cancels it and sets it back to null.
     */
    private CountDownTimer countDownTimer;
    private EnterpriseSrcPopupWindow enterpriseSrcPopup;
    /**
     * Assigned only in the status "5" branch of setupBuyingPatternsButton; booking() and
     * setAlarmPreferences read the per-job reminder flag from it, keyed by the workId string.
     */
    private SharedPreferences alarmPreferences;
    /**
     * Taken from the "param" extra of a request-100 result; when it is non-null the apply-out
     * dialog is shown and reads its resume and auth counts.
     */
    private ApplyResponseParam applyResponse;
    /**
     * Copied from the detail in initActionButtons; the job counts as favorited only when this is
     * above zero and the hasFavorite flag is also set.
     */
    private int favoriteId;

    private DiaryAdapter diaryAdapter;
    /**
     * Built in showMainInfo and reused in sharing and in every bundle passed to the sign-success,
     * sign-detail and share screens.
     */
    private String shareTitle, shareContent;

    /**
     * Non-zero when the job has a type id; this hides the collect button and sends the location
     * tap to store selection instead of the map.
     */
    private long partJobTypeId;
    private WorkDetailEntity workDetail;
    private long workId;
    private long activityId;
    private int applyTypeId;
    private String shareImageUrl = "";
    private String shareLink = "";
    private String miniAppShareUrl = "";
    /**
     * Passed unchanged with the choose_store routes as the apply source.
     */
    private String applySourceType = "OTHER";
    /**
     * Set through setMultiJobItems and handed to the job info dialog when showApplyDialog opens
     * it.
     */
    PartJobRecommend multiJobItem;

    private QTSimpleDialog simpleDialog;
    private String qtsRemark;
    /**
     * Position ids used by the job info dialog; created once per fragment in onCreate.
     */
    private TrackPositionIdEntity trackPositionId;
    /**
     * Created per view with this fragment as callback, so delayed message 6 arrives in
     * handleMessage; onDestroyView clears its queue.
     */
    private Handler handler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPositionId = new TrackPositionIdEntity(1068L, 1004L);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The handler is created here rather than in onCreate so each new view gets a fresh one
        // after onDestroyView has cleared the old one.
        handler = new Handler(this);
        return inflater.inflate(R.layout.fragment_volunteer_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The instance is not kept in a local variable; every later call here goes through the
        // inherited presenter field, including fetchDiaryList at the end of this method.
        new VolunteerDetailPresenter(this);
        rootLayout = view.findViewById(R.id.lay_root);
        titleImage = view.findViewById(R.id.title_image);
        AppBarLayout appBarLayout = view.findViewById(R.id.app_bar);
        workTitle = view.findViewById(R.id.work_title);
        backButton = view.findViewById(R.id.perfect_back);
        shareButton = view.findViewById(R.id.perfect_share);
        titleLine = view.findViewById(R.id.perfect_title_line);
        submitLayout = view.findViewById(R.id.ll_submit);
        titleText = view.findViewById(R.id.tv_title);
        subTitleText = view.findViewById(R.id.tv_sub_title);
        joinCount = view.findViewById(R.id.join_count);//已报名人数
        companyIcon = view.findViewById(R.id.icon);
        companyTitle = view.findViewById(R.id.company_title);
        photosRecycler = view.findViewById(R.id.rv_photos);
        safetyTips = view.findViewById(R.id.safety_tips);
        safetyLogo = view.findViewById(R.id.safety_logo);
        tipsGroup = view.findViewById(R.id.group_tips);
        detailList = view.findViewById(R.id.detail_rv);
        companyLayout = view.findViewById(R.id.lay_workdetail_company);
        companyAuthView = view.findViewById(R.id.tv_company_auth);
        pAuthView = view.findViewById(R.id.iv_p_auth);
        photosGroup = view.findViewById(R.id.group_photos);
        diaryGroup = view.findViewById(R.id.group_diary);
        countGroup = view.findViewById(R.id.count_group);
        signUserContainer = view.findViewById(R.id.hlistview_signuser);//报名用户显示
        collectIcon = view.findViewById(R.id.work_collect_icon);
        collectLayout = view.findViewById(R.id.work_detail_collect_rl);
        signButton = view.findViewById(R.id.to_sign);
        bookingLayout = view.findViewById(R.id.booking_layout);
        bookingCountdown = view.findViewById(R.id.booking_time_countdown);
        bookingTime = view.findViewById(R.id.booking_time);
        countdownView = view.findViewById(R.id.cv_time);
        alarmImage = view.findViewById(R.id.booking_alarm_image);
        alarmText = view.findViewById(R.id.booking_alarm_text);
        countText = view.findViewById(R.id.count);
        workTimeText = view.findViewById(R.id.work_time);
        workDateText = view.findViewById(R.id.work_date);
        contentText = view.findViewById(R.id.content);
        nestedScrollView = view.findViewById(R.id.nested_scroll);
        // The back and share buttons get their own lambdas; the company, badge, booking and
        // location views go through onClick below.
        backButton.setOnClickListener(v -> to_back(v));
        shareButton.setOnClickListener(v -> to_share(v));
        // Starts with a white title to match the expanded header; the app-bar listener changes the
        // colour as the bar collapses.
        workTitle.setTextColor(getResources().getColor(R.color.white));
        workTitle.setVisibility(View.VISIBLE);
        companyLayout.setOnClickListener(this);
        companyAuthView.setOnClickListener(this);
        pAuthView.setOnClickListener(this);
        view.findViewById(R.id.lay_workdetail_booking).setOnClickListener(this);
        view.findViewById(R.id.work_detail_location_item).setOnClickListener(this);
        submitLayout.setVisibility(View.VISIBLE);
        photosRecycler.setNestedScrollingEnabled(false);
        detailList.setNestedScrollingEnabled(false);

        // COLLAPSED switches to dark icons, a black title and a visible divider, and IDLE, which
        // is any partial offset, switches back to white. EXPANDED leaves whatever was last set,
        // and the expanded look is what the lines above set up.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    titleLine.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.back_dark);
                    shareButton.setImageResource(R.drawable.share_dark);
                    workTitle.setTextColor(getResources().getColor(R.color.black));
                } else if (state == State.EXPANDED) {

                } else if (state == State.IDLE) {
                    titleLine.setVisibility(View.INVISIBLE);
                    backButton.setImageResource(R.drawable.back_white);
                    shareButton.setImageResource(R.drawable.share_white);
                    workTitle.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });

        Bundle bundle = getArguments();
        // Without arguments only a toast is shown and the fields keep their defaults, so
        // workDetail stays null for the calls at the end of this method.
        if (bundle != null) {
            partJobTypeId = bundle.getLong("partJobTypeId");
            workDetail = (WorkDetailEntity) bundle.getSerializable("workDetailBean");
            workId = bundle.getLong("id");
            qtsRemark = bundle.getString("qtsRemark", "");
            toVolunteer = bundle.getBoolean("toVolunteer");
        } else {
            ToastUtil.showShortStr("数据异常");
        }
        if (toVolunteer) {
            // 直接定位到义工日志列表
            Looper.myQueue().addIdleHandler(() -> {
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                if (behavior != null) {
                    int[] location = new int[2];
                    detailList.getLocationOnScreen(location);
                    behavior.onNestedPreScroll(rootLayout, appBarLayout, nestedScrollView, 0, location[1], new int[]{0, 0}, 0);
                    nestedScrollView.scrollTo(0, location[1] - appBarLayout.getHeight());
                }
                return false;
            });
        }

        // Both ids fall back to 0 when the key is missing; activityId is copied into workDetail
        // just before sign-up in sign().
        activityId = RouteParamParser.parse(bundle, "activityId", 0);
        applyTypeId = RouteParamParser.parse(bundle, "applyTypeId", 0);

        // This order matters: showMainInfo builds the share fields, and initActionButtons then
        // reads them through later taps; the diary fetch answers through showDiaryList.
        showMainInfo(workDetail);
        showPhotos(workDetail);
        initActionButtons(workDetail);
        presenter.fetchDiaryList(workDetail.getPartJobId() + "");
    }

    @Override
    public void onClick(View v) {
        // The tap is recorded for click tracking before any branch runs, so every handled id is
        // tracked.
        ClickTrackAgent.onClick(v);
        int id = v.getId();
        if (id == R.id.work_detail_collect_rl) {
            collect();
        } else if (id == R.id.to_sign) {
            sign();
        } else if (id == R.id.lay_workdetail_company) {
            to_company(v);
        } else if (id == R.id.work_detail_location_item) {
            showLocation(v);
        } else if (id == R.id.lay_workdetail_booking) {
            booking(v);
        } else if (id == R.id.iv_work_protocol) {
            WebRouter.routeToBaseWebActivity(getActivity(), workDetail.getQingtuanbaoProctionUrl());
        } else if (id == R.id.tv_company_auth) {//已验证
            // Both badges share one popup, created on first use; only its image is swapped before
            // it is shown at the bottom of the root layout.
            if (enterpriseSrcPopup == null) {
                enterpriseSrcPopup = new EnterpriseSrcPopupWindow(getContext());
            }
            enterpriseSrcPopup.setSrcId(R.drawable.enterprise_auth);
            enterpriseSrcPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);

        } else if (id == R.id.iv_p_auth) {//p认证
            if (enterpriseSrcPopup == null) {
                enterpriseSrcPopup = new EnterpriseSrcPopupWindow(getContext());
            }
            enterpriseSrcPopup.setSrcId(R.drawable.p_auth_bg);
            enterpriseSrcPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 6 is the one scheduled in setupBuyingPatternsButton for the moment sign-up
        // opens. The host activity must implement WorkDetailActivityContract.View, because getData
        // reloads the whole detail. Returning false leaves the message unconsumed for Handler's
        // own handling.
        if (msg.what == 6) {
            //报名开始时刷新数据
            ((WorkDetailActivityContract.View) getActivity()).getData();
        }
        return false;
    }

    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every non-OK result is dropped, including umeng's.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // Request 100 comes from the choose_store routes in sign() and showLocation(). The
            // extras are checked in a fixed order: blocked, sexualLimited, a returned param,
            // userInfoNotFilled, and otherwise success. Only the first match acts.
            case 100:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    boolean blocked = extras.getBoolean("blocked", false);
                    boolean sexualLimited = extras.getBoolean("sexualLimited", false);
                    //是否未完善信息
                    boolean userInfoNotFilled = extras.getBoolean("userInfoNotFilled", false);
                    applyResponse = (ApplyResponseParam) extras.getSerializable("param");
                    if (blocked) {
                        showOnComplaint(extras.getString("message"
                                , "报名受限"));
                    } else if (sexualLimited) {
                        String message = extras.getString("message");
                        ToastUtil.showCustomizeToast(getContext(), message);
                    } else if (applyResponse != null) {
                        showApplyOutDialog();
                    } else if (userInfoNotFilled) {
                        //未完善报名信息
                        Bundle tmp = new Bundle();
                        ApplyResponseParam info = new ApplyResponseParam();
                        info.setName(DBUtil.getName(getContext()));
                        tmp.putSerializable("info", info);
                        tmp.putSerializable("detail", workDetail);
                        RouteBuilder.newInstance("/jobs/register_edit").withBundle(tmp).navigation(getContext());
                    } else {
                        // On success the result extras are reused as the sign-success bundle, with
                        // the share fields added; status "5" picks the before-share image and any
                        // other status the after-share image.
                        extras.putString("title", shareTitle);
                        extras.putString("jobContent", shareContent);
                        extras.putString("targetUrl", shareLink);
                        extras.putString("miniAppShare", miniAppShareUrl);
                        extras.putString("iconUrl", shareImageUrl);

                        if (workDetail != null) {
                            extras.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                            switch (workDetail.getPartJobApplyStatus()) {
                                case "5":
                                    extras.putString("sharePicture", workDetail.getShareImgBefore());
                                    break;
                                default:
                                    extras.putString("sharePicture", workDetail.getShareImgAfter());
                                    break;
                            }
                            extras.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                            if (workDetail.getCompany() != null) {
                                extras.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                                extras.putString("companyName", workDetail.getCompany().getName());
                                extras.putString("companyLogo", workDetail.getCompany().getLogo());
                            }

                        }

                        SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());
                        RouteBuilder.newInstance("/jobs/sign_success").withBundle(extras)
                                .navigation(getContext());

                    }
                }
                break;
            default:
                //umeng sdk 的行为
                UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Uses the workDetail field throughout and the detail parameter only for the float-state
     * fetch; showMainInfo and onViewCreated pass the same object.
     */
    private void initActionButtons(WorkDetailEntity detail) {
        favoriteId = workDetail.getPartJobFavoriteId();

        if (partJobTypeId != 0) {
            //隐藏收藏按钮
            collectLayout.setVisibility(View.GONE);
        }
        collectLayout.setOnClickListener(this);
        signButton.setOnClickListener(this);

        // Buying-pattern jobs get the status-driven booking layout. Other jobs get a plain sign
        // button styled from buttonStatus, or from the apply status when buttonStatus is null, and
        // the presenter is asked for float state only in that case.
        if (workDetail.isBuyingPatterns()) {
            setupBuyingPatternsButton();
        } else {
            WorkDetailUtil.setWorkDetailSignButtonStatus(workDetail.getButtonStatus() != null
                    ? workDetail.getButtonStatus() : workDetail.getPartJobApplyStatus(), signButton);
            signButton.setVisibility(View.VISIBLE);
            bookingLayout.setVisibility(View.GONE);
            presenter.fetchFloatState(detail.getPartJobId() + "");
        }

        if (workDetail.isHasFavorite() && favoriteId > 0) {
            //收藏状态
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            //非收藏状态
            collectIcon.setImageResource(R.drawable.collect_none);
        }
    }

    /**
     * Always reports RESULT_OK to the caller before finishing the host activity.
     */
    public void to_back(View v) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    /**
     * Buying-pattern jobs share the before image while in status "5" and the after image
     * otherwise; other jobs use the plain share picture. The sheet title is "<title> , <salary>",
     * and the last flag passed is the inverse of buyingPatterns.
     */
    public void to_share(View v) {
        if (workDetail != null) {
            String sharePicture;
            if (workDetail.isBuyingPatterns()) {
                switch (workDetail.getPartJobApplyStatus()) {
                    case "5":
                        sharePicture = workDetail.getShareImgBefore();
                        break;
                    default:
                        sharePicture = workDetail.getShareImgAfter();
                        break;
                }
            } else {
                sharePicture = workDetail.getSharePicture();
            }
            String miniShare = "";
            if (!StringUtil.isEmpty(workDetail.getMiniAppShare())) {
                miniShare = workDetail.getMiniAppShare();
            }
            StatisticsUtil.simpleStatisticsPartJobIdAction(getContext(), "C0070004", workDetail.getPartJobId());
            ShareUtil.showShareMoneySheet(getFragmentManager(), shareImageUrl, shareTitle + " , " + workDetail.getSalary(),
                    shareContent, shareLink, miniShare, workDetail.isBuyingPatterns(),
                    sharePicture, workDetail.getShareToast(), workId, workDetail.getShareContentClassifys(),
                    !workDetail.isBuyingPatterns(), false);
        }
    }

    @Override
    public void showDiaryList(List<DiaryItemResp> diaryList) {
        // A null or empty first page hides the whole diary group and leaves the list without an
        // adapter.
        if (diaryList == null || diaryList.size() == 0) {
            diaryGroup.setVisibility(View.GONE);
        } else {
            diaryGroup.setVisibility(View.VISIBLE);
            // A new adapter and a two-column staggered grid are set on every call, so a second
            // call replaces the list instead of adding to it. Load-more asks the presenter for the
            // next page, which comes back in showMoreDiaryList.
            diaryAdapter = new DiaryAdapter(getActivity());
            diaryAdapter.updateDataSet(diaryList);
            detailList.setAdapter(diaryAdapter);
            detailList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            detailList.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.fetchMoreDiaryList(workDetail.getPartJobId() + "");
                }
            });
        }
    }

    @Override
    public void showMoreDiaryList(List<DiaryItemResp> diaryList) {
        // An empty or null page is ignored; the start index passed is the adapter's count before
        // the new items are added.
        if (diaryList != null && diaryList.size() != 0) {
            detailList.notifyItemRangeChanged(diaryAdapter.getItemCount(), diaryList.size());
            diaryAdapter.addDataSet(diaryList);
        }
    }


    @Override
    public void noMore() {
        // The new Handler binds to the calling thread's looper, and the change to load-more is
        // deferred to a later message on it.
        new Handler().post(() -> detailList.setLoadMore(false));
    }

    @Override
    public void showMainInfo(WorkDetailEntity detail) {
        // The share fields come from workDetail. The content has three lines, for work date, time
        // and building. The image is the company logo only when the job logo is empty and a
        // company exists. The link falls back to a fixed default when shareUrl is empty.
        shareTitle = workDetail.getTitle();
        shareContent = "工作日期：" + workDetail.getJobDateDesc() + "\n工作时间：" + workDetail.getJobTime() + "\n工作地点:" + workDetail.getAddressBuilding();
        if (StringUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null) {
            shareImageUrl = workDetail.getCompany().getLogo();
        } else {
            shareImageUrl = workDetail.getPartJobLogo();
        }
        if (StringUtil.isEmpty(workDetail.getShareUrl())) {
            shareLink = "http://www.parttime.example";
        } else {
            shareLink = workDetail.getShareUrl();
        }

        // miniAppShareUrl keeps its empty default when the detail has no mini app share value.
        if (!StringUtil.isEmpty(workDetail.getMiniAppShare())) {
            miniAppShareUrl = workDetail.getMiniAppShare();
        }

        if (detail.getTemplate() != null && !TextUtils.isEmpty(detail.getTemplate().getBackgroundUrl())) {
            ImageLoaderHolder.getLoader().displayImage(titleImage, detail.getTemplate().getBackgroundUrl(), R.drawable.place_holder);
        }

        titleText.setText(detail.getTitle());
        if (detail.getTemplate() != null && !TextUtils.isEmpty(detail.getTemplate().getSubTitle())) {
            subTitleText.setText(detail.getTemplate().getSubTitle());
        }
        if (detail.getCompany() != null && !TextUtils.isEmpty(detail.getCompany().getLogo())) {
            ImageLoaderHolder.getLoader().displayRoundCornersImage(companyIcon, detail.getCompany().getLogo(), DensityUtils.dp2px(getContext(), 4), 0);
        }
        companyTitle.setText(detail.getCompany() != null ? detail.getCompany().getName() : null);
        tipsGroup.setVisibility(TextUtils.isEmpty(detail.getSecureTips()) ? View.GONE : View.VISIBLE);
        safetyTips.setText(detail.getSecureTips());

        // How many avatars fit is (screen width − 148dp) / 28dp. Example at density 3 on a 1080px
        // screen: (1080 − 444) / 84 = 7. With 10 users and 25 entries, seven slots are drawn and
        // the last shows "+19" (25 − 7 + 1). With 3 users, three avatars are drawn and spareSize
        // stays 0.
        if (!CollectionUtil.isEmpty(detail.getUsers())) {
            joinCount.setText(workDetail.getEntryCount() + "人已报名");
            countGroup.setVisibility(View.VISIBLE);
            int marginLeft = DensityUtils.dp2px(getContext(), 28);
            int limitWidth = DensityUtils.dp2px(getContext(), 148);
            int screenWidth = DensityUtils.getScreenWidth(getContext());
            int showSize = (screenWidth - limitWidth) / DensityUtils.dp2px(getContext(), 28);
            int allSize = detail.getUsers().size();
            int spareSize = 0;//剩余数量
            if (allSize >= showSize) {
                //剩余数量
                spareSize = workDetail.getEntryCount() - showSize + 1;
            } else {
                //显示总数量
                showSize = detail.getUsers().size();
            }
            // Old children are cleared first so repeated calls don't stack avatars; each new one
            // is shifted right by i × 28dp, so they overlap inside the FrameLayout.
            signUserContainer.removeAllViews();
            boolean isLastItem = false;
            for (int i = 0; i < showSize; i++) {
                if (i == showSize - 1) {
                    isLastItem = true;
                }
                View innerView = createSignUserView(((SignUserEntity) detail.getUsers().get(i)).getLogo(), ((SignUserEntity) detail.getUsers().get(i)).getName(), isLastItem, spareSize);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(i * marginLeft, 0, 0, 0);
                innerView.setLayoutParams(layoutParams);
                signUserContainer.addView(innerView);
            }
            // An exposure event is sent only when the avatar row is shown.
            StatisticsUtil.simpleStatisticsPartJobIdAction(getContext(), "P0240002", workDetail.getPartJobId());
        } else {
            countGroup.setVisibility(View.GONE);
        }
        // Company type key "2" shows only the p-auth badge, key "1" shows only the verified badge,
        // and any other key, or no type at all, hides both.
        if (workDetail.getCompanyType() != null && workDetail.getCompanyType().getKey().equals("2")) {
            pAuthView.setVisibility(View.VISIBLE);//p认证的
            companyAuthView.setVisibility(View.GONE);//已验证的
        } else if (workDetail.getCompanyType() != null && workDetail.getCompanyType().getKey().equals("1")) {
            pAuthView.setVisibility(View.GONE);
            companyAuthView.setVisibility(View.VISIBLE);
        } else {
            pAuthView.setVisibility(View.GONE);
            companyAuthView.setVisibility(View.GONE);
        }

        // This text always has content, so the count line is always visible.
        setTextOrHide(countText, "招聘人数：" + workDetail.getJobCount() + "人");

        if (!TextUtils.isEmpty(workDetail.getJobTime())) {
            setTextOrHide(workTimeText, "工作时间：" + workDetail.getJobTime());
        } else {
            setTextOrHide(workTimeText, null);
        }

        if (!TextUtils.isEmpty(workDetail.getJobDate())) {
            setTextOrHide(workDateText, "工作日期：" + workDetail.getJobDate());
        } else {
            setTextOrHide(workDateText, null);
        }
        // The location line shows only when addressDetail is non-empty; a building, if present,
        // comes first with a space after it, e.g. "工作地点：A座 1号".
        setTextOrHide(rootLayout.findViewById(R.id.work_detail_location_item), StringUtil.isEmpty(workDetail.getAddressDetail()) ? null
                : "工作地点：" + (StringUtil.isEmpty(workDetail.getAddressBuilding()) ? "" : workDetail.getAddressBuilding() + " ") + workDetail.getAddressDetail());

        contentText.setText(String.format("工作内容：%s", detail.getJobDesc()));
    }

    @Override
    public void showPhotos(WorkDetailEntity workDetail) {
        // Null and empty photo lists both hide the group; the inner size check repeats the same
        // test.
        if (CollectionUtil.isEmpty(workDetail.getJobPhotos())) {
            photosGroup.setVisibility(View.GONE);
        } else {
            if (workDetail.getJobPhotos().size() > 0) {
                photosGroup.setVisibility(View.VISIBLE);
                photoAdapter = new PhotoAdapter(workDetail.getJobPhotos());
                photosRecycler.setAdapter(photoAdapter);
                // Photos scroll horizontally; nested scrolling was switched off in onViewCreated
                // so the outer scroll view handles vertical drags.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                photosRecycler.setLayoutManager(linearLayoutManager);
            } else {
                photosGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflated without a parent, so showMainInfo sets the layout params itself. The last slot
     * shows a grey "+N" badge when spareSize is non-zero. Any other slot shows the avatar image,
     * or, when there is no URL, the name's first character, with "青" for an empty name.
     */
    private View createSignUserView(String url, String name, boolean isLastItem, int spareSize) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.signuserhlistview_item, null);
        MyCircleImageView mcv = (MyCircleImageView) itemView.findViewById(R.id.img_userface);
        TextView subTitle = (TextView) itemView.findViewById(R.id.sub_name_tv);
        if (isLastItem && spareSize != 0) {
            subTitle.setVisibility(View.VISIBLE);
            mcv.setVisibility(View.GONE);
            subTitle.setText("+" + spareSize);
            subTitle.setTextColor(getContext().getResources().getColor(R.color.gray9));
            subTitle.setBackgroundResource(R.drawable.no_user_head_num_sign_bg);

        } else {
            if (StringUtil.isEmpty(url)) {
                subTitle.setVisibility(View.VISIBLE);
                mcv.setVisibility(View.GONE);
                subTitle.setText(StringUtil.isEmpty(name) ? "青" : name.substring(0, 1));
            } else {
                subTitle.setVisibility(View.GONE);
                mcv.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getLoader().displayImageWithoutTransition(mcv, url);
            }
        }
        return itemView;
    }

    /**
     * Statuses "3", "2" and "4" return early and keep the sign button. Status "5", the default,
     * and a first pass through "6"/"7" fall to the lines at the bottom, which hide collect and
     * sign and show the booking layout. A second pass for "6"/"7", when the timer already exists,
     * returns without touching visibility.
     */
    private void setupBuyingPatternsButton() {
        switch (workDetail.getPartJobApplyStatus()) {
            case "3":
                signButton.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.GONE);
                signButton.setText("已结束");
                signButton.setBackgroundResource(R.color.grayC);
                return;
            case "2":
                signButton.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.GONE);
                collectLayout.setVisibility(View.GONE);
                signButton.setText("查看报名");
                signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                return;
            case "5":
                bookingCountdown.setText("即将开始");
                bookingTime.setText(workDetail.getBeginTime());
                bookingTime.setVisibility(View.VISIBLE);
                // The reminder flag for this job is stored under its workId string with value 1.
                // If no reminder is set and sign-up opens in under 180 seconds, the label reads as
                // starting right away.
                alarmPreferences = getContext().getSharedPreferences("qts_alarm",
                        Context.MODE_MULTI_PROCESS);
                if (alarmPreferences.getInt(String.valueOf(workId), 0) == 1) {
                    alarmText.setText("已设置提醒");
                } else if (workDetail.getApplyCountdown() < 180) {
                    alarmText.setText("马上开抢");
                }
                timeTypeMap = TimeUtil.getTimeType(workDetail.getApplyBeginTime(), false);
                // Schedules message 6 for when sign-up opens: applyCountdown is in seconds, so 300
                // gives a delay of 300000 ms, after which handleMessage reloads the activity's
                // data.
                handler.sendEmptyMessageDelayed(6, workDetail.getApplyCountdown() * 1000L);
                break;
            case "6":
            case "7":
                countdownView.setVisibility(View.VISIBLE);
                alarmText.setText("立即报名");
                bookingCountdown.setText("报名截止");
                bookingTime.setVisibility(View.GONE);
                alarmImage.setVisibility(View.GONE);
                if (countDownTimer == null) {
                    // Counts entryCountDown seconds and ticks every second. On finish it marks the
                    // detail as status "3" locally, so a later sign() tap shows the ended toast
                    // without reloading.
                    countDownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000L) {
                        StringBuilder stringBuilder = new StringBuilder();
                        @Override
                        public void onFinish() {
                            signButton.setVisibility(View.VISIBLE);
                            bookingLayout.setVisibility(View.GONE);
                            workDetail.setPartJobApplyStatus("3");
                            signButton.setText("已结束");
                            signButton.setBackgroundResource(R.color.grayC);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // One builder is reused and cleared on each tick, so ticks don't
                            // create new builders.
                            stringBuilder.setLength(0);
                            stringBuilder.append(TimeUtil.convertSecond(millisUntilFinished));
                            countdownView.setTime(stringBuilder.toString());
                        }
                    };
                    countDownTimer.start();
                    break;
                }
                return;
            case "4":
                signButton.setVisibility(View.VISIBLE);
                bookingLayout.setVisibility(View.GONE);
                signButton.setText("已暂停");
                signButton.setBackgroundResource(R.color.grayC);
                return;
            default:
                break;
        }
        collectLayout.setVisibility(View.GONE);
        signButton.setVisibility(View.GONE);
        bookingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNotice() {
        // measure(0, 0) uses UNSPECIFIED specs, so the measured size is the content's natural
        // size. The popup is centred over the sign button with its bottom edge on the button's
        // top. Example: a button at x=100 and 400 wide, with a popup 200 wide, gives xoff = 100 +
        // 200 − 100 = 200.
        View noticePopView = LayoutInflater.from(getContext()).inflate(R.layout.jobs_work_detail_notice_pop_layout, null);
        if (noticePopup == null) {
            noticePopup = new PopupWindow(noticePopView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            noticePopup.setOutsideTouchable(false);
            noticePopup.setBackgroundDrawable(new ColorDrawable(0));
            noticePopView.findViewById(R.id.popRootView).setOnClickListener(v -> dismissNotice(v));
            TextView title = (TextView) noticePopView.findViewById(R.id.title);
            title.setText("写优质义工日志奖励最高666青豆");
        }

        noticePopView.measure(0, 0);
        noticePopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTrackAgent.onClick(v);
                if (noticePopup.isShowing()) {
                    noticePopup.dismiss();
                }
            }
        });

        int width = noticePopView.getMeasuredWidth();
        int height = noticePopView.getMeasuredHeight();
        int xoff, yoff;
        int[] location = new int[2];
        signButton.getLocationOnScreen(location);
        xoff = location[0] + signButton.getWidth() / 2 - width / 2;
        yoff = location[1] - height;
        // It is shown only if not already visible, so repeated calls don't stack popups.
        if (!noticePopup.isShowing()) {
            noticePopup.showAtLocation(signButton, Gravity.NO_GRAVITY, xoff, yoff);
        }
    }

    /**
     * Reached only from the popup's own click listener, which exists only after showNotice has
     * created the popup.
     */
    final void dismissNotice(View v) {
        noticePopup.dismiss();
    }

    @Override
    public void hideNoticePop() {
        if (noticePopup != null) {
            noticePopup.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is released first. The timer is cancelled and set to null so a recreated
        // view starts a new one, and pending message 6 is removed so getData isn't called for a
        // view that is gone.
        presenter.destroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    /**
     * Writes the calendar event from timeTypeMap and calendar, which setupBuyingPatternsButton and
     * booking() set beforehand. commit() writes synchronously and returns success, and only then
     * do the label and presenter focus update. The parameter is the same preferences object
     * booking() holds.
     */
    public void setAlarmPreferences(SharedPreferences alarmPreferences) {
        CalendarUtil.addCalendarEvent(getContext(), workDetail, timeTypeMap, calendar);
        SharedPreferences.Editor editor = alarmPreferences.edit();
        editor.putInt(String.valueOf(workId), 1);
        boolean result = editor.commit();
        if (result) {
            showToast("设置提醒成功，团团将在开抢前3分钟提醒你");
            alarmText.setText("已设置提醒");
            if (presenter != null) {
                presenter.jobFlashFocus();
            }
        }
    }

    public void collect() {
        // Not favorited uses action 1001 and favorited uses 1002, each sent as exposure then
        // click. The presenter then toggles the favorite and answers through setCollection.
        if (!workDetail.isHasFavorite()) {
            //上报曝光
            showStatisticExposure(1003L, 1001L);
            //上报点击
            statisticClick(1003L, 1001L);
        } else {
            showStatisticExposure(1003L, 1002L);
            statisticClick(1003L, 1002L);
        }
        presenter.collect(workDetail, workId);
    }

    /**
     * Buying-pattern jobs in status "3" or "4" show a toast and stop, and status "2" opens
     * sign-success; other statuses carry on. Non-buying jobs in status "2" open sign-detail.
     * Everything else goes on to the apply flow below with the detail and source in a bundle.
     */
    public void sign() {

        if (workDetail == null) {
            return;
        }
        // The notice popup is closed before any navigation so it doesn't stay over the next
        // screen.
        hideNoticePop();

        if (workDetail.isBuyingPatterns()) {
            switch (workDetail.getPartJobApplyStatus()) {
                case "3":
                    showToast("该岗位已结束，看看其他岗位吧");
                    return;
                case "4":
                    showToast("该岗位已暂停，看看其他岗位吧");
                    return;
                case "2": {
                    Bundle bundle = new Bundle();
                    ApplyResponseParam param = new ApplyResponseParam();
                    param.setAnnouncedTime(workDetail.getAnnouncedTime());
                    param.setShareDesc(workDetail.getShareDesc());
                    param.setShareToast(workDetail.getShareToast());
                    bundle.putSerializable("hotWorkSign", param);
                    bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                    bundle.putLong("partJobId", workDetail.getPartJobId());

                    bundle.putString("title", shareTitle);
                    bundle.putString("jobContent", shareContent);
                    bundle.putString("targetUrl", shareLink);
                    bundle.putString("miniAppShare", miniAppShareUrl);
                    bundle.putString("iconUrl", shareImageUrl);
                    bundle.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                    bundle.putString("sharePicture", workDetail.getShareImgAfter());
                    if (workDetail.getCompany() != null) {
                        bundle.putBoolean("whiteCompany", workDetail.getCompany().companyWhite);
                        bundle.putString("companyName", workDetail.getCompany().getName());
                        bundle.putString("companyLogo", workDetail.getCompany().getLogo());
                    }
                    SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());
                    RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle)
                            .navigation(getContext());
                }
                return;
                default:
                    break;
            }
        } else if (workDetail.getPartJobApplyStatus().equals("2")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", shareTitle);
            bundle.putString("jobContent", shareContent);
            bundle.putString("targetUrl", shareLink);
            bundle.putString("miniAppShare", miniAppShareUrl);
            bundle.putString("iconUrl", shareImageUrl);
            bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
            RouteBuilder.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(getContext());
            return;
        }

        // The routed activity id is stored on the detail so the serialized copy in the bundle
        // carries it.
        workDetail.setActivityId(activityId);

        Bundle bundle = new Bundle();
        bundle.putSerializable("detail", workDetail);

        bundle.putString("applySourceType", applySourceType);

        // Status "1" goes straight to store selection with request 100, whose result comes back in
        // onActivityResultSelf; without a token it opens login instead. The loading dialog is
        // shown and dismissed around the synchronous navigation call.
        if ("1".equals(workDetail.getPartJobApplyStatus())) {

            showLoadingDialog();
            if (StringUtil.isEmpty(DBUtil.getToken(getContext()))) {
                RouteBuilder.newInstance("/me/login").navigation(getContext());
            } else {
                bundle.putLong("partJobTypeId", partJobTypeId);
                RouteBuilder.newInstance("/jobs/choose_store").withBundle(bundle)
                        .navigation((Activity) getContext(), 100);
            }
            dismissLoadingDialog();
        } else if (workDetail.getPartJobApplyStatus().equals("3")) {
            showToast("该岗位已结束，看看其他岗位吧");
        } else if (workDetail.getPartJobApplyStatus().equals("4")) {
            showToast("该岗位已暂停，看看其他岗位吧");
        } else {
            // Other statuses need a token. Without one, login opens only while the host activity
            // is alive. With one, the presenter fetches the multi-job items using the bundle. The
            // same click event is recorded in both cases.
            if (StringUtil.isEmpty(DBUtil.getToken(getContext()))) {
                //没有token，提示用户登录
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    RouteBuilder.newInstance("/me/login").navigation(getActivity(),
                            REQUEST_LOGIN_UNUSED);
                }
                statisticClick(1001L, 1001L);
            } else {
                presenter.getMultiJobItems(String.valueOf(workDetail.getPartJobId()), bundle);
                statisticClick(1001L, 1001L);
            }
        }


    }

    /**
     * Opens the job info dialog with the current multi-job item. On submit it checks location
     * against the stored city, which needs the presenter to also implement
     * LocationCheckContract.Presenter.
     */
    private void showApplyDialog(Bundle bundle) {
        showJobInfoDialog(rootLayout, workDetail.getPartJobId(), multiJobItem == null ? null : multiJobItem,
                buildJobBaseInfo(workDetail), new JobInfoDialog.Submitter() {
                    @Override
                    public void submit(SparseArray array, Map<String, Boolean> bookService) {
                        checkLocation(workDetail, array, bookService
                                , SPUtil.getLocationCity(getContext())
                                , (LocationCheckContract.Presenter) presenter);
                    }
                }, trackPositionId);
    }

    /**
     * Null and empty text both hide the view; otherwise it is shown with the text.
     */
    private void setTextOrHide(TextView target, @Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            target.setVisibility(View.VISIBLE);
            target.setText(text);
        } else {
            target.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOnComplaint(String message) {
        // The dialog is built once with a single confirm button and no cancel; later calls only
        // change the message.
        if (simpleDialog == null) {
            simpleDialog = new QTSimpleDialog(getContext());
            simpleDialog.setPositiveText("知道了");
            simpleDialog.setTitle("提示");
            simpleDialog.hideCancel();
        }
        simpleDialog.setMsg(message);
        simpleDialog.show();
    }

    @Override
    public void setDialogEnabled(final String tag, final boolean enable) {
        setMultiDialogEnabled(tag, enable);
    }

    @Override
    public void setDialogDismiss() {
        // multiDialog is inherited from the base fragment and may be null when no dialog was
        // opened.
        if (multiDialog != null) {
            multiDialog.dismiss();
        }
    }

    @Override
    public void showRecommendJob(List<RecommendWorkEntity> partTimes) {

    }

    /**
     * The width is 269/375 of the screen width, e.g. 1080px gives 774px, and the window sits 40dp
     * above centre. Each item is hidden once done: a perfect resume for one, auth status "SUCCESS"
     * for the other. The title hides only when both are done.
     */
    private void showApplyOutDialog() {
        final Dialog dialog = new Dialog(getContext(), R.style.TranslucentDialog);
        FrameLayout.LayoutParams rviewLayoutPrams = new FrameLayout.LayoutParams(DensityUtils
                .getScreenWidth(getContext()) * 269 / 375, FrameLayout.LayoutParams.WRAP_CONTENT);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.pop_apply_use_out, null);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.y = -DensityUtils.dp2px(getContext(), 40);
            window.setAttributes(lp);
        }
        dialog.setContentView(dialogView, rviewLayoutPrams);
        TextView addTitle = (TextView) dialogView.findViewById(R.id.add_chance_title);
        RelativeLayout applyOutResumeItem = (RelativeLayout) dialogView.findViewById(R.id.apply_out_resume_item);
        RelativeLayout applyOutAuthItem = (RelativeLayout) dialogView.findViewById(R.id.apply_out_auth_item);
        TextView applyOutResumeText = (TextView) dialogView.findViewById(R.id.apply_out_resume_text);
        TextView applyOutAuthText = (TextView) dialogView.findViewById(R.id.apply_out_auth_text);
        TextView resumeTv = (TextView) dialogView.findViewById(R.id.go_resume_tv);
        TextView authTv = (TextView) dialogView.findViewById(R.id.go_auth_tv);
        TextView sureTv = (TextView) dialogView.findViewById(R.id.sure_tv);
        // The counts default to 2 when no response exists; the label texts are replaced only for
        // counts above zero, otherwise the layout's own text stays.
        int resumeApply = 2;
        int authApply = 2;
        if (applyResponse != null) {
            resumeApply = applyResponse.getResumrApply();
            authApply = applyResponse.getAuthApply();
        }
        boolean hasPerfectResume = SPUtil.getPerfectResume(getContext());
        String authStatus = SPUtil.getAuthStatus(getContext());
        if (hasPerfectResume && authStatus.equalsIgnoreCase("SUCCESS")) {
            addTitle.setVisibility(View.GONE);
        }

        if (hasPerfectResume) {
            applyOutResumeItem.setVisibility(View.GONE);
        } else {
            if (resumeApply > 0) {
                applyOutResumeText.setText("完善简历 +" + resumeApply + " 次");
            }
            applyOutResumeItem.setVisibility(View.VISIBLE);
        }

        if (authStatus.equalsIgnoreCase("SUCCESS")) {
            applyOutAuthItem.setVisibility(View.GONE);
        } else {
            if (authApply > 0) {
                applyOutAuthText.setText("实名认证 +" + authApply + " 次");
            }
            applyOutAuthItem.setVisibility(View.VISIBLE);
        }

        //完善简历
        resumeTv.setOnClickListener(v -> onResumeStepClick(v));
        //实名认证领取次数
        authTv.setOnClickListener(v -> onCreditClick(v));

        sureTv.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }

    /**
     * Without a token the user is sent to login and the host activity is finished; with one the
     * resume step opens.
     */
    final void onResumeStepClick(View v) {
        if (TextUtils.isEmpty(DBUtil.getToken(getContext()))) {
            RouteBuilder.newInstance("/me/login").navigation(getContext());
            getActivity().finish();
        } else {
            RouteBuilder.newInstance("/me/resume_step_one").navigation(getContext());
        }
    }

    final void onCreditClick(View v) {
        if (TextUtils.isEmpty(DBUtil.getToken(getContext()))) {
            RouteBuilder.newInstance("/me/login").navigation(getContext());
            getActivity().finish();
        } else {
            Bundle bundle = new Bundle();
            // The web URL is the configured AuthCredit value, or the constant fallback, with the
            // token appended directly; 500 is the request code for the result.
            bundle.putString("prdUrl", AppConfig.getValue("AuthCredit", UrlConstants.AUTH_CREDIT_URL) +
                    DBUtil.getToken(getContext()));
            bundle.putString("from", "homeme_qtbao");
            RouteBuilder.newInstance("/common/baseweb").withBundle(bundle).navigation(getActivity(), 500);
        }
    }

    static final void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Builds a requirement string in which every part ends with a comma. Example: sex key "2",
     * diploma 3 and a health certificate give "女,<college>,健康证,". Diploma values other than 2, 3,
     * 4, 6 and 7 add nothing, and sexRequire must be non-null.
     */
    void fillRequestBundle(Bundle bundle) {
        bundle.putString("Location", workDetail.getAddressDetail());
        StringBuilder request = new StringBuilder();

        if (workDetail.getSexRequire().getKey().equals("2")) {
            request.append("女,");
        } else if (workDetail.getSexRequire().getKey().equals("1")) {
            request.append("男,");
        }

        if (workDetail.getDiploma() == 2) {
            request.append(getString(R.string.partime_detail_diploma_high));
            request.append(",");
        } else if (workDetail.getDiploma() == 3) {
            request.append(getString(R.string.partime_detail_diploma_college));
            request.append(",");
        } else if (workDetail.getDiploma() == 4) {
            request.append(getString(R.string.partime_detail_diploma_undergraduate));
            request.append(",");
        } else if (workDetail.getDiploma() == 6) {
            request.append(getString(R.string.partime_detail_diploma_master));
            request.append(",");
        } else if (workDetail.getDiploma() == 7) {
            request.append(getString(R.string.partime_detail_diploma_phd));
            request.append(",");
        }
        if (workDetail.isNeedHeight()) {
            request.append(workDetail.getHeightRequire());
            request.append(",");
        }
        if (workDetail.isNeedHealth()) {
            request.append("健康证,");
        }

        bundle.putString("Request", request.toString());
    }

    public void to_company(View view) {
        // The network check comes first, so offline taps only toast. Company type "2" does
        // nothing. Other types open the company home only when the company id is non-zero, and
        // otherwise show an error toast.
        if (!NetworkUtil.isNetWork(getContext())) {
            showToast(getString(R.string.net_work_msg));
        } else {
            if (workDetail != null) {
                if (workDetail.getCompanyType() != null && workDetail.getCompanyType().getKey().equals("2")) {
                    //p认证不进入公司主页
                } else {
                    if (workDetail.getCompany() != null && workDetail.getCompany().getCompanyId() != 0) {
                        StatisticsUtil.simpleStatisticsPartJobIdAction(getContext(), "C0070002", workDetail.getPartJobId());
                        RouteBuilder.newInstance("/jobs/company_home").
                                withLong("companyId", workDetail.getCompany().getCompanyId()).
                                withString("companyAccountId", workDetail.getCompany().getCompanyUuid()).
                                navigation(getContext());
                    } else {
                        showToast(getString(R.string.extras_error));
                    }
                }
            }
        }
    }

    public void showLocation(View view) {
        if (workDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", workDetail);
            bundle.putString("jobTitle", workDetail.getTitle());
            bundle.putDouble("latitude", workDetail.getLatitude());
            bundle.putDouble("longitude", workDetail.getLongitude());
            String locationAdr = StringUtil.isEmpty(workDetail.getAddressBuilding()) ? workDetail.getAddressDetail() : workDetail.getAddressBuilding() + " " + workDetail.getAddressDetail();
            bundle.putString("adr", locationAdr);

            // With a job type id, the tap opens store selection with request 100 instead of the
            // map, and the bundle built above is not passed. Otherwise a latitude or longitude of
            // exactly 0 counts as an unknown location.
            if (partJobTypeId != 0) {
                RouteBuilder.newInstance("/jobs/choose_store").withLong("partJobTypeId", partJobTypeId).withString("applySourceType", applySourceType).
                        navigation(getActivity(), 100);
            } else {
                if (workDetail.getLatitude() == 0 || workDetail.getLongitude() == 0) {
                    ToastUtil.showShortStr("我们还未收录该单位位置信息");
                } else {
                    StatisticsUtil.simpleStatisticsPartJobIdAction(getContext(), "C0070003", workDetail.getPartJobId());
                    RouteBuilder.newInstance("/jobs/work_map").withBundle(bundle).navigation(getContext());
                }
            }
        }
    }

    /**
     * Statuses other than "5" behave like the sign button. For "5" it refuses when sign-up opens
     * within 180 seconds or a reminder already exists, and otherwise sets an exact wake-up alarm
     * three minutes before opening.
     */
    public void booking(View view) {
        if (workDetail == null) {
            showToast(getString(R.string.extras_error));
            return;
        }
        if (!workDetail.getPartJobApplyStatus().equals("5")) {
            sign();
        } else {
            if (workDetail.getApplyCountdown() < 180) {
                showToast("即将开始");
                return;
            }
            if (alarmPreferences.getInt(String.valueOf(workId), 0) == 1) {
                showToast("已设置过提醒");
                return;
            }
            Intent intent = new Intent(getContext(), AlarmNotificationReceiver.class);
            intent.putExtra("WORK_DETAIL", workDetail);
            intent.putExtra("WORK_ID", workId);
            // The request code is workId cast to int, and FLAG_UPDATE_CURRENT updates the extras
            // of an existing intent for the same job.
            PendingIntent sender = PendingIntent.getBroadcast(getContext(), (int) workId
                    , intent, PendingIntent.FLAG_UPDATE_CURRENT);
            calendar = Calendar.getInstance();//获取日历对象
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Example: an applyCountdown of 600 seconds moves the calendar 420 seconds ahead, so
            // the alarm fires 180 seconds before sign-up opens.
            calendar.add(Calendar.SECOND, (int) workDetail.getApplyCountdown() - 180);
            ((AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
            //注册日历事件
            if (Build.VERSION.SDK_INT >= 23) {
                // On API 23 and up without calendar permission, only the permission request (code
                // 102) is made, so the reminder flag and calendar event are not written in this
                // call.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{
                            Manifest.permission.WRITE_CALENDAR
                    }, 102);
                } else {
                    setAlarmPreferences(alarmPreferences);
                }
            } else {
                setAlarmPreferences(alarmPreferences);
            }
        }
    }

    @Override
    public void showToast(String tip) {
        ToastUtil.showShortStr(tip);
    }

    @Override
    public void setCollection(boolean isCollected) {
        if (isCollected) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume records a page exposure and a favorite-button exposure, using the same
        // favorited test as initActionButtons.
        if (workDetail != null) {
            //上报曝光
            showStatisticExposure(1001L, 1001L);
            if (workDetail.isHasFavorite() && favoriteId > 0) {
                showStatisticExposure(1003L, 1002L);
            } else {
                showStatisticExposure(1003L, 1001L);
            }
        }
    }

    /**
     * The event code is the string "1068" followed by both ids, e.g. 1001 and 1001 give
     * "106810011001". The 2 marks a click, where showStatisticExposure passes 1; nothing is sent
     * while workDetail is null.
     */
    private void statisticClick(long logicID, long actionID) {
        if (workDetail == null) return;
        EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1,
                "1068" + logicID + actionID, 2, qtsRemark);
    }

    private void showStatisticExposure(long logicID, long actionID) {
        if (workDetail == null) return;
        EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1,
                "1068" + logicID + actionID, 1, qtsRemark);
    }

    @Override
    public void setMultiJobItems(PartJobRecommend multiJobItem) {
        this.multiJobItem = multiJobItem;
    }

    @Override
    public void checkApplyStatus(Bundle bundle) {
        showApplyDialog(bundle);
    }

    @Override
    public BaseActivity getBaseActivity() {
        // Returns null when the host activity is not a BaseActivity.
        return getActivity() instanceof BaseActivity ? ((BaseActivity) getActivity()) : null;
    }
}
