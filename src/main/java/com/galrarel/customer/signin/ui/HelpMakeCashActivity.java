/*
 * Drives a screen where the user opens one of four red bags, then collects help toward a cash
 * target and withdraws it. Every screen change starts from presenter.getHelpRedBagData():
 * onHelpRedBagDataBack either shows the bag stage or reloads page 1 of the cash records and shows
 * the help-progress stage, and refreshRedBagStatus fills that stage by redStatus. Opening a bag
 * goes through openRedBag, the presenter's openBagCommit and onOpenBagCommitSuccess. The flags
 * redBagReady and committedOpen hold the waiting screen until both its 0-to-100 progress and the
 * reload are done. One Handler runs the countdowns, the waiting progress and the delayed layout
 * measuring, and onDestroy clears all of them.
 */
package com.galrarel.customer.signin.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import modules.client.feature.signin.anim.BagFlipAnimation;
import modules.client.feature.signin.anim.FingerHintAnimation;
import modules.client.feature.signin.contract.HelpCashContract;
import modules.client.feature.signin.presenter.ActivityHelper;
import modules.platform.common.adapter.listener.RecordLoadMoreListener;
import modules.platform.common.adapter.view.LoadMoreFooterView;
import modules.platform.common.tracker.api.Tracker;
import modules.platform.common.event.BagStateChangedEvent;
import modules.platform.common.share.ShareManager;
import modules.platform.common.share.ShareParams;
import modules.platform.common.util.AccountNavigator;
import modules.platform.common.util.ImmersiveUtil;
import com.obdatix.common.util.LoginUtil;
import modules.platform.common.util.NumberUtil;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import lib.kit.bus.RxBus;

import io.reactivex.functions.Consumer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.galrarel.customer.signin.adapter.VpHelpProcessBottomAdapter;
import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.customer.signin.entity.HelpRedBagBean;
import com.galrarel.customer.signin.vh.HelpCashRecordViewHolder;
import com.galrarel.customer.signin.widget.FlipperTextView;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.component.AutoAndVpSwipeRefreshLayout;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.common.view.dialog.MyDailogBuilder;
import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.entity.ShareType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 助力攒现金页面
 *
 */
