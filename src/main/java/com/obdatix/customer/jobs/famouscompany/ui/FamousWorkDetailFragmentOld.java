/*
 * Shows one part-time job's detail page from a WorkDetailEntity passed in the fragment arguments.
 * loadData fills the header, requirement tags, location, photos, welfare, notice text, company
 * block and applicant avatars once, and then the presenter is asked for recommended jobs. The
 * bottom button drives the apply flow: sign() branches on the buying-pattern flag and the string
 * apply status, and routes to login, store choice, a sign-success or sign-detail screen, or a
 * presenter check that ends in the job info dialog. For buying-pattern jobs, handleBuyingStatus
 * swaps the button for a booking bar that shows either a start reminder or a live deadline
 * countdown. booking() then schedules a wake-up alarm and a calendar event. Results from the store
 * chooser come back through onActivityResultSelf, while shared fields such as workDetail,
 * alarmPreferences, timeType and calendar carry state between these steps.
 */
package com.obdatix.customer.jobs.famouscompany.ui;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.route.routers.WebRouter;
import com.obdatix.common.util.CollectionUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.NetworkUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.ShareUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.common.util.EventStatisticsUtil;
import com.obdatix.common.util.AnimationUtil;
import com.obdatix.common.util.UrlConstants;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.famouscompany.adapter.WelfareAdapter;
import com.obdatix.customer.jobs.famouscompany.entity.FamousBroadCastEntity;
import com.obdatix.customer.jobs.famouscompany.entity.RequireEntity;
import com.obdatix.customer.jobs.homepage.component.QtsCountdownView;
import com.obdatix.customer.jobs.job.adapter.PhotoAdapter;
import com.obdatix.customer.jobs.job.adapter.RecommendWorkAdapter;
import com.obdatix.customer.jobs.job.contract.WorkDataContract;
import com.obdatix.customer.jobs.job.contract.WorkDetailContract;
import com.obdatix.customer.jobs.job.component.MyCircleImageView;
import com.obdatix.customer.jobs.job.dialog.QTSimpleDialog;
import com.obdatix.customer.jobs.job.presenter.WorkDetailPresenter;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.SignUserEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.component.JobInfoDialog;
import com.obdatix.customer.jobs.job.popupwindow.EnterpriseSrcPopupWindow;
import com.obdatix.customer.jobs.job.receiver.AlarmNotificationReceiver;
import com.obdatix.customer.jobs.job.ui.BaseWorkDetailFragment;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.customer.jobs.job.util.CalendarUtil;
import com.obdatix.customer.jobs.job.util.WorkDetailUtil;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.obdatix.lib.qtsrouterapi.route.util.RouteParamParser;
import com.qtshe.mobile.config.AppConfig;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qimageloader.ImageLoaderHolder;
import com.umeng.socialize.UMShareAPI;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Detail fragment for famous-company jobs, acting as the view for WorkDetailContract. It also
 * serves as the Handler callback for the delayed refresh message and as the click listener for the
 * sign, collect, company, location and booking targets.
 */
@Deprecated
public class FamousWorkDetailFragmentOld extends BaseWorkDetailFragment<WorkDetailContract.Presenter> implements Handler.Callback, View.OnClickListener, WorkDetailContract.View {

    /**
     * Public constant that no code in this class reads.
     */
    public static final int TYPE_DEFAULT = 1;
    /**
     * Deadline countdown for apply statuses 6 and 7. It is created at most once while non-null and
     * is cancelled and cleared in onDestroyView, so a recreated view builds a fresh one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Built lazily by showOnComplaint and reused afterwards, with only its message replaced on
     * each call.
     */
    private QTSimpleDialog simpleDialog;
    /**
     * Job being shown. initArguments replaces a missing argument with an empty entity, so later
     * code can read it without a null check, although several methods still guard against null.
     */
    private WorkDetailEntity workDetail;
    /**
     * Job title kept for the share text and for the bundles sent to the sign-success and
     * sign-detail screens.
     */
    private String title;
    /**
     * Three-line date, time and address summary built in bindCompanyInfo. It is reused as the
     * share body and as an extra for the sign screens.
     */
    private String jobContent;
    /**
     * Share icon. bindBasicInfo picks the job logo, or the company logo when the job logo is
     * empty.
     */
    private String iconUrl = "";
    /**
     * Share link. bindBasicInfo falls back to a fixed portal address when the detail has none.
     */
    private String targetUrl = "";
    /**
     * Extra share payload, copied only when the detail carries a non-empty value. Otherwise it
     * stays an empty string.
     */
    private String miniAppShare = "";
    /**
     * Job id from the "id" argument. It keys the alarm preference, the PendingIntent request code
     * and the share call.
     */
    private long workId;
    /**
     * Created in onCreateView with this fragment as callback, so handleMessage receives its
     * messages. onDestroyView clears any pending ones.
     */
    private Handler handler;
    /**
     * The "qts_alarm" preferences. They are opened only in the status 5 branch of
     * handleBuyingStatus, and booking() and setAlarmPreferences read them later.
     */
    private SharedPreferences alarmPreferences;
    /**
     * Time breakdown of the apply start time, computed in the status 5 branch and handed to
     * CalendarUtil when the reminder event is written.
     */
    private Map<String, String[]> timeType;
    /**
     * Alarm moment computed in booking() and reused by setAlarmPreferences for the calendar event,
     * so booking must run first.
     */
    private Calendar calendar;
    /**
     * Apply source tag sent along to the store chooser and in the sign bundle. It is never
     * reassigned here.
     */
    private String applySourceType = "OTHER";
    private String qtsRemark;
    /**
     * Favorite record id. The collected icon only shows when hasFavorite is true and this id is
     * positive.
     */
    private int partJobFavoriteId;//职位收藏ID
    /**
     * Result parameter from the store chooser. When it is present, the resume and auth dialog
     * reads its extra chance counts.
     */
    private ApplyResponseParam applyResponseParam;
    /**
     * Job type id from the arguments. Any non-zero value hides the collect control and sends the
     * location click to the store chooser instead of the map.
     */
    private long partJobTypeId;
    private View contentView;
    /**
     * Recommendation set by the presenter through setMultiJobItems and passed into the job info
     * dialog. It may still be null when the dialog opens.
     */
    PartJobRecommend partJobRecommend;
    /**
     * Tracking positions for the recommend list and exposure keys, fixed in onCreate.
     */
    private TrackPositionIdEntity trackPositionId;
    /**
     * Tracking positions passed to the job info dialog when the apply options are shown.
     */
    private TrackPositionIdEntity applyTrackPositionId;
    /**
     * Tip popup above the sign button. It is created on the first showNotice and dismissed by a
     * tap on it or by hideNoticePop.
     */
    private PopupWindow noticePopup;
    private PhotoAdapter adapter;
    private EnterpriseSrcPopupWindow srcPopupWindow;
    private View rootView;
    private ShareContentClassifys shareContentClassifys;
    private long activityId;
    private int applyTypeId;
    /**
     * Requirement tags rebuilt by bindRequirements. The tag adapter reads this list by position,
     * so the list must not change while the adapter is attached.
     */
    private List<RequireEntity> requireList = new ArrayList<>();
    private PopupWindow popupWindow;