@Route(path = "/signIn/helpMakeCash", name = "助力攒现金页面")
public class HelpMakeCashActivity extends AbsBackActivity<HelpCashContract.HelpCashPresenter> implements HelpCashContract.HelpCashView, SwipeRefreshLayout.OnRefreshListener,
        RecordLoadMoreListener {

    //toolbar
    private ImageView backImage;
    /**
     * Set when the rule dialog is first built, from that dialog's view rather than the activity
     * layout, and reused to refresh the rule text on later openings.
     */
    private TextView ruleText;
    private FrameLayout toolbarLayout;

    //顶部
    private ImageView topTitleImage;
    private ImageView topSuccessBgImage;
    private TextView successTitleText;

    //开包前
    private ImageView openBgImage;
    private FrameLayout firstBagLayout;
    private FrameLayout secondBagLayout;
    private FrameLayout thirdBagLayout;
    private FrameLayout fourthBagLayout;

    private ImageView firstBagImage;
    private ImageView secondBagImage;
    private ImageView thirdBagImage;
    private ImageView fourthBagImage;

    private BagFlipAnimation firstBagAnimation;
    private BagFlipAnimation secondBagAnimation;
    private BagFlipAnimation thirdBagAnimation;
    private BagFlipAnimation fourthBagAnimation;

    private TextView firstPriceText;
    private TextView secondPriceText;
    private TextView thirdPriceText;
    private TextView fourthPriceText;

    private LinearLayout firstPriceLayout;
    private LinearLayout secondPriceLayout;
    private LinearLayout thirdPriceLayout;
    private LinearLayout fourthPriceLayout;

    /**
     * Container of the four bags; its measured size is the base for the gather and spread offsets
     * computed in playBagCloseAnimation.
     */
    private ConstraintLayout redBagLayout;

    //开包中
    private ConstraintLayout waitOpenBagLayout;
    private ImageView waitOpenBagImage;
    private ProgressBar waitProgressBar;

    //助力进度
    private AutoAndVpSwipeRefreshLayout helpProcessLayout;
    private ViewFlipper rewardFlipper;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Two pages for the bottom ViewPager, in tab order: the tips page, then the cash record page;
     * the titles array in initView must list them in the same order.
     */
    private List<View> pageViews;
    private LinearLayout emptyRecordLayout;
    private RecyclerView cashRecordList;

    //底部
    private TextView currentCashText;
    private TextView withdrawTipsText;
    private TextView timeTipsText;
    private TextView buttonTipsText;
    private TextView openBalanceText;
    private ProgressBar cashProgressBar;
    private ImageView middleButtonImage;
    private FrameLayout ruleLayout;
    private ConstraintLayout middleButtonLayout;
    private ImageView fingerImage;


    //弹框
    private AlertDialog ruleDialog;
    private AlertDialog shareDialog;

    //动画
    private ValueAnimator pulseAnimator;
    private ValueAnimator progressPulseAnimator;
    private ObjectAnimator shakeAnimator;
    private AnimatorSet bagCloseAnimSet;
    private AnimatorSet bagOpenAnimSet;
    private ObjectAnimator rotateAnimator;
    private ValueAnimator moneyCountAnimator;
    private ValueAnimator progressAnimator;

    //数据
    private Handler handler = new Handler();
    /**
     * Latest reply from getHelpRedBagData; almost every method reads it without a null check, so
     * none of them may run before the first reply arrives.
     */
    private HelpRedBagBean redBagData;
    /**
     * Seconds left on the active countdown, seeded from getExpireTime by refreshRedBagStatus and
     * lowered by one on each tick of cashExpireCountdown or redBagExpireCountdown.
     */
    private int remainingSeconds;
    /**
     * Progress of the waiting bar, from 0 to 100; openRedBag resets it to 0 and progressRunnable
     * raises it by one every 15 ms.
     */
    private int progressValue;
    /**
     * Copied from each bag data reply and passed to the record and withdraw requests, so those
     * always refer to the most recently loaded bag.
     */
    private int participateId;
    /**
     * Page of cash records last requested, starting at 1; page 1 replaces the list and later pages
     * append to it.
     */
    private int pageIndex = 1;
    /**
     * True once a reload reports that the bag needs no opening; openRedBag clears it, and
     * progressRunnable will not leave the waiting screen until it is true again.
     */
    private boolean redBagReady;
    /**
     * Set when the open commit succeeds, so the reload that follows leaves the switch to the
     * progress stage to progressRunnable; progressRunnable clears it when it makes that switch.
     */
    private boolean committedOpen;
    private static final int PAGE_SIZE = 10;
    /**
     * Backing list for the record adapter; on page 1 it is replaced by the reply's own list, which
     * later pages then grow in place.
     */
    private List<HelpCashRecordBean.ResultsBean> cashRecords = new ArrayList<>();
    private CommonSimpleAdapter<HelpCashRecordBean.ResultsBean> cashRecordAdapter;
    private VpHelpProcessBottomAdapter helpProcessAdapter;

    /**
     * Measured sizes captured in measureLayoutRunnable; they are zero until that runnable has run,
     * so the move animations must not be built before it.
     */
    private int layoutWidth;
    private int layoutHeight;
    private int bagWidth;
    private int bagHeight;
    /**
     * The same two animators are built once for the gather and then re-targeted by showBagsSpread
     * for the spread, so their update listeners serve both moves.
     */
    private ValueAnimator bagMoveXAnimator;
    private ValueAnimator bagMoveYAnimator;
    /**
     * Length in ms of each bag move; the interval between countdown ticks is a separate value of
     * 1000 ms.
     */
    private static final long DURATION_SHORT = 800;
    private static final long DURATION_MEDIUM = 300;
    private static final long DURATION_SECOND = 1000;

    //埋点
    private TrackPositionIdEntity trackPosition;
    /**
     * Read from the launching intent; when true, the next bag stage gets the success header, or
     * the next progress stage shows a long toast. Both paths set it back to false, so it takes
     * effect only once.
     */
    private boolean helpSuccessFlag;
    /**
     * When true, the next onResume sends no exposure events and only clears the flag; it is set in
     * initView and whenever a BagStateChangedEvent arrives.
     */
    private boolean skipResumeTrack;
    /**
     * Created once by subscribeEvents; a new one is made only if none exists or the old one is
     * disposed.
     */
    protected io.reactivex.disposables.Disposable eventSubscription;
    /**
     * Set by a BagStateChangedEvent and cleared by the next bag data reply, so that a reload
     * triggered by the event does not restart the bag stage animations.
     */
    private boolean pendingRedBagOpen;

    /**
     * Shows the pull-to-refresh spinner only if it is not already spinning; hideProgress is the
     * mirror case.
     */
    @Override
    public void showProgress() {
        if (helpProcessLayout != null) {
            if (!helpProcessLayout.isRefreshing()) {
                helpProcessLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void hideProgress() {
        if (helpProcessLayout != null) {
            if (helpProcessLayout.isRefreshing()) {
                helpProcessLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_make_cash;
    }


    @Override
    public void initView() {
        // Subscribed first, so an event that arrives while the views are still being set up still
        // triggers a reload.
        subscribeEvents();
        Intent intent = getIntent();
        // Defaults to false when there is no intent or the extra is missing.
        helpSuccessFlag = false;
        if (intent != null) {
            helpSuccessFlag = intent.getBooleanExtra("help_cash_success", false);
        }

        new ActivityHelper(this);
        findViews();
        bindClickListeners();
        // 适配沉浸式模式
        ImmersiveUtil.setImmersedMode(this, false);
        // The status bar height is added as top padding so that the toolbar sits below the status
        // bar in immersive mode.
        int statusHeight = ImmersiveUtil.getStatusBarHeight(this);
        toolbarLayout.setPadding(0, statusHeight, 0, 0);

        // The refresh listener is this activity, so a pull reloads both the bag data and page 1 of
        // the records through onRefresh.
        helpProcessLayout.setColorSchemeResources(R.color.colorAccent);
        helpProcessLayout.setOnRefreshListener(this);
        initAnimators();
        // Inflated with a null parent because the ViewPager adapter attaches these pages itself.
        View view1 = LayoutInflater.from(this).inflate(R.layout.make_money_help_tips_layout, null);
        TextView textView = view1.findViewById(R.id.tv_first_tip);

        String str = getString(R.string.help_make_money_first_tip);
        SpannableStringBuilder ssb=new SpannableStringBuilder(str);
        // Each span runs from the index where its phrase begins to one past the first occurrence
        // of the phrase's last character in the whole string, so the string resource has to
        // contain both phrases for the indices to be valid.
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.c_fa5555)),str.indexOf("至少3个"),str.indexOf("个")+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.c_fa5555)),str.indexOf("-90%"),str.indexOf("%")+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ssb);
        // The record page holds both the list and its empty placeholder; the record callbacks
        // switch between them.
        View view2 = LayoutInflater.from(this).inflate(R.layout.make_money_help_record_layout, null);
        emptyRecordLayout = view2.findViewById(R.id.ll_empty);
        cashRecordList = view2.findViewById(R.id.rv_cash_record);
        // Load-more is on from the start and calls loadMore when the footer is reached;
        // onHelpCashRecordDataBack turns it off once the server reports the end.
        cashRecordAdapter = new CommonSimpleAdapter<>(HelpCashRecordViewHolder.class, this);
        LoadMoreFooterView loadMoreView = new LoadMoreFooterView();
        cashRecordAdapter.setLoadMoreView(loadMoreView);
        cashRecordAdapter.setLoadMoreEnable(true);
        cashRecordAdapter.setLoadMoreListener(this);
        cashRecordList.setAdapter(cashRecordAdapter);
        pageViews = new ArrayList<>();
        pageViews.add(view1);
        pageViews.add(view2);
        String[] strings = new String[]{"提现攻略","现金记录"};
        helpProcessAdapter = new VpHelpProcessBottomAdapter(pageViews,strings);
        viewPager.setAdapter(helpProcessAdapter);
        tabLayout.setViewPager(viewPager);
        // Makes the first onResume, which follows initView, skip exposure tracking, since
        // showHelpProcess and showBagsSpread send their own events once data and animations are
        // ready.
        skipResumeTrack = true;
        // Starting request; its reply in onHelpRedBagDataBack decides which stage appears.
        presenter.getHelpRedBagData();
    }


    @Override
    public void loadMore() {
        // The page number is advanced before the request and is reset by onRefresh and by each
        // bag data reload.
        pageIndex++;
        presenter.getHelpRecordData(pageIndex, PAGE_SIZE,participateId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 500 reloads the bag data whatever the result code or data, so
        // the screen reflects any change made in the other screen.
        if (requestCode == 500) {
            presenter.getHelpRedBagData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed before cancel because cancel still calls onAnimationEnd, which
        // would otherwise hide views, start the shake or spread the bags on a destroyed activity.
        if (bagCloseAnimSet != null) {
            bagCloseAnimSet.removeAllListeners();
            bagCloseAnimSet.cancel();
            bagCloseAnimSet = null;
        }
        if (bagOpenAnimSet != null) {
            bagOpenAnimSet.removeAllListeners();
            bagOpenAnimSet.cancel();
            bagOpenAnimSet = null;
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        if (progressPulseAnimator != null) {
            progressPulseAnimator.cancel();
            progressPulseAnimator = null;
        }
        if (shakeAnimator != null) {
            shakeAnimator.removeAllListeners();
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        if (moneyCountAnimator != null) {
            moneyCountAnimator.cancel();
            moneyCountAnimator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // Drops every pending countdown tick, waiting-progress step and the delayed layout
        // measuring, all of which are posted to this one Handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (rewardFlipper.isFlipping()) {
            rewardFlipper.stopFlipping();
        }
    }

    @Override
    public void onHelpCashRecordDataBack(HelpCashRecordBean data) {
        // Tells the adapter the previous load-more has finished, even when this page is empty.
        cashRecordAdapter.loadMoreComplete();
        List<HelpCashRecordBean.ResultsBean> results = data.getResults();
        if (results != null && results.size() > 0) {
            if (pageIndex == 1) {
                if (cashRecordList.getVisibility() == View.GONE) {
                    cashRecordList.setVisibility(View.VISIBLE);
                }
                if (emptyRecordLayout.getVisibility() == View.VISIBLE) {
                    emptyRecordLayout.setVisibility(View.GONE);
                }
                // Page 1 with records: the list is shown, the empty view hidden and the rows
                // replaced.
                cashRecords = results;
                cashRecordAdapter.setDatas(cashRecords);
            } else {
                // Later pages append to the backing list and to the adapter, keeping both the same
                // length.
                cashRecords.addAll(results);
                cashRecordAdapter.addDatas(results);
            }
        } else {
            // An empty page 1 clears the rows and shows the empty view; an empty later page leaves
            // the current rows as they are.
            if (pageIndex == 1) {
                cashRecords.clear();
                cashRecordAdapter.setDatas(cashRecords);
                if (cashRecordList.getVisibility() == View.VISIBLE) {
                    cashRecordList.setVisibility(View.GONE);
                }
                if (emptyRecordLayout.getVisibility() == View.GONE) {
                    emptyRecordLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Load-more stays off after the last page until a page 1 with more to come arrives again
        // (onRefresh or a bag data reload).
        if (data.isEnd()) {
            cashRecordAdapter.setLoadMoreEnable(false);
        } else if (pageIndex == 1) {
            cashRecordAdapter.setLoadMoreEnable(true);
        }
    }

    @Override
    public void onHelpRedBagDataBack(HelpRedBagBean bagData) {
        redBagData = bagData;
        // Stored before any branch, so later record and withdraw requests use this reply's id.
        participateId = redBagData.getRedParticipateId();

        // needOpen true means the bag stage; it is shown unless this reply was triggered by a
        // BagStateChangedEvent, in which case only the pending flag is cleared.
        if (bagData.isNeedOpen()) {
            if (!pendingRedBagOpen) {
                showRedBag(helpSuccessFlag);
            } else {
                pendingRedBagOpen = false;
            }
        } else {
            if (pendingRedBagOpen) {
                pendingRedBagOpen = false;
            }
            // Requests page 1 again, so the reloaded records replace the list instead of adding to it.
            pageIndex = 1;
            // Records are reloaded on every reply that shows no bag, including the one after an
            // open commit.
            presenter.getHelpRecordData(pageIndex, PAGE_SIZE,participateId);
            redBagReady = true;
            // After a commit, the waiting screen is still showing, so progressRunnable makes the
            // switch once its bar reaches 100; otherwise the progress stage is shown here
            // directly.
            if (!committedOpen) {
                showHelpProcess();
            }
        }
    }

    @Override
    public void onOpenBagCommitSuccess() {
        // Must be set before the reload so that onHelpRedBagDataBack leaves the stage change to
        // progressRunnable.
        committedOpen = true;
        presenter.getHelpRedBagData();
    }

    @Override
    public void onRefresh() {
        // Load-more may have been switched off by an earlier last page; it is turned back on and
        // page 1 is requested through the bag data reload.
        cashRecordAdapter.setLoadMoreEnable(true);
        pageIndex = 1;
        presenter.getHelpRedBagData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackExposureOnResume();
    }

    @Override
    public void onWithDrawSuccess() {
        AccountNavigator.gotoAccountBalance(this);
    }

    //展示助力进度页面
    public void showHelpProcess() {
        // Sent each time the progress stage is shown; trackExposureOnResume sends the same
        // position again when the screen returns while this stage is visible.
        Tracker.TrackerApi.traceExposureEvent(new TrackPositionIdEntity(2042L, 1009L), 1L);
        // 判断一下如果是助力成功跳转过来,弹出toast提示
        if (helpSuccessFlag) {
            helpSuccessFlag = false;
            ToastUtil.showLongStr("助力成功，快来攒自己的红包吧");
        }
        // Runs before the layout is made visible, so the status text, button text and countdown
        // are already set when it appears.
        refreshRedBagStatus();
        // 显示助力进度
        helpProcessLayout.setVisibility(View.VISIBLE);
        // 开始显示提现用户轮播
        showWithdrawUsers();
        // All update listeners are removed before one is added, so repeated calls leave exactly
        // one listener scaling the middle button; the animator itself is started or cancelled by
        // refreshRedBagStatus.
        progressPulseAnimator.removeAllUpdateListeners();
        progressPulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                middleButtonImage.setScaleX(scale);
                middleButtonImage.setScaleY(scale);
            }
        });
    }

    //显示记录为空
    @Override
    public void showRecordEmpty() {
        if (cashRecordList.getVisibility() == View.VISIBLE) {
            cashRecordList.setVisibility(View.GONE);
        }
        if (emptyRecordLayout.getVisibility() == View.GONE) {
            emptyRecordLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Resets the bag stage and starts its animation chain: pulse now, then after 2000 ms
     * measuring, flipping and gathering the bags, shaking the background, and spreading the bags
     * back out, after which they become clickable. helpSuccess picks between the normal and the
     * success header.
     */
    public void showRedBag(boolean helpSuccess) {
        if (helpSuccess) {
            //助力成功页面
            helpSuccessFlag = false;
            topTitleImage.setVisibility(View.GONE);
            topSuccessBgImage.setVisibility(View.VISIBLE);
            successTitleText.setVisibility(View.VISIBLE);
        } else {
            topSuccessBgImage.setVisibility(View.GONE);
            successTitleText.setVisibility(View.GONE);
            topTitleImage.setVisibility(View.VISIBLE);
        }
        helpProcessLayout.setVisibility(View.GONE);
        firstBagImage.setImageResource(R.drawable.help_make_cash_red_bag);
        secondBagImage.setImageResource(R.drawable.help_make_cash_red_bag);
        thirdBagImage.setImageResource(R.drawable.help_make_cash_red_bag);
        fourthBagImage.setImageResource(R.drawable.help_make_cash_red_bag);
        firstPriceLayout.setVisibility(View.VISIBLE);
        secondPriceLayout.setVisibility(View.VISIBLE);
        thirdPriceLayout.setVisibility(View.VISIBLE);
        fourthPriceLayout.setVisibility(View.VISIBLE);
        List<String> moneyList = redBagData.getMoneyList();
        // Prices are filled only when exactly four amounts arrive; otherwise the price texts keep
        // whatever they showed before.
        if (moneyList != null && moneyList.size() == 4) {
            firstPriceText.setText(moneyList.get(0));
            secondPriceText.setText(moneyList.get(1));
            thirdPriceText.setText(moneyList.get(2));
            fourthPriceText.setText(moneyList.get(3));
        }
        // The bags stay disabled until the spread animation in showBagsSpread ends, so openRedBag
        // cannot start while they are moving. trackExposureOnResume also reads
        // firstBagLayout.isEnabled(), with redBagLayout visible, to tell that the bags are on show.
        firstBagLayout.setEnabled(false);
        secondBagLayout.setEnabled(false);
        thirdBagLayout.setEnabled(false);
        fourthBagLayout.setEnabled(false);
        redBagLayout.setVisibility(View.VISIBLE);
        // 开始几个红包的动画效果
        startPulseAnimation();
        // Any earlier pending measuring is dropped, so calling this twice within 2000 ms still
        // starts the chain once; the delay gives the layout time to be measured.
        handler.removeCallbacks(measureLayoutRunnable);
        handler.postDelayed(measureLayoutRunnable, 2000);
    }

    private void refreshRedBagStatus() {
        // 0:未集满已过期;1:超时未提现;10:助力中;20:已完成待提现;30:已提现
        handler.removeCallbacks(cashExpireCountdown);
        // Both countdowns are removed before the switch, so at most one countdown runs after any
        // refresh, even when the status changes.
        handler.removeCallbacks(redBagExpireCountdown);
        // trackPosition is set to the exposure position of the shown state, or null for state 30
        // and unknown states, and trackExposureOnResume re-sends it when the screen returns.
        int redStatus = redBagData.getRedStatus();
        switch (redStatus) {
            case 0:// 未集满已过期
                showExpiredState();
                fingerImage.setVisibility(View.GONE);
                fingerImage.clearAnimation();
                // The middle-button pulse and the finger hint run only while the status is 10;
                // every other listed status stops them.
                progressPulseAnimator.cancel();
                timeTipsText.setText("未在规定时间内集满" + redBagData.getRedMoney() + "，红包已过期");
                trackPosition = new TrackPositionIdEntity(2042L, 1007L);
                Tracker.TrackerApi.traceExposureEvent(trackPosition, 1L);
                break;
            case 1: // 超时不提现状态
                showExpiredState();
                fingerImage.setVisibility(View.GONE);
                fingerImage.clearAnimation();
                progressPulseAnimator.cancel();
                timeTipsText.setText("未在规定时间内提现，红包已过期");
                // 埋点过期状态展现位置
                trackPosition = new TrackPositionIdEntity(2042L, 1008L);
                Tracker.TrackerApi.traceExposureEvent(trackPosition, 1L);
                break;
            case 10: // 助力中
                // The count-up and bar animations start before showNormalState, which writes the
                // final amount and percent straight into the same views.
                startProgressAnimation();
                showNormalState();
                progressPulseAnimator.start();
                // 开启手指动画
                fingerImage.startAnimation(new FingerHintAnimation());
                fingerImage.setVisibility(View.VISIBLE);
                withdrawTipsText.setText("累计到" + redBagData.getRedMoney() + "即可提现");
                buttonTipsText.setText("分享助力");
                // Example: expireTime 7200 is shown at once, and redBagExpireCountdown takes over
                // one second later with 7199.
                remainingSeconds = redBagData.getExpireTime();
                timeTipsText.setText(TimeUtil.generateTime(remainingSeconds) + "后红包将失效");
                handler.postDelayed(redBagExpireCountdown, DURATION_SECOND);
                // 埋点提现按钮状态展示
                trackPosition = new TrackPositionIdEntity(2042L, 1005L);
                Tracker.TrackerApi.traceExposureEvent(trackPosition, 1L);
                break;
            case 20: // 已完成待提现状态
                showNormalState();
                fingerImage.setVisibility(View.GONE);
                fingerImage.clearAnimation();
                progressPulseAnimator.cancel();
                withdrawTipsText.setText("已完成，记得提现哦");
                buttonTipsText.setText("提现到钱包");
                // Same countdown pattern as status 10, but with cashExpireCountdown and
                // withdraw-deadline text.
                remainingSeconds = redBagData.getExpireTime();
                timeTipsText.setText("请在" + TimeUtil.generateTime(remainingSeconds) + "内提现，过期将失效");
                handler.postDelayed(cashExpireCountdown, DURATION_SECOND);
                // 埋点提现按钮状态展示
                trackPosition = new TrackPositionIdEntity(2042L, 1006L);
                Tracker.TrackerApi.traceExposureEvent(trackPosition, 1L);
                break;
            case 30: // 已提现状态
                // The withdrawn state shows the final amount with a link to the balance and no
                // countdown; its middle button only reopens the bag stage.
                trackPosition = null;
                showCurrentMoney();
                fingerImage.setVisibility(View.GONE);
                fingerImage.clearAnimation();
                progressPulseAnimator.cancel();
                buttonTipsText.setText("再次挑战");
                timeTipsText.setText("您已提现活动奖励");
                break;
            default:
                // Unknown statuses leave the views unchanged and stop resume tracking of a state
                // position.
                trackPosition = null;
                break;
        }
    }

    /**
     * 红包循环缩放动画
     */
    private void startPulseAnimation() {
        // Listeners are replaced rather than added, so each showRedBag call leaves one listener
        // scaling all four bags together between 0.9 and 1.1.
        pulseAnimator.removeAllUpdateListeners();
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                firstBagLayout.setScaleX(scale);
                firstBagLayout.setScaleY(scale);
                secondBagLayout.setScaleX(scale);
                secondBagLayout.setScaleY(scale);
                thirdBagLayout.setScaleX(scale);
                thirdBagLayout.setScaleY(scale);
                fourthBagLayout.setScaleX(scale);
                fourthBagLayout.setScaleY(scale);
            }
        });
        pulseAnimator.start();
    }

    /**
     * Counts remainingSeconds down once a second. On reaching 0 or less it stops rescheduling and
     * reloads the bag data, whose new status decides the next screen. Example: expireTime 3 is
     * shown first, later ticks show 2, 1 and 0, and then the data reloads.
     */
    private final Runnable cashExpireCountdown = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            timeTipsText.setText("请在" + TimeUtil.generateTime(remainingSeconds) + "内提现，过期将失效");
            if (remainingSeconds <= 0) {
                // 刷新页面
                presenter.getHelpRedBagData();
            } else {
                handler.postDelayed(this, DURATION_SECOND);
            }
        }
    };

    /**
     * The same countdown as cashExpireCountdown with the help-stage text; it reloads when
     * remainingSeconds reaches 0 or less.
     */
    private final Runnable redBagExpireCountdown = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            timeTipsText.setText(TimeUtil.generateTime(remainingSeconds) + "后红包将失效");
            if (remainingSeconds <= 0) {
                // 刷新页面
                presenter.getHelpRedBagData();
            } else {
                handler.postDelayed(this, DURATION_SECOND);
            }
        }
    };

    /**
     * Fills the waiting bar one step every 15 ms, so it reaches 100 after about 1.5 s, then keeps
     * polling every 15 ms until redBagReady is true. Example: if the reload lands at 0.8 s, the
     * bar still climbs to 100 before the progress stage appears.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Both conditions are needed: the bar must be full and the post-commit reload must
            // have reported that the bag needs no opening.
            if (progressValue == 100 && redBagReady) {
                // 动画结束，显示助力进度页面
                rotateAnimator.end();
                waitOpenBagLayout.setVisibility(View.GONE);
                committedOpen = false;
                showHelpProcess();
            } else {
                // At 100 the value is held and only the polling goes on.
                if (progressValue != 100) {
                    progressValue++;
                    waitProgressBar.setProgress(progressValue);
                }
                // 每15ms进度加1
                handler.postDelayed(this, 15);
            }
        }
    };

    //红包界面计算View宽高，算出红包动画起始点
    private final Runnable measureLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Measured sizes are read here, inside the delayed runnable, because they are still 0
            // before layout has run.
            layoutWidth = redBagLayout.getMeasuredWidth();
            layoutHeight = redBagLayout.getMeasuredHeight();
            bagWidth = firstBagLayout.getMeasuredWidth();
            bagHeight = firstBagLayout.getMeasuredHeight();
            // The flip animations and the gather start together; the gather's end handler clears
            // the flips with clearAnimation.
            startBagAnimations();
            playBagCloseAnimation();
        }
    };


    /**
     * An empty or null list leaves the flipper's current children and flipping state unchanged; a
     * non-empty list rebuilds the children from scratch.
     */
    private void showWithdrawUsers() {
        List<HelpRedBagBean.WithdrawUserListBean> withdrawUserList = redBagData.getWithdrawUserList();
        if (withdrawUserList != null && withdrawUserList.size() > 0) {
            rewardFlipper.removeAllViews();
            for (HelpRedBagBean.WithdrawUserListBean userBean : withdrawUserList) {
                FlipperTextView flipperTextView = new FlipperTextView(this, userBean);
                rewardFlipper.addView(flipperTextView);
            }
            rewardFlipper.startFlipping();
        }
    }

    private void initAnimators() {
        //红包缩放动画
        pulseAnimator = ValueAnimator.ofFloat(0.9f, 1.1f);
        // Together with infinite REVERSE repeats, each scale swing from 0.9 to 1.1, or back, takes
        // 1000 ms.
        pulseAnimator.setDuration(1000);
        pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        //开包动画
        shakeAnimator = ObjectAnimator.ofFloat(openBgImage, "translationX", 8f, -8f).setDuration(100);
        // Repeat count 10 with REVERSE gives 11 passes of 100 ms, about 1.1 s of shaking, before
        // the end listener spreads the bags.
        shakeAnimator.setInterpolator(new OvershootInterpolator());
        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        shakeAnimator.setRepeatCount(10);
        //开包中动画
        rotateAnimator = ObjectAnimator.ofFloat(waitOpenBagImage, "rotation", -5f, 5f);
        // Swings the waiting bag between -5 and 5 degrees every 300 ms until progressRunnable ends
        // it.
        rotateAnimator.setDuration(300);
        rotateAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        //中间按钮缩放动画
        progressPulseAnimator = ValueAnimator.ofFloat(0.95f, 1.05f);
        // Shares the pulse pattern with pulseAnimator but with a smaller range of 0.95 to 1.05,
        // driving the middle button through the listener set in showHelpProcess.
        progressPulseAnimator.setDuration(1000);
        progressPulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        progressPulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    }

    //开始4个红包的动画
    private void startBagAnimations() {
        // Fresh BagFlipAnimation instances are built on each run, each given its bag image, the
        // to-open drawable and its price layout.
        firstBagAnimation = new BagFlipAnimation(firstBagImage, R.drawable.help_make_cash_red_bag_to_open, firstPriceLayout);
        secondBagAnimation = new BagFlipAnimation(secondBagImage, R.drawable.help_make_cash_red_bag_to_open, secondPriceLayout);
        thirdBagAnimation = new BagFlipAnimation(thirdBagImage, R.drawable.help_make_cash_red_bag_to_open, thirdPriceLayout);
        fourthBagAnimation = new BagFlipAnimation(fourthBagImage, R.drawable.help_make_cash_red_bag_to_open, fourthPriceLayout);
        firstBagLayout.startAnimation(firstBagAnimation);
        secondBagLayout.startAnimation(secondBagAnimation);
        thirdBagLayout.startAnimation(thirdBagAnimation);
        fourthBagLayout.startAnimation(fourthBagAnimation);
    }

    //金额和进度条增长动画
    private void startProgressAnimation() {
        // Only text before the first 元 is parsed. Example: "12元" gives 12.0, which equals its int
        // 12, so an int animator counts 0 to 12; "3.5元" gives 3.5, which differs from 3, so a
        // float animator counts to 3.50.
        String currentMoney = redBagData.getCurrentMoney();
        float currentMoneyNum;
        if (currentMoney.contains("元")) {
            currentMoneyNum = NumberUtil.parseStringToFloat(currentMoney.substring(0, currentMoney.indexOf("元")));
        } else {
            currentMoneyNum = NumberUtil.parseStringToFloat(currentMoney);
        }
        int intMoney = (int) currentMoneyNum;
        final DecimalFormat df = new DecimalFormat("0.00");
        if (intMoney == currentMoneyNum) {
            moneyCountAnimator = ValueAnimator.ofInt(0, intMoney);
            moneyCountAnimator.setDuration(1000);
            moneyCountAnimator.setInterpolator(new DecelerateInterpolator());
            moneyCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    currentCashText.setText(animatedValue + "");
                }
            });
        } else {
            moneyCountAnimator = ValueAnimator.ofFloat(0, currentMoneyNum);
            moneyCountAnimator.setDuration(1000);
            moneyCountAnimator.setInterpolator(new DecelerateInterpolator());
            moneyCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedValue = (float) animation.getAnimatedValue();
                    currentCashText.setText(df.format(animatedValue) + "");
                }
            });
        }

        // The bar counts from 0 to getPercentRate over the same 1000 ms as the amount.
        progressAnimator = ValueAnimator.ofInt(0, redBagData.getPercentRate());
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                cashProgressBar.setProgress(animatedValue);
            }
        });
        // Both are started together so that the amount and the bar finish at the same moment.
        moneyCountAnimator.start();
        progressAnimator.start();

    }


    //红包向中间聚拢的动画
    private void playBagCloseAnimation() {
        // X offset that moves the first bag's left edge to where a centred bag would start.
        // Example: layoutWidth 1000, bagWidth 200, left 100 gives 400 - 100 = 300; the first and
        // third bags move +300 while the second and fourth move -300.
        bagMoveXAnimator = ValueAnimator.ofFloat(0, (layoutWidth - bagWidth) / 2f - firstBagLayout.getLeft()).setDuration(DURATION_SHORT);
        bagMoveXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float xAnimateValue = (float) animation.getAnimatedValue();
                firstBagLayout.setTranslationX(xAnimateValue);
                secondBagLayout.setTranslationX(-xAnimateValue);
                thirdBagLayout.setTranslationX(xAnimateValue);
                fourthBagLayout.setTranslationX(-xAnimateValue);
            }
        });
        // Y offset is half the spare height. Example: layoutHeight 800, bagHeight 200 gives 300;
        // the first and second bags move down 300 while the third and fourth move up 300.
        bagMoveYAnimator = ValueAnimator.ofFloat(0, (layoutHeight - bagHeight) / 2f).setDuration(DURATION_SHORT);
        bagMoveYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float yAnimateValue = (float) animation.getAnimatedValue();
                firstBagLayout.setTranslationY(yAnimateValue);
                secondBagLayout.setTranslationY(yAnimateValue);
                thirdBagLayout.setTranslationY(-yAnimateValue);
                fourthBagLayout.setTranslationY(-yAnimateValue);
            }
        });

        // The set's interpolator and duration override those of the two animators, so both moves
        // share one anticipate curve and 800 ms.
        bagCloseAnimSet = new AnimatorSet();
        bagCloseAnimSet.setInterpolator(new AnticipateInterpolator());
        bagCloseAnimSet.setDuration(DURATION_SHORT).play(bagMoveXAnimator).with(bagMoveYAnimator);
        bagCloseAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // INVISIBLE rather than GONE keeps the bags' layout positions, which
                // showBagsSpread reads through getLeft for the way back.
                firstBagLayout.setVisibility(View.INVISIBLE);
                secondBagLayout.setVisibility(View.INVISIBLE);
                thirdBagLayout.setVisibility(View.INVISIBLE);
                fourthBagLayout.setVisibility(View.INVISIBLE);
                firstBagLayout.clearAnimation();
                secondBagLayout.clearAnimation();
                thirdBagLayout.clearAnimation();
                fourthBagLayout.clearAnimation();
                // 显示开包背景并抖动，结束后再展开红包
                openBgImage.setVisibility(View.VISIBLE);
                // Earlier end listeners are removed so that one shake triggers exactly one
                // showBagsSpread, even after several bag stage runs.
                shakeAnimator.removeAllListeners();
                shakeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showBagsSpread();
                    }
                });
                shakeAnimator.start();
            }
        });
        bagCloseAnimSet.start();
    }

    /**
     * Reverses the gather: the same animators are re-targeted from the gathered offsets back to 0
     * and played with a decelerate curve; only when that ends are the bags enabled and the bag
     * exposure sent.
     */
    private void showBagsSpread() {
        openBgImage.setVisibility(View.GONE);
        firstBagLayout.setVisibility(View.VISIBLE);
        secondBagLayout.setVisibility(View.VISIBLE);
        thirdBagLayout.setVisibility(View.VISIBLE);
        fourthBagLayout.setVisibility(View.VISIBLE);
        // Recomputed from the current getLeft and the stored sizes, which matches the gather's end
        // value as long as the layout has not changed in between.
        bagMoveXAnimator.setFloatValues((layoutWidth - bagWidth) / 2f - firstBagLayout.getLeft(), 0);
        bagMoveYAnimator.setFloatValues((layoutHeight - bagHeight) / 2f, 0);
        bagOpenAnimSet = new AnimatorSet();
        bagOpenAnimSet.setInterpolator(new DecelerateInterpolator());
        bagOpenAnimSet.setDuration(DURATION_SHORT).play(bagMoveXAnimator).with(bagMoveYAnimator);
        bagOpenAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Enabling here is what lets openRedBag run and what trackExposureOnResume checks
                // before reporting the bag stage.
                firstBagLayout.setEnabled(true);
                secondBagLayout.setEnabled(true);
                thirdBagLayout.setEnabled(true);
                fourthBagLayout.setEnabled(true);
                // 红包展示形态埋点
                Tracker.TrackerApi.traceExposureEvent(new TrackPositionIdEntity(2042L, 1001L), 1L);
            }
        });
        bagOpenAnimSet.start();
    }

    private void showRuleDialog() {
        // The dialog is built once and reused; both buttons only dismiss it, since it is created
        // with setCancelable(false).
        if (ruleDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.help_cash_rule_dialog_layout, null, false);
            IconFontTextView close = inflate.findViewById(R.id.iftv_close);
            ruleText = inflate.findViewById(R.id.tv_rule);
            TextView confirm = inflate.findViewById(R.id.tv_confirm);
            // The rule text is taken from the bag data on each opening, so a reload between
            // openings shows the new rule.
            ruleText.setText(redBagData.getActRule());
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ruleDialog.dismiss();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ruleDialog.dismiss();
                }
            });
            ruleDialog = new MyDailogBuilder(this)
                    .setCustomView(inflate)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create()
                    .show();

        } else {
            // Reuse path: refresh the text from the latest data, then show the same dialog again.
            ruleText.setText(redBagData.getActRule());
            ruleDialog.show();
        }
        Tracker.TrackerApi.traceExposureEvent(new TrackPositionIdEntity(2042L, 1004L), 1L);
    }

    private void showShareDialog() {
        // Built once like the rule dialog; the tip text and the share data are read when used, so
        // later reloads apply to the next share.
        if (shareDialog == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.help_cash_share_dialog_layout, null, false);
            TextView close = inflate.findViewById(R.id.iftv_close);
            LinearLayout wechat = inflate.findViewById(R.id.ll_wechat);
            LinearLayout qq = inflate.findViewById(R.id.ll_qq);
            TextView tipText = inflate.findViewById(R.id.tv_tip);
            String str = getString(R.string.help_make_money_share_tip);
            SpannableStringBuilder ssb=new SpannableStringBuilder(str);
            // Same span rule as the tips page in initView, using a fixed yellow instead of a color
            // resource.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#EFF700")),str.indexOf("至少3个"),str.indexOf("个")+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#EFF700")),str.indexOf("-90%"),str.indexOf("%")+1,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tipText.setText(ssb);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share first, then dismiss; the trailing value 2 or 3 in the click event
                    // tells the two platforms apart.
                    shareToThird(SharePlatform.WEIXIN);
                    shareDialog.dismiss();
                    Tracker.TrackerApi.traceClickEvent(new TrackPositionIdEntity(2042L, 1003L), 2L);
                }
            });
            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareToThird(SharePlatform.QQ);
                    shareDialog.dismiss();
                    Tracker.TrackerApi.traceClickEvent(new TrackPositionIdEntity(2042L, 1003L), 3L);
                }
            });

            // Closing is only possible through the close button or a platform choice, since the
            // dialog is not cancelable.
            shareDialog = new MyDailogBuilder(this)
                    .setCustomView(inflate)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create()
                    .show();

        } else {
            shareDialog.show();
        }
        Tracker.TrackerApi.traceExposureEvent(new TrackPositionIdEntity(2042L, 1003L), 1L);
    }

    private void shareToThird(SharePlatform platform) {
        // All share fields come from the latest bag data and are sent as a web-page share.
        ShareParams shareParams = new ShareParams()
                .withTitle(redBagData.getShareTitle())
                .withDesc(redBagData.getShareSubTitle())
                .withWebUrl(redBagData.getShareUrl())
                .withImgUrl(redBagData.getShareImageUrl())
                .withType(ShareType.WEB)
                .withPlatform(platform);
        ShareManager.getInstance().jumpToShare(this, shareParams);
    }

    private void withdrawCash() {
        // A logged-out user is routed to login and nothing is withdrawn; otherwise the presenter
        // withdraws for the current participateId, and onWithDrawSuccess opens the balance screen.
        if (LoginUtil.isLogout(this)) {
            RouteBuilder.newInstance("/login/login")
                    .navigation();
        } else {
            presenter.withdrawToWallet(participateId);
        }
    }


    private void openRedBag() {
        // 打开红包埋点
        Tracker.TrackerApi.traceExposureEvent(new TrackPositionIdEntity(2042L, 1002L), 1L);
        // The login route carries fromHelpCash, and the bag stage remains as it was.
        if (LoginUtil.isLogout(this)) {
            RouteBuilder.newInstance("/login/login")
                    .withBoolean("fromHelpCash", true)
                    .navigation();
        } else {
            // Cleared before the commit so that progressRunnable waits for the reload that
            // onOpenBagCommitSuccess starts.
            redBagReady = false;
            presenter.openBagCommit();
            // end rather than cancel leaves the pulsing bags at their final scale before the
            // layout is hidden.
            pulseAnimator.end();
            redBagLayout.setVisibility(View.GONE);
            waitOpenBagLayout.setVisibility(View.VISIBLE);
            rotateAnimator.start();
            // Reset, and any older progressRunnable removed, so a second open restarts the bar at
            // 0 with a single runner.
            progressValue = 0;
            handler.removeCallbacks(progressRunnable);
            handler.postDelayed(progressRunnable, 15);
        }
    }


    //显示已提现
    private void showCurrentMoney() {
        // Same 元 stripping as showMoneyProgress, but the progress bar and tip are hidden and the
        // balance link shown instead.
        String currentMoney = redBagData.getCurrentMoney();
        if (currentMoney.contains("元")) {
            currentCashText.setText(currentMoney.substring(0, currentMoney.indexOf("元")));
        } else {
            currentCashText.setText(currentMoney);
        }
        withdrawTipsText.setVisibility(View.GONE);
        cashProgressBar.setVisibility(View.GONE);
        openBalanceText.setVisibility(View.VISIBLE);
    }

    //显示已过期
    private void showExpiredState() {
        // Restores the amount, bar and tip that showCurrentMoney may have hidden, then applies the
        // grey expired styling.
        showMoneyProgress();
        withdrawTipsText.setTextColor(Color.parseColor("#606978"));
        withdrawTipsText.setBackgroundResource(R.drawable.shape_withdraw_tips_expired_bg);
        withdrawTipsText.setText("已过期，重新挑战吧");
        buttonTipsText.setText("重新挑战");
        cashProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.wait_open_bag_progressbar_expired_style));
    }

    //显示正常状态
    private void showNormalState() {
        // Same restore as showExpiredState, with the normal colors and progress drawable; the text
        // is set by the caller in refreshRedBagStatus.
        showMoneyProgress();
        withdrawTipsText.setTextColor(Color.parseColor("#932402"));
        withdrawTipsText.setBackgroundResource(R.drawable.shape_withdraw_tips_bg);
        cashProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.wait_open_bag_progressbar_style));
    }

    //显示当前金额和进度
    private void showMoneyProgress() {
        // Text from the first 元 onward is dropped. Example: "8.8元" shows 8.8 and a value with no 元
        // is shown as given.
        String currentMoney = redBagData.getCurrentMoney();
        if (currentMoney.contains("元")) {
            currentCashText.setText(currentMoney.substring(0, currentMoney.indexOf("元")));
        } else {
            currentCashText.setText(currentMoney);
        }
        // Sets the bar straight to the final percent with no animation.
        cashProgressBar.setProgress(redBagData.getPercentRate());
        withdrawTipsText.setVisibility(View.VISIBLE);
        cashProgressBar.setVisibility(View.VISIBLE);
        openBalanceText.setVisibility(View.GONE);
    }


    private void findViews() {
        // Must run after setContentView in the base class and before bindClickListeners and
        // initAnimators, which use these views.
        backImage = findViewById(R.id.iv_back);
        toolbarLayout = findViewById(R.id.fl_toolbar);
        topTitleImage = findViewById(R.id.iv_top_title);
        openBgImage = findViewById(R.id.iv_open_bg);
        firstBagLayout = findViewById(R.id.fl_first_bag);
        secondBagLayout = findViewById(R.id.fl_second_bag);
        thirdBagLayout = findViewById(R.id.fl_third_bag);
        fourthBagLayout = findViewById(R.id.fl_forth_bag);
        firstPriceText = findViewById(R.id.tv_first_price);
        secondPriceText = findViewById(R.id.tv_second_price);
        thirdPriceText = findViewById(R.id.tv_third_price);
        fourthPriceText = findViewById(R.id.tv_forth_price);
        redBagLayout = findViewById(R.id.red_bag_layout);
        waitOpenBagLayout = findViewById(R.id.wait_open_bag_layout);
        waitOpenBagImage = findViewById(R.id.iv_wait_open_bag);
        waitProgressBar = findViewById(R.id.pb_wait_progress);
        firstPriceLayout = findViewById(R.id.ll_first_price);
        secondPriceLayout = findViewById(R.id.ll_second_price);
        thirdPriceLayout = findViewById(R.id.ll_third_price);
        fourthPriceLayout = findViewById(R.id.ll_forth_price);
        topSuccessBgImage = findViewById(R.id.iv_top_success_bg);
        successTitleText = findViewById(R.id.iv_top_success_title);
        firstBagImage = findViewById(R.id.iv_first_bag);
        secondBagImage = findViewById(R.id.iv_second_bag);
        thirdBagImage = findViewById(R.id.iv_third_bag);
        fourthBagImage = findViewById(R.id.iv_forth_bag);
        helpProcessLayout = findViewById(R.id.help_process_layout);
        rewardFlipper = findViewById(R.id.vf_flipper);
        tabLayout = findViewById(R.id.pager_tabs);
        viewPager = findViewById(R.id.viewpager);
        currentCashText = findViewById(R.id.tv_current_cash);
        withdrawTipsText = findViewById(R.id.tv_withdraw_tips);
        cashProgressBar = findViewById(R.id.pb_cash_process);
        timeTipsText = findViewById(R.id.tv_time_tips);
        middleButtonLayout = findViewById(R.id.cl_middle_button);
        buttonTipsText = findViewById(R.id.tv_button_tips);
        openBalanceText = findViewById(R.id.tv_open_balance);
        middleButtonImage = findViewById(R.id.iv_middle_button);
        ruleLayout = findViewById(R.id.fl_rule);
        fingerImage = findViewById(R.id.iv_finger);
    }

    private void bindClickListeners() {
        // Back only finishes the activity; pending handler work is cleared in onDestroy.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });
        // The middle button's action depends on the last loaded redStatus, matching the button
        // text set by refreshRedBagStatus.
        middleButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // States 0, 1 and 30 all reopen the bag stage with the normal header; 10 opens
                // sharing; 20 withdraws; unknown states do nothing.
                int redStatus = redBagData.getRedStatus();
                switch (redStatus) {
                    case 0:// 未集满已过期
                        showRedBag(false);
                        Tracker.TrackerApi.traceClickEvent(new TrackPositionIdEntity(2042L, 1007L), 1L);
                        break;
                    case 1: // 超时不提现状态，重新开启红包
                        showRedBag(false);
                        Tracker.TrackerApi.traceClickEvent(new TrackPositionIdEntity(2042L, 1008L), 1L);
                        break;
                    case 10: // 助力中
                        showShareDialog();
                        Tracker.TrackerApi.traceClickEvent(new TrackPositionIdEntity(2042L, 1005L), 1L);
                        break;
                    case 20: // 已完成待提现状态
                        withdrawCash();
                        // 提现点击
                        Tracker.TrackerApi.traceClickEvent(new TrackPositionIdEntity(2042L, 1006L), 1L);
                        break;
                    // No click event is sent for this case, unlike the others.
                    case 30: // 已提现状态
                        showRedBag(false);
                        break;
                }
            }
        });
        openBalanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountNavigator.gotoAccountBalance(HelpMakeCashActivity.this);
            }
        });
        // All four bags do the same thing; clicks are only taken once showBagsSpread has enabled
        // them.
        firstBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedBag();
            }
        });
        secondBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedBag();
            }
        });
        thirdBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedBag();
            }
        });
        fourthBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRedBag();
            }
        });
    }

    /**
     * 判断埋点
     */
    private void trackExposureOnResume() {
        // Sends exposure events for whatever is on screen when the activity resumes, using
        // visibility to tell which stage is showing; the help-progress stage also re-sends its
        // state position and any open dialog.
        if (!skipResumeTrack) {
            //三个界面的样式,1.助力进度条界面、2.开包倒计时界面、3.赚现金界面
            if (helpProcessLayout.getVisibility() == View.VISIBLE) {
                Tracker.TrackerApi.traceExposureEvent(new TrackPositionIdEntity(2042L, 1009L), 1L);
                if (trackPosition != null) {
                    Tracker.TrackerApi.traceExposureEvent(trackPosition, 1L);
                }
                if (ruleDialog != null && ruleDialog.isShowing()) {
                    Tracker.TrackerApi.traceExposureEvent(new TrackPositionIdEntity(2042L, 1004L), 1L);
                }
                if (shareDialog != null && shareDialog.isShowing()) {
                    Tracker.TrackerApi.traceExposureEvent(new TrackPositionIdEntity(2042L, 1003L), 1L);
                }
            } else {
                if (redBagLayout.getVisibility() == View.VISIBLE && firstBagLayout.isEnabled()) {
                    Tracker.TrackerApi.traceExposureEvent(new TrackPositionIdEntity(2042L, 1001L), 1L);
                }
                if (waitOpenBagLayout.getVisibility() == View.VISIBLE) {
                    Tracker.TrackerApi.traceExposureEvent(new TrackPositionIdEntity(2042L, 1002L), 1L);
                }
            }

        } else {
            skipResumeTrack = false;
        }
    }


    private void subscribeEvents() {
        // Guarded so that repeated calls keep one live subscription.
        if (eventSubscription == null || eventSubscription.isDisposed()) {
            eventSubscription = RxBus.getInstance().toObservable(this, BagStateChangedEvent.class)
                    .subscribe(new Consumer<BagStateChangedEvent>() {
                        @Override
                        public void accept(BagStateChangedEvent bagStateChangedEvent) throws Exception {
                            // The event triggers a reload; resume tracking is skipped once, and
                            // pendingRedBagOpen keeps the reply from restarting the bag stage.
                            skipResumeTrack = true;
                            pendingRedBagOpen = true;
                            presenter.getHelpRedBagData();
                        }
                    });
        }
    }

}