    /**
     * 界面
     */
    private TextView titleText;  // 职位标题
    private TextView notificationText;  // 注意事项
    private TextView bookingTimeText;
    private TextView bookingCountdownText;
    private RecommendWorkAdapter recommendAdapter; // 推荐职位适配器
    private WelfareAdapter welfareAdapter;
    private com.obdatix.customer.jobs.famouscompany.adapter.FamousPhotosAdapter photosAdapter;
    /**
     * The header view fields below are all looked up in initViews and must be bound before
     * initArguments runs loadData.
     */
    private TagAdapter<RequireEntity> requireAdapter;

    private TextView countText;
    private TextView salaryText;
    private TextView companyName;
    private TextView distanceText;
    private TextView locationNameText;
    private TextView companyContentText;
    private TextView bottomCompanyName;
    private TextView jobLocation;
    private TextView jobLocationName;
    private TextView workTitle;
    private TextView signButton; //报名按钮
    private TextView alarmText;
    private TextView falseOneText;
    private TextView userNumText;
    private LinearLayout usersContainer;
    private LinearLayout usersLayout;
    private LinearLayout locationLayout;
    private LinearLayout welfareLayout;
    private LinearLayout notificationLayout;
    private LinearLayout bookingLayout;
    private LinearLayout submitLayout;
    private ImageView layerImage;
    private ImageView companyLogo;
    private ImageView bgImage;
    private ImageView topCompanyLogo;
    private ImageView bottomCompanyLogo;
    private ImageView backButton;
    private ImageView alarmImage;
    private RecyclerView recommendRecycler;
    private RecyclerView welfareRecycler;
    private RecyclerView photosRecycler;
    private RelativeLayout companyInfoLayout;
    private TagFlowLayout requireFlowLayout;
    private AppBarLayout appBar;
    private View collectLayout;
    private View bookingContainer;
    private ImageView collectIcon;
    private QtsCountdownView countdownView;
    private LinearLayout photosLayout;
    private LinearLayout recommendLayout;
    private ImageView shareButton;
    private LinearLayout topLayout;

    /**
     * Builds the two tracking position pairs before any view exists, because showRecommendJob and
     * the job info dialog read them later.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackPositionId = new TrackPositionIdEntity(1067L, 1002L);
        applyTrackPositionId = new TrackPositionIdEntity(1067L, 1004L);
    }

    /**
     * Inflates the layout and creates the message handler. Views are looked up later, in
     * onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_famous_work_detail_new, container, false);
        handler = new Handler(this);
        return contentView;
    }

    /**
     * Order matters here: the presenter is built with this view, and its field is used at the end
     * of the method. Views are found before initArguments, because loadData writes into them. The
     * recommend request reads workDetail, which initArguments guarantees is non-null.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new WorkDetailPresenter(this);
        initViews(savedInstanceState);
        initArguments();
        initLayoutManagers();
        initListeners();
        presenter.task();
        presenter.getRecommendJob(String.valueOf(workDetail.getPartJobId()));
    }

    /**
     * Reads the arguments, guarantees a non-null workDetail, binds every section and wires the
     * sign button. With no arguments the page binds an empty WorkDetailEntity and ids stay 0.
     */
    private void initArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            partJobTypeId = arguments.getLong("partJobTypeId");
            workDetail = (WorkDetailEntity) arguments.getSerializable("workDetailBean");
            workId = arguments.getLong("id");
            qtsRemark = arguments.getString("qtsRemark", "");
        }
        if (workDetail == null) {
            workDetail = new WorkDetailEntity();
        }
        // Route parameters default to 0 when they are absent.
        activityId = RouteParamParser.parse(arguments, "activityId", 0);
        applyTypeId = RouteParamParser.parse(arguments, "applyTypeId", 0);

        // A job type id means a store-based job, so the collect control is hidden. The same check
        // is repeated after loadData below.
        if (partJobTypeId != 0) {
            collectLayout.setVisibility(View.GONE);
        }

        // Binding happens here, after the views exist and workDetail is set.
        loadData();
        signButton.setOnClickListener(this);
        if (partJobTypeId != 0) {
            collectLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up every view from the inflated layout. The scroll container is registered first so
     * the base class can track exposures while scrolling.
     */
    private void initViews(Bundle savedInstanceState) {
        addTrackerScrollListener(contentView.findViewById(R.id.nsv_container));
        bookingLayout = contentView.findViewById(R.id.lay_workdetail_booking);
        bookingLayout.setOnClickListener(this);
        rootView = contentView.findViewById(R.id.lay_root);
        titleText = contentView.findViewById(R.id.tv_title);
        // Focusing the title keeps the first focus at the top of the page.
        titleText.setFocusableInTouchMode(true);
        titleText.requestFocus();
        bgImage = contentView.findViewById(R.id.iv_bg);
        topCompanyLogo = contentView.findViewById(R.id.iv_company_logo_top);
        locationNameText = contentView.findViewById(R.id.tv_location_name);
        distanceText = contentView.findViewById(R.id.tv_distance);
        companyContentText = contentView.findViewById(R.id.tv_company_content);
        collectIcon = contentView.findViewById(R.id.work_collect_icon);
        collectLayout = contentView.findViewById(R.id.work_detail_collect_rl);
        signButton = contentView.findViewById(R.id.to_sign);
        bookingContainer = contentView.findViewById(R.id.booking_layout);
        bookingCountdownText = contentView.findViewById(R.id.booking_time_countdown);
        bookingTimeText = contentView.findViewById(R.id.booking_time);
        countdownView = contentView.findViewById(R.id.cv_time);
        alarmImage = contentView.findViewById(R.id.booking_alarm_image);
        alarmText = contentView.findViewById(R.id.booking_alarm_text);
        salaryText = contentView.findViewById(R.id.tv_work_salary);
        countText = contentView.findViewById(R.id.tv_count);
        companyLogo = contentView.findViewById(R.id.iv_company_logo);
        companyName = contentView.findViewById(R.id.tv_company_name);
        layerImage = contentView.findViewById(R.id.iv_layer);
        topLayout = contentView.findViewById(R.id.ll_top);
        // Sizes the background and overlay images to the top block's measured width and height
        // once its first layout pass completes. The listener removes itself so it runs only once.
        topLayout.getViewTreeObserver().
                addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
                        layoutParams.width = topLayout.getWidth();
                        layoutParams.height = topLayout.getHeight();
                        bgImage.setLayoutParams(layoutParams);
                        ViewGroup.LayoutParams params = layerImage.getLayoutParams();
                        params.width = topLayout.getWidth();
                        params.height = topLayout.getHeight();
                        layerImage.setLayoutParams(params);
                        topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
        workTitle = contentView.findViewById(R.id.work_title);
        backButton = contentView.findViewById(R.id.perfect_back);
        shareButton = contentView.findViewById(R.id.perfect_share);
        submitLayout = contentView.findViewById(R.id.ll_submit);
        appBar = contentView.findViewById(R.id.app_bar);
        workTitle.setTextColor(Color.WHITE);
        workTitle.setVisibility(View.VISIBLE);
        workTitle.setText("职位详情");
        // Switches the toolbar between dark icons and text when collapsed and white ones when
        // idle. The collapse also plays a rise-in animation on the submit bar. The expanded state
        // changes nothing.
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.COLLAPSED) {
                    workTitle.setVisibility(View.VISIBLE);
                    backButton.setImageResource(R.drawable.back_dark);
                    shareButton.setImageResource(R.drawable.share_dark);
                    workTitle.setTextColor(Color.parseColor("#3c3c3c"));
                    submitLayout.setAnimation(AnimationUtil.getRiseInAnimation());
                } else if (state == State.IDLE) {
                    backButton.setImageResource(R.drawable.back_white);
                    shareButton.setImageResource(R.drawable.share_white);
                    workTitle.setTextColor(Color.WHITE);
                } else if (state == State.EXPANDED) {
                }
            }
        });

        requireFlowLayout = contentView.findViewById(R.id.rv_require);
        locationLayout = contentView.findViewById(R.id.ll_location);
        jobLocation = contentView.findViewById(R.id.tv_job_location);
        jobLocationName = contentView.findViewById(R.id.tv_job_location_name);
        photosLayout = contentView.findViewById(R.id.ll_photos);
        photosRecycler = contentView.findViewById(R.id.rv_photos);
        welfareLayout = contentView.findViewById(R.id.ll_welfare);
        welfareRecycler = contentView.findViewById(R.id.rv_job_welfare);

        notificationText = contentView.findViewById(R.id.tv_notification);
        notificationLayout = contentView.findViewById(R.id.ll_notification);
        bottomCompanyLogo = contentView.findViewById(R.id.iv_company_logo);
        bottomCompanyName = contentView.findViewById(R.id.tv_company_name);
        companyInfoLayout = contentView.findViewById(R.id.rl_company_info);
        userNumText = contentView.findViewById(R.id.tv_user_num);
        usersLayout = contentView.findViewById(R.id.ll_users);
        usersContainer = contentView.findViewById(R.id.ll_users_contain);
        recommendRecycler = contentView.findViewById(R.id.rv_recommend);
        recommendLayout = contentView.findViewById(R.id.ll_recommend);
        falseOneText = contentView.findViewById(R.id.tv_false_one);
    }

    /**
     * Photos scroll horizontally, welfare items sit in a 4-column grid, and recommendations are a
     * vertical list.
     */
    private void initLayoutManagers() {
        requireFlowLayout.setMaxSelectCount(0);
        photosRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        welfareRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recommendRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Back finishes the host activity, and share opens the share panel through toShare.
     */
    private void initListeners() {
        backButton.setOnClickListener(this::onBackClick);
        shareButton.setOnClickListener(this::onShareClick);
    }

    final void onBackClick(View view) {
        getActivity().finish();
    }

    final void onShareClick(View view) {
        toShare();
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showShortStr(message);
    }

    @Override
    public void setCollection(boolean isCollection) {
        if (isCollection) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
    }

    @Override
    public void showRecommendJob(List<RecommendWorkEntity> data) {
        if (!CollectionUtil.isEmpty(data)) {
            recommendLayout.setVisibility(View.VISIBLE);

            // Registers the recommend list for exposure tracking. The first item supplies the jump
            // data, and the key joins both position fields and 1001 as decimal text, so positions
            // 10 and 20 would give "10201001".
            if (computerMap != null) {
                JumpEntity jumpEntity = new JumpEntity();
                jumpEntity.businessType = 1;
                if (data.size() > 0) {
                    RecommendWorkEntity bean = data.get(0);
                    jumpEntity.businessId = bean.partJobId;
                    jumpEntity.distance = bean.distance;
                    jumpEntity.qtsRemark = bean.qtsRemark;
                }
                String viewPos = String.valueOf(trackPositionId.positionFir) + trackPositionId.positionSec + "1001";
                computerMap.put(viewPos, new ViewAndDataEntity(trackPositionId, 1L, recommendRecycler, jumpEntity));
            }
            if (recommendAdapter == null) {
                recommendAdapter = new RecommendWorkAdapter(data, trackPositionId);
                recommendAdapter.setComputerMap(computerMap);
                recommendRecycler.setAdapter(recommendAdapter);
            }
        } else {
            recommendLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showNotice() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.jobs_work_detail_notice_pop_layout, null);
        if (noticePopup == null) {
            noticePopup = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            noticePopup.setOutsideTouchable(false);
            noticePopup.setBackgroundDrawable(new ColorDrawable(0));
            contentView.findViewById(R.id.popRootView).setOnClickListener(this::onNoticeDismissClick);
        }

        // Measuring with unspecified specs yields the bubble's natural size before it is placed.
        // For example, a button at x=100 with width 200 and a 120-wide bubble gives x = 100 + 100
        // - 60 = 140, and y sits the bubble's height above the button top.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int offsetX = contentView.getMeasuredWidth();
        int offsetY = contentView.getMeasuredHeight();

        int[] location = new int[2];
        signButton.getLocationOnScreen(location);

        // Avoids showing the same popup twice if the presenter asks again.
        if (!noticePopup.isShowing()) {
            noticePopup.showAtLocation(signButton, Gravity.NO_GRAVITY, location[0] + signButton.getWidth() / 2 - offsetX / 2, location[1] - offsetY);
        }
    }

    final void onNoticeDismissClick(View view) {
        noticePopup.dismiss();
    }

    @Override
    public void hideNoticePop() {
        if (noticePopup != null) {
            noticePopup.dismiss();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 6) {
            ((WorkDataContract.Refresher) getActivity()).getData();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Click tracking runs before the dispatch on view id, so every routed click is recorded.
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
        }
    }

    /**
     * Binds each section from workDetail in a fixed order. bindBasicInfo decides the button and
     * booking bar state first.
     */
    private void loadData() {
        bindBasicInfo();
        bindCompanyInfo();
        bindRequirements();
        bindLocation();
        bindDesc();
        bindPhotos();
        bindWelfare();
        bindCompanyAndUsers();
    }

    /**
     * Prepares the share fields, the favorite icon and the bottom bar. In buying mode the bar
     * depends on handleBuyingStatus. Otherwise the sign button shows the status text from
     * WorkDetailUtil, and the booking bar is hidden.
     */
    private void bindBasicInfo() {
        shareContentClassifys = workDetail.getShareContentClassifys();
        if (StringUtil.isEmpty(workDetail.getPartJobLogo()) && workDetail.getCompany() != null) {
            iconUrl = workDetail.getCompany().getLogo();
        } else {
            iconUrl = workDetail.getPartJobLogo();
        }

        if (StringUtil.isEmpty(workDetail.getShareUrl())) {
            targetUrl = "http://www.parttime-portal.example";
        } else {
            targetUrl = workDetail.getShareUrl();
        }

        if (!StringUtil.isEmpty(workDetail.getMiniAppShare())) {
            miniAppShare = workDetail.getMiniAppShare();
        }

        partJobFavoriteId = workDetail.getPartJobFavoriteId();// 职位收藏ID
        if (workDetail.isHasFavorite() && partJobFavoriteId > 0) {
            collectIcon.setImageResource(R.drawable.collect_do);
        } else {
            collectIcon.setImageResource(R.drawable.collect_none);
        }
        if (workDetail.isBuyingPatterns()) {
            handleBuyingStatus();
        } else {
            String status;
            // A server-provided button status takes priority over the apply status when it exists.
            if (workDetail.getButtonStatus() != null) {
                status = workDetail.getButtonStatus();
            } else {
                status = workDetail.getPartJobApplyStatus();
            }
            WorkDetailUtil.setWorkDetailSignButtonStatus(status, signButton);
            signButton.setVisibility(View.VISIBLE);
            bookingContainer.setVisibility(View.GONE);
            // Status 6 starts the presenter's notice timer. A null status skips it.
            if (status != null && status.equals("6")) {
                presenter.noticeTimer();
            }
        }
    }

    /**
     * Fills the header background, logos, title, headcount and salary. It also builds jobContent
     * from the date, time and building fields, so that text reads "null" wherever a field is
     * missing.
     */
    private void bindCompanyInfo() {
        if (workDetail.getCompany() != null) {
            ImageLoaderHolder.getLoader().displayImage(bgImage, workDetail.getCompany().getCompanyStarBgDetail(), R.drawable.place_holder);
            ImageLoaderHolder.getLoader().displayCircleImage(topCompanyLogo, workDetail.getCompany().getLogo());
        }
        title = workDetail.getTitle();
        jobContent = "工作日期：" + workDetail.getJobDateDesc() + "\n" + "工作时间：" + workDetail.getJobTime() + "\n" + "工作地点:" + workDetail.getAddressBuilding();
        collectLayout.setOnClickListener(this);
        titleText.setText(workDetail.getTitle());
        // With a clearing form the line reads "form  |  N人"; without one it reads just "N人".
        if (workDetail.getClearingForm() != null) {
            countText.setText(workDetail.getClearingForm().getValue() + "  |  " + workDetail.getJobCount() + "人");
        } else {
            countText.setText(workDetail.getJobCount() + "人");
        }

        if (workDetail.getSalaryVO() != null) {
            // Salary type 1 is shown per unit, for example scalar 150 and unit 天 give "150元/天".
            // Any other type uses the other suffix with the scalar alone.
            if (workDetail.getSalaryVO().getType() == 1) {
                salaryText.setText(workDetail.getSalaryVO().getScalar() + "元/" + workDetail.getSalaryVO().getUnit());
            } else {
                salaryText.setText(workDetail.getSalaryVO().getScalar() + "青豆");
            }
        }
        if (workDetail.getCompany() != null) {
            ImageLoaderHolder.getLoader().displayImage(companyLogo, workDetail.getCompany().getLogo());
        }
        if (workDetail.getCompany() != null) {
            companyName.setText(workDetail.getCompany().getName());
        }
    }

    /**
     * Builds one applicant avatar cell. The last cell becomes a "..." placeholder when
     * remainingCount is non-zero. A user without an avatar URL shows the first character of the
     * name, or a fixed character when the name is empty. Otherwise the avatar image is loaded.
     */
    private View createUserAvatarView(String avatarUrl, String userName, boolean isLastItem, int remainingCount) {
        View userView = LayoutInflater.from(getContext()).inflate(R.layout.signuserhlistview_item, null);
        MyCircleImageView avatarImage = (MyCircleImageView) userView.findViewById(R.id.img_userface);
        TextView nameText = (TextView) userView.findViewById(R.id.sub_name_tv);

        if (isLastItem && remainingCount != 0) {
            nameText.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.GONE);
            nameText.setText("...");
            nameText.setTextColor(getContext().getResources().getColor(R.color.gray9));
            nameText.setBackgroundResource(R.drawable.no_user_head_num_sign_bg);
        } else if (StringUtil.isEmpty(avatarUrl)) {
            nameText.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.GONE);
            nameText.setText(StringUtil.isEmpty(userName) ? "青" : userName.substring(0, 1));
        } else {
            nameText.setVisibility(View.GONE);
            avatarImage.setVisibility(View.VISIBLE);
            ImageLoaderHolder.getLoader().displayImageWithoutTransition(avatarImage, avatarUrl);
        }

        return userView;
    }

    /**
     * Hides the location row when there is no detail address. Otherwise it shows the address, the
     * distance text when present, and opens the map or store chooser on tap.
     */
    private void bindLocation() {

        if (StringUtil.isEmpty(workDetail.getAddressDetail())) {
            locationLayout.setVisibility(View.GONE);
        } else {
            locationLayout.setVisibility(View.VISIBLE);
            jobLocationName.setText(workDetail.getAddressDetail());
            if (!TextUtils.isEmpty(workDetail.getDistanceText())) {
                jobLocation.setVisibility(View.VISIBLE);
                jobLocation.setText(workDetail.getDistanceText());
            } else {
                jobLocation.setVisibility(View.GONE);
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

    private void bindDesc() {
        companyContentText.setText(workDetail.getJobDesc());
    }

    /**
     * Shows the horizontal photo strip only for a non-empty photo list, with a new adapter on each
     * call.
     */
    private void bindPhotos() {
        if (!CollectionUtil.isEmpty(workDetail.getJobPhotos())) {
            photosLayout.setVisibility(View.VISIBLE);
            photosAdapter = new com.obdatix.customer.jobs.famouscompany.adapter.FamousPhotosAdapter(getContext(), workDetail.getJobPhotos());
            photosRecycler.setAdapter(photosAdapter);
        } else {
            photosLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the welfare grid only for a non-empty welfare list.
     */
    private void bindWelfare() {
        if (!CollectionUtil.isEmpty(workDetail.getWelfareList())) {
            welfareLayout.setVisibility(View.VISIBLE);
            welfareAdapter = new WelfareAdapter(workDetail.getWelfareList());
            welfareRecycler.setAdapter(welfareAdapter);
        } else {
            welfareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the notice text, the bottom company block and the row of applicant avatars. It also
     * hooks the company block to to_company.
     */
    private void bindCompanyAndUsers() {
        if (TextUtils.isEmpty(workDetail.getContentPrompt())) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.VISIBLE);
            notificationText.setText(workDetail.getContentPrompt());
        }

        if (workDetail.getCompany() != null) {
            ImageLoaderHolder.getLoader().displayCircleImage(bottomCompanyLogo, workDetail.getCompany().getLogo());
            bottomCompanyName.setText(workDetail.getCompany().getName());
        }
        companyInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClickTrackAgent.onClick(view);
                to_company(view);
            }
        });

        userNumText.setText(workDetail.getEntryCount() + "人已报名");
        List<SignUserEntity> users = workDetail.getUsers();
        if (CollectionUtil.isEmpty(users)) {
            usersLayout.setVisibility(View.GONE);
        } else {
            usersLayout.setVisibility(View.VISIBLE);
            // Works out how many 36dp avatars fit across the screen minus 32dp of padding. On a
            // 1080px screen at density 3 that is (1080 - 96) / 108 = 9.
            int maxDisplayNum = (DensityUtils.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 32)) / DensityUtils.dp2px(getActivity(), 36);
            int entryCount;
            // With fewer users than fit, all are shown and no placeholder is used. Otherwise the
            // last slot stands for entryCount - max + 1 remaining people; for example, 20 entries
            // and 9 slots give 12.
            if (users.size() < maxDisplayNum) {
                maxDisplayNum = users.size();
                entryCount = 0;
            } else {
                entryCount = workDetail.getEntryCount() - maxDisplayNum + 1;
            }
            // Clearing first keeps repeated binding from stacking duplicate avatars.
            usersContainer.removeAllViews();
            for (int i = 0; i < maxDisplayNum; i++) {
                usersContainer.addView(createUserAvatarView(users.get(i).getLogo(), users.get(i).getName(), i == maxDisplayNum - 1, entryCount));
            }
        }
    }

    /**
     * Sets the bottom bar for buying-pattern jobs from the apply status, which must be non-null
     * because switch on a String dereferences it. Statuses 2, 3 and 4 keep the sign button and
     * return. Status 5 and unlisted statuses fall through to the booking bar. Statuses 6 and 7
     * fall through only when they create the countdown.
     */
    private void handleBuyingStatus() {
        switch (workDetail.getPartJobApplyStatus()) {
            case "2":
                signButton.setVisibility(View.VISIBLE);
                bookingContainer.setVisibility(View.GONE);
                collectLayout.setVisibility(View.GONE);
                signButton.setText("查看报名");
                signButton.setBackgroundResource(R.drawable.green_solid_gradient_bg_v44_50);
                return;
            case "3":
                signButton.setVisibility(View.VISIBLE);
                bookingContainer.setVisibility(View.GONE);
                signButton.setText("已结束");
                signButton.setBackgroundResource(R.color.grayC);
                return;
            case "4":
                signButton.setVisibility(View.VISIBLE);
                bookingContainer.setVisibility(View.GONE);
                signButton.setText("已暂停");
                signButton.setBackgroundResource(R.color.grayC);
                return;
            // Not open yet: it shows the begin time and reads whether a reminder is already stored
            // under this job id. It also precomputes timeType for the calendar event. A refresh is
            // scheduled for the moment applying opens, so a countdown of 90 seconds posts message
            // 6 after 90000 ms.
            case "5":
                bookingCountdownText.setText("即将开始");
                bookingTimeText.setText(workDetail.getBeginTime());

                bookingTimeText.setVisibility(View.VISIBLE);
                alarmPreferences = getContext().getSharedPreferences("qts_alarm", Context.MODE_MULTI_PROCESS);
                int isSetAlarm = alarmPreferences.getInt(String.valueOf(workId), 0);
                if (isSetAlarm == 1) {
                    alarmText.setText("已设置提醒");
                } else {
                    // Under 180 seconds to go, a reminder can no longer fire 3 minutes before the
                    // start, which booking() enforces as well.
                    if (workDetail.getApplyCountdown() < 180) {
                        alarmText.setText("马上开抢");
                    }
                }
                timeType = TimeUtil.getTimeType(workDetail.getApplyBeginTime(), false);
                handler.sendEmptyMessageDelayed(6, workDetail.getApplyCountdown() * 1000L);
                break;
            // Open with a deadline: it shows a per-second countdown of entryCountDown seconds.
            // When the countdown ends, the job is marked status 3 in memory and the button shows
            // the ended state.
            case "6":
            case "7":
                countdownView.setVisibility(View.VISIBLE);
                alarmText.setText("立即报名");
                bookingCountdownText.setText("报名截止");
                bookingTimeText.setVisibility(View.GONE);
                alarmImage.setVisibility(View.GONE);
                // The timer is only created once. If one already exists, the method returns before
                // the booking bar visibility is changed.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(workDetail.getEntryCountDown() * 1000L, 1000L) {
                        StringBuilder timeBuilder = new StringBuilder();

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The builder is reused for each tick, and the remaining milliseconds
                            // are converted for display by TimeUtil.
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
                    countDownTimer.start();
                    break;
                }
                return;
            default:
                break;
        }
        // Shared tail for status 5, a newly created 6 or 7 countdown, and unlisted statuses: it
        // hides collect and sign and shows the booking bar.
        collectLayout.setVisibility(View.GONE);
        signButton.setVisibility(View.GONE);
        bookingContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the requirement tags from scratch and attaches a new tag adapter. Education is
     * always added. Sex is added when a requirement object exists. Health and height tags are only
     * added when required.
     */
    private void bindRequirements() {
        requireList.clear();
        // Diploma 0 means no education limit. Codes 2, 3, 4, 6 and 7 map to labels, and any other
        // non-zero code adds the tag with no name set.
        int isEducation = workDetail.getDiploma() == 0 ? 0 : 1;
        RequireEntity educationEntity = new RequireEntity();
        educationEntity.setImageResource(R.drawable.icon_famous_education);
        if (isEducation != 0) {
            if (workDetail.getDiploma() == 2) {
                educationEntity.setName(getResources().getString(R.string.partime_detail_diploma_high));
            } else if (workDetail.getDiploma() == 3) {
                educationEntity.setName(getResources().getString(R.string.partime_detail_diploma_college));
            } else if (workDetail.getDiploma() == 4) {
                educationEntity.setName(getResources().getString(R.string.partime_detail_diploma_undergraduate));
            } else if (workDetail.getDiploma() == 6) {
                educationEntity.setName(getResources().getString(R.string.partime_detail_diploma_master));
            } else if (workDetail.getDiploma() == 7) {
                educationEntity.setName(getResources().getString(R.string.partime_detail_diploma_phd));
            }
        } else {
            educationEntity.setName("学历不限");
        }
        requireList.add(educationEntity);

        if (workDetail.getSexRequire() != null) {//性别
            RequireEntity requireOneEntity = new RequireEntity();
            requireOneEntity.setImageResource(R.drawable.icon_famous_sex);
            // Key 0 means no limit, 2 female and 1 male. Other keys add the tag with no name. A
            // null key throws here.
            if (!workDetail.getSexRequire().getKey().equals("0")) {
                if (workDetail.getSexRequire().getKey().equals("2")) {
                    requireOneEntity.setName("女生");
                } else if (workDetail.getSexRequire().getKey().equals("1")) {
                    requireOneEntity.setName("男生");
                }
            } else {
                requireOneEntity.setName("性别不限");
            }
            requireList.add(requireOneEntity);
        }

        RequireEntity requireTwoEntity = new RequireEntity();
        requireTwoEntity.setImageResource(R.drawable.icon_famous_document);
        // The tag is only added when a health certificate is needed; the no-need label is set but
        // not listed.
        if (workDetail.isNeedHealth()) {
            requireTwoEntity.setName("健康证");
            requireList.add(requireTwoEntity);
        } else {
            requireTwoEntity.setName("无需健康证");
        }

        if (workDetail.isNeedHeight()) {
            RequireEntity requireThreeEntity = new RequireEntity();
            requireThreeEntity.setImageResource(R.drawable.icon_famous_height);
            if (workDetail.isNeedHeight()) {
                requireThreeEntity.setName(workDetail.getHeightRequire());
                requireList.add(requireThreeEntity);
            } else {
                requireThreeEntity.setName("身高不限");
            }
        }
        // Each tag inflates its own cell and reads name and icon from requireList at the given
        // position. A failing icon lookup is only logged, so the cell still shows its text.
        requireAdapter = new TagAdapter<RequireEntity>(requireList) {
            @Override
            public View getView(FlowLayout parent, int position, RequireEntity entity) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_require, parent, false);
                TextView nameText = contentView.findViewById(R.id.tv_require_name);
                ImageView imageView = contentView.findViewById(R.id.iv_require);

                nameText.setText(requireList.get(position).getName());
                try {
                    imageView.setImageResource(requireList.get(position).getImageResource());
                } catch (Exception error) {
                    Log.e("debug", "必须传入resouse的int值");
                }
                return contentView;
            }
        };
        requireFlowLayout.setAdapter(requireAdapter);
    }

    /**
     * Records an exposure and a click event before toggling: the third position is 1001 when not
     * yet favorited and 1002 when favorited. The presenter then performs the toggle and reports
     * back through setCollection.
     */
    private void collect() {
        if (!workDetail.isHasFavorite()) {
            statisticsOnEvent(1003L, 1001L);
            statisticsOffEvent(1003L, 1001L);
        } else {
            statisticsOnEvent(1003L, 1002L);
            statisticsOffEvent(1003L, 1002L);
        }
        presenter.collect(workDetail, workId);
    }

    @Override
    public void setDialogEnabled(String key, boolean enabled) {
        setMultiDialogEnabled(key, enabled);
    }

    @Override
    public void setDialogDismiss() {
        if (jobInfoDialog != null) {
            jobInfoDialog.dismiss();
        }
    }


    /**
     * Runs the apply action for the current status. Buying mode handles 2, 3 and 4 itself, and
     * normal mode handles 2 itself. Everything else reaches the shared tail, which routes status 1
     * to login or the store chooser, shows a toast for 3 and 4, and otherwise starts the login or
     * presenter check. The notice popup is closed first in every case.
     */
    public void sign() {
        if (workDetail != null) {
            hideNoticePop();
            if (workDetail.isBuyingPatterns()) {
                switch (workDetail.getPartJobApplyStatus()) {
                    // Already applied in buying mode: it opens the sign-success screen with share
                    // data, the company info and dialog info, and it reports the success event
                    // first.
                    case "2":
                        Bundle bundle = new Bundle();
                        ApplyResponseParam progressResponse = new ApplyResponseParam();
                        progressResponse.setAnnouncedTime(workDetail.getAnnouncedTime());
                        progressResponse.setShareDesc(workDetail.getShareDesc());
                        progressResponse.setShareToast(workDetail.getShareToast());
                        bundle.putSerializable("hotWorkSign", progressResponse);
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
                            bundle.putString("companyName", workDetail.getCompany().getName());
                            bundle.putString("companyLogo", workDetail.getCompany().getLogo());
                        }

                        putDialogInfo(bundle);
                        SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());
                        RouteBuilder.newInstance("/jobs/sign_success").withBundle(bundle).navigation(getContext());
                        return;
                    case "3":
                        showToast("该岗位已结束，看看其他岗位吧");
                        return;
                    case "4":
                        showToast("该岗位已暂停，看看其他岗位吧");
                        return;
                    default:
                        break;
                }
            } else {
                // Already applied in normal mode: it opens the sign detail for this application
                // with the share fields.
                if ("2".equals(workDetail.getPartJobApplyStatus())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", title);
                    bundle.putString("jobContent", jobContent);
                    bundle.putString("targetUrl", targetUrl);
                    bundle.putString("miniAppShare", miniAppShare);
                    bundle.putString("iconUrl", iconUrl);
                    bundle.putLong("partJobApplyId", workDetail.getPartJobApplyId());
                    RouteBuilder.newInstance("/jobs/sign_detail").withBundle(bundle).navigation(getContext());
                    return;
                }
            }
            // The activity id travels inside the serialized detail, so it is set before the bundle
            // is built.
            workDetail.setActivityId(activityId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", workDetail);
            bundle.putString("applySourceType", applySourceType);
            // Status 1 goes through store choice with request code 100, and the outcome returns to
            // onActivityResultSelf. The loading dialog is shown and dismissed around a navigation
            // call that does not wait, so it only flashes.
            if ("1".equals(workDetail.getPartJobApplyStatus())) {
                showLoadingDialog();
                if (StringUtil.isEmpty(DBUtil.getToken(getContext()))) {
                    RouteBuilder.newInstance("/me/login").navigation(getContext());
                } else {
                    bundle.putLong("partJobTypeId", partJobTypeId);
                    RouteBuilder.newInstance("/jobs/choose_store").withLong("partJobTypeId", partJobTypeId).navigation((Activity) getContext(), 100);
                }
                dismissLoadingDialog();
            } else if ("3".equals(workDetail.getPartJobApplyStatus())) {
                showToast("该岗位已结束，看看其他岗位吧");
            } else if ("4".equals(workDetail.getPartJobApplyStatus())) {
                showToast("该岗位已暂停，看看其他岗位吧");
            } else {
                // Without a token it opens login with request code 1, but only while the host
                // activity is still alive. With a token it asks the presenter for the job's option
                // items before validating. A click event is recorded either way.
                if (StringUtil.isEmpty(DBUtil.getToken(getContext()))) {
                    //未登录
                    Activity activity = getActivity();
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        RouteBuilder.newInstance("/me/login").navigation(getActivity(), 1);
                    }

                    statisticsOffEvent(1001L, 1001L);
                } else {
                    presenter.getMultiJobItems(String.valueOf(workDetail.getPartJobId()), bundle);
                    statisticsOffEvent(1001L, 1001L);
                }
            }
        }
    }

    /**
     * Adds the company logo and name as the dialog info. Without a company the entity is still
     * added, empty.
     */
    private void putDialogInfo(Bundle bundle) {
        ChooseDialogInfoEntity signResultInfo = new ChooseDialogInfoEntity();
        if (workDetail.getCompany() != null) {
            signResultInfo.setLogo(workDetail.getCompany().getLogo());
            signResultInfo.setDialogName(workDetail.getCompany().getName());
        }
        bundle.putSerializable("dialogInfo", signResultInfo);
    }


    /**
     * Opens the base class job info dialog for this job with the last recommendation received. On
     * submit, the chosen options and optional checks go to presenter.getApplyValidateState.
     */
    private void showJobInfoDialog2(Bundle bundle) {
        showJobInfoDialog(rootView,
                workDetail.getPartJobId(),
                partJobRecommend == null ? null : partJobRecommend,
                buildJobBaseInfo(workDetail),
                new JobInfoDialog.Submitter() {
                    @Override
                    public void submit(SparseArray sparseArray, Map<String, Boolean> optionalCheckMap) {
                        presenter.getApplyValidateState(sparseArray, optionalCheckMap, workDetail, null);
                    }
                },
                applyTrackPositionId);

    }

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
     * Booking bar tap. Any status other than 5 behaves like the sign button. For status 5 it
     * refuses under 180 seconds to go or when a reminder is already stored. Otherwise it schedules
     * a wake-up broadcast 3 minutes before applying opens and then saves the reminder. The status
     * must be non-null.
     */
    public void booking(View view) {
        if (workDetail == null) {
            showToast(getString(R.string.extras_error));
        } else {
            if (!workDetail.getPartJobApplyStatus().equals("5")) {
                sign();
                return;
            }
            if (workDetail.getApplyCountdown() < 180) {
                showToast("即将开始");
                return;
            }
            // alarmPreferences is assigned in the status 5 branch of handleBuyingStatus, the same
            // status this path requires.
            if (alarmPreferences.getInt(String.valueOf(workId), 0) == 1) {
                showToast("已设置过提醒");
                return;
            }
            Intent intent = new Intent(getContext(), AlarmNotificationReceiver.class);
            intent.putExtra("WORK_DETAIL", workDetail);
            intent.putExtra("WORK_ID", workId);
            // The job id is the request code, and FLAG_UPDATE_CURRENT replaces the extras of an
            // existing intent for the same job instead of adding a second one.
            PendingIntent value = PendingIntent.getBroadcast(getContext(), (int) workId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The alarm time is now plus the countdown minus 180 seconds, so a countdown of 600
            // seconds fires in 420 seconds. This calendar is reused for the calendar event.
            calendar.add(Calendar.SECOND, (int) workDetail.getApplyCountdown() - 180);
            AlarmManager alarm = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), value);
            // On Android 6 and later, writing the calendar needs a runtime permission. When it is
            // missing, permission request 102 is made and the reminder is not marked here, even
            // though the alarm above is already set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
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
     * Opens the company page in the web screen. It stops with a toast when offline or when the
     * company URL is missing, and silently when the company type key is 2 or the detail is null.
     */
    public void to_company(View view) {
        if (!NetworkUtil.isNetWork(getContext())) {
            showToast(getString(R.string.net_work_msg));
            return;
        }
        if (workDetail == null) {
            return;
        }
        if (workDetail.getCompanyType() != null && workDetail.getCompanyType().getKey().equals("2")) {
            return;
        }
        if (workDetail.getCompany() == null || TextUtils.isEmpty(workDetail.getCompany().getCompanyStarUrl())) {
            showToast(getString(R.string.extras_error));
            return;
        }
        StatisticsUtil.simpleStatisticsPartJobIdAction(getContext(), "C0070002", workDetail.getPartJobId());
        WebRouter.routeToBaseWebActivity(getActivity(), workDetail.getCompany().getCompanyStarUrl());
    }

    /**
     * Builds a map bundle with the title, coordinates and address. The address is the detail alone
     * when the building is empty, else "building detail". Store-based jobs open the store chooser
     * with request 100 instead. A job at latitude or longitude 0 gets a toast rather than the map.
     */
    public void showLocation(View view) {
        if (workDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("detail", workDetail);
            bundle.putString("jobTitle", workDetail.getTitle());
            bundle.putDouble("latitude", workDetail.getLatitude());
            bundle.putDouble("longitude", workDetail.getLongitude());
            bundle.putString("adr", StringUtil.isEmpty(workDetail.getAddressBuilding()) ? workDetail.getAddressDetail() : workDetail.getAddressBuilding() + " " + workDetail.getAddressDetail());
            if (partJobTypeId != 0) {
                RouteBuilder.newInstance("/jobs/choose_store").withLong("partJobTypeId", partJobTypeId).withString("applySourceType", applySourceType).navigation((Activity) getContext(), 100);
            } else {
                if (workDetail.getLatitude() != 0 && workDetail.getLongitude() != 0) {
                    StatisticsUtil.simpleStatisticsPartJobIdAction(getContext(), "C0070003", workDetail.getPartJobId());
                    RouteBuilder.newInstance("/jobs/work_map").withBundle(bundle).navigation(getContext());
                } else {
                    ToastUtil.showShortStr("我们还未收录该单位位置信息");
                }
            }
        }
    }

    /**
     * Shows a centred dialog offering extra apply chances for finishing the resume and real-name
     * auth, hiding whichever step is already done. Its width is 269/375 of the screen, so a 1080px
     * screen gives 774px, and it is shifted 40dp up.
     */
    private void showResumeAuthDialog() {
        final Dialog resumeDialog = new Dialog(getContext(), R.style.TranslucentDialog);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(getContext()) * 269 / 375, ActionBar.LayoutParams.WRAP_CONTENT);
        View resumeView = LayoutInflater.from(getContext()).inflate(R.layout.pop_apply_use_out, null);
        Window window = resumeDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            wl.y = -DensityUtils.dp2px(getContext(), 40);   //设置竖直坐标，向上移动40dp
            window.setAttributes(wl);
        }
        resumeDialog.setContentView(resumeView, lp);

        //初始化视图
        final TextView addChanceTitle = resumeView.findViewById(R.id.add_chance_title);
        RelativeLayout resumeItem = resumeView.findViewById(R.id.apply_out_resume_item);
        RelativeLayout authItem = resumeView.findViewById(R.id.apply_out_auth_item);
        final TextView applyOutResumeText = resumeView.findViewById(R.id.apply_out_resume_text);
        final TextView applyOutAuthText = resumeView.findViewById(R.id.apply_out_auth_text);
        final TextView goResumeText = resumeView.findViewById(R.id.go_resume_tv);
        final TextView goAuthText = resumeView.findViewById(R.id.go_auth_tv);
        TextView sureText = resumeView.findViewById(R.id.sure_tv);

        // Defaults of 2 apply when there is no response parameter. A count of 0 or less leaves the
        // row's layout text unchanged.
        int addResumeChance = 2;
        int addAuthChance = 2;
        if (applyResponseParam != null) {
            addResumeChance = applyResponseParam.getResumrApply();
            addAuthChance = applyResponseParam.getAuthApply();
        }
        boolean isPerfectResume = SPUtil.getPerfectResume(getContext());
        // The auth status is compared ignoring case with "SUCCESS", so it must be non-null.
        String authStatus = SPUtil.getAuthStatus(getContext());
        //简历和实名认证都已经完成
        if (isPerfectResume && authStatus.equalsIgnoreCase("SUCCESS")) {
            addChanceTitle.setVisibility(View.GONE);
        }
        if (isPerfectResume) { //成功
            resumeItem.setVisibility(View.GONE);
        } else {
            if (addResumeChance > 0) {
                applyOutResumeText.setText("完善简历 +" + addResumeChance + " 次");
            }
            resumeItem.setVisibility(View.VISIBLE);
        }
        if (authStatus.equalsIgnoreCase("SUCCESS")) { //成功
            authItem.setVisibility(View.GONE);
        } else {
            if (addAuthChance > 0) {
                applyOutAuthText.setText("实名认证 +" + addAuthChance + " 次");
            }
            authItem.setVisibility(View.VISIBLE);
        }

        //监听
        goResumeText.setOnClickListener(this::onResumeClick);
        goAuthText.setOnClickListener(this::onAuthClick);
        sureText.setOnClickListener(v -> dismissDialog(resumeDialog, v));
        resumeDialog.show();
    }

    /**
     * Without a token it opens login and finishes the host activity. Otherwise it opens the first
     * resume step.
     */
    final void onResumeClick(View view) {
        if (TextUtils.isEmpty(DBUtil.getToken(getContext()))) {
            RouteBuilder.newInstance("/me/login").navigation(getContext());
            getActivity().finish();
        } else {
            RouteBuilder.newInstance("/me/resume_step_one").navigation(getContext());
        }
    }

    /**
     * Without a token it opens login and finishes the host activity. Otherwise it opens the auth
     * web page, whose address is the configured base with the token appended, using request code
     * 500.
     */
    final void onAuthClick(View view) {
        if (TextUtils.isEmpty(DBUtil.getToken(getContext()))) {
            RouteBuilder.newInstance("/me/login").navigation(getContext());
            getActivity().finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("prdUrl", AppConfig.getValue("AuthCredit", UrlConstants.AUTH_CREDIT) + DBUtil.getToken(getContext()));
            bundle.putString("from", "homeme_qtbao");
            RouteBuilder.newInstance("/common/baseweb").withBundle(bundle).navigation((Activity) getContext(), 500);
        }
    }

    /**
     * The view argument only lets this fit a click listener lambda.
     */
    static final void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Writes the calendar event from the timeType and calendar prepared earlier, then stores flag
     * 1 under the job id. commit writes synchronously, and only a successful write updates the
     * label and notifies the presenter.
     */
    public void setAlarmPreferences(final SharedPreferences alarmPreferences) {
        CalendarUtil.addCalendarEvent(getContext(), workDetail, timeType, calendar);
        SharedPreferences.Editor editor = alarmPreferences.edit();
        editor.putInt(String.valueOf(workId), 1);
        if (editor.commit()) {
            showToast("设置提醒成功，团团将在开抢前3分钟提醒你");
            alarmText.setText("已设置提醒");
            if (presenter != null) {
                presenter.jobFlashFocus();
            }
        }
    }

    /**
     * Opens the share panel. In buying mode the picture is the before image for status 5 and the
     * after image otherwise; normal mode uses the plain share picture. A share event is then
     * recorded under the key "114010011001".
     */
    public void toShare() {
        if (workDetail != null) {
            //分享图片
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
            ShareUtil.showShareMoney(getActivity(), iconUrl, title + " , " + workDetail.getSalary(), jobContent, targetUrl, miniAppShare, workDetail.isBuyingPatterns(), sharePicture, workDetail.getShareToast(), workId, shareContentClassifys, !workDetail.isBuyingPatterns(), false);

            EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1, String.valueOf(1140L) + "1001" + String.valueOf(1001L), 2, qtsRemark);
        }


    }

    @Override
    public void onActivityResultSelf(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    boolean isForbidden = extras.getBoolean("blocked", false);
                    boolean isSexForbidden = extras.getBoolean("sexualLimited", false);
                    boolean isAddInfo = extras.getBoolean("userInfoNotFilled", false);
                    // A present parameter takes precedence over the missing-info flag and opens
                    // the resume and auth dialog instead of the success screen.
                    applyResponseParam = (ApplyResponseParam) extras.getSerializable("param");
                    if (isForbidden) {
                        showOnComplaint(extras.getString("message", "报名受限"));
                    } else if (isSexForbidden) {
                        String sexForbidden = extras.getString("message");
                        ToastUtil.showCustomizeToast(getContext(), sexForbidden);
                    } else if (applyResponseParam != null) {
                        showResumeAuthDialog();
                    } else if (isAddInfo) {
                        Bundle b = new Bundle();
                        ApplyResponseParam param = new ApplyResponseParam();
                        param.setName(DBUtil.getName(getContext()));
                        b.putSerializable("info", param);
                        b.putSerializable("detail", workDetail);
                        RouteBuilder.newInstance("/jobs/register_edit").withBundle(b).navigation(getContext());
                    } else {
                        // On success, the returned extras are reused as the sign-success bundle,
                        // with share fields, share picture and company data added.
                        extras.putString("title", title);
                        extras.putString("jobContent", jobContent);
                        extras.putString("targetUrl", targetUrl);
                        extras.putString("miniAppShare", miniAppShare);
                        extras.putString("iconUrl", iconUrl);
                        if (workDetail != null) {
                            extras.putBoolean("buyingPatterns", workDetail.isBuyingPatterns());
                            // Picks the before image for status 5 and the after image for any
                            // other status. The status must be non-null.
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
                            }
                        }
                        putDialogInfo(extras);

                        // This block and the success event below read workDetail without the null
                        // check used just above.
                        if (workDetail.getCompany() != null) {
                            extras.putString("companyName", workDetail.getCompany().getName());
                            extras.putString("companyLogo", workDetail.getCompany().getLogo());
                        }
                        SignSuccessActivity.uploadSignSuccessEvent(workDetail.getPartJobId());
                        RouteBuilder.newInstance("/jobs/sign_success").withBundle(extras).navigation(getContext());

                    }
                }
            } else {
                UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    /**
     * Records the page and favorite exposure events on every resume, with 1002 when favorited and
     * 1001 otherwise.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (workDetail != null) {
            statisticsOnEvent(1001L, 1001L);
            if (workDetail.isHasFavorite() && partJobFavoriteId > 0) {
                statisticsOnEvent(1003L, 1002L);
            } else {
                statisticsOnEvent(1003L, 1001L);
            }
        }
    }

    /**
     * Sends an event with action type 1 under the key "1067" plus both positions, so (1003, 1001)
     * gives "106710031001".
     */
    private void statisticsOnEvent(long positionSec, long positionThird) {
        if (workDetail != null) {
            EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1, "1067" + positionSec + positionThird, 1, qtsRemark);
        }
    }

    /**
     * Same key as statisticsOnEvent but with action type 2.
     */
    private void statisticsOffEvent(long positionSec, long positionThird) {
        if (workDetail != null) {
            EventStatisticsUtil.statisticNewEventAction(workDetail.getPartJobId(), 1, "1067" + positionSec + positionThird, 2, qtsRemark);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Removes the pending refresh message and stops the countdown so neither touches views after
     * they are gone. Clearing the timer lets a new view create it again.
     */
    @Override
    public void onDestroyView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setMultiJobItems(PartJobRecommend partJobRecommend) {
        this.partJobRecommend = partJobRecommend;
    }

    @Override
    public void checkApplyStatus(Bundle bundle) {
        showJobInfoDialog2(bundle);
    }

    @Override
    public BaseActivity getBaseActivity() {
        if (getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        }
        return null;
    }

    @Override
    public void setBoradCast(FamousBroadCastEntity famousBroadCastEntity) {

    }

}
