/*
 * Decides where the app goes after launch: it shows the privacy popup on first run, sends users
 * who have not seen the new guide to login, and otherwise gives a splash ad a short chance before
 * opening the main screen. Every exit path ends in navigateNext, which opens MainFragmentActivity
 * unless a browsable deep link was detected, then finishes after 200 ms. Ad callbacks and timeouts
 * send a message to ActivityHandler, and messageHandled lets only the first one navigate.
 * adPending and splashTimeoutTask make the 800 ms timeout and onGetAdResult share one ad decision.
 * While the stored privacy flag is false, each lifecycle step and the back key is traced.
 */
package com.galrarel.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.customer.browsemodel.BrowseModelActivity;
import com.galrarel.view.PrivacyPopup;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.util.PermissionComplianceManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.lib.base.mvp.AbsActivity;

import app.module.ad.core.AdConstants;
import ads.callback.SplashADCallBack;
import app.module.ad.core.helper.AdSwitchHelper;
import app.module.ad.core.listener.common.AdCallback;
import app.module.ad.core.manager.AdManagerFactory;
import ads.gromore.GroMoreSplashAdManager;
import app.module.base.config.ScreenConfig;
import app.module.base.quick.QuickLoginHelper;
import app.module.common.config.AdConfigUtil;
import app.base.common.trace.event.TraceUtil;
import app.module.common.util.ActivityUtil;
import lib.app.common.util.ScreenUtil;
import app.module.common.util.StatusBarUtil;
import app.module.common.util.TamperChecker;
import com.obdatix.common.util.ToastUtil;
import app.module.login.core.event.FinishEvent;
import base.module.experiment.remote.ExperimentFetcher;
import app.module.login.core.util.LoginRouter;
import app.page.loading.contract.LoadingContract;
import app.page.loading.presenter.LoadingDelegate;
import lib.kit.bus.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * Route target for the loading screen; the fields below carry navigation state shared by the
 * lifecycle callbacks, the ad callbacks and the handler.
 */
@Route(path = "/main/loading")
public class LoadingActivity extends AbsActivity<LoadingContract.Presenter> implements LoadingContract.View {
    /**
     * Every navigation request is routed through this handler; the message code is ignored, so any
     * message leads to the same handleMessage call.
     */
    public final Handler handler = new ActivityHandler(this);
    /**
     * Set by the first handled message so later ad callbacks cannot open the main screen a second
     * time.
     */
    public boolean messageHandled;
    /**
     * Set in onActivityResult so that onResume does not restart the splash flow after returning
     * from login.
     */
    public boolean returnedFromActivity = false;
    /**
     * Static, so the double-press state is shared by all instances and cleared by a Timer two
     * seconds after the first press.
     */
    public static boolean backPressedOnce;
    public Context context;
    public PrivacyPopup privacyPopup;
    /**
     * Cleared for a browsable deep link whose data contains "perfectWorkDetail"; the activity then
     * just finishes without opening the main screen.
     */
    public boolean shouldOpenMain = true;
    /**
     * Marks that the splash flow has been started for this instance; onResume uses it to avoid
     * starting it again.
     */
    public boolean privacyAccepted = false;
    public final TraceData backKeyTraceData = new TraceData(1500, 1001, 1);
    public final TraceData onCreate = new TraceData(1500, 1001, 2);
    public final TraceData onStart = new TraceData(1500, 1001, 3);
    public final TraceData onResume = new TraceData(1500, 1001, 4);
    public final TraceData onPause = new TraceData(1500, 1001, 5);
    public final TraceData onStop = new TraceData(1500, 1001, 6);
    public final TraceData onDestroy = new TraceData(1500, 1001, 7);
    public final TraceData onRestart = new TraceData(1500, 1001, 8);
    public Disposable eventDisposable;
    //开屏广告
    public ViewGroup splashContainer;
    /**
     * businessType and remark are filled in by onSplashDone before any ad event is traced with
     * this object.
     */
    public TraceData adTrace = new TraceData(1008L, 1002L, 0L);
    public ViewGroup rootView;
    public View preLoadingView;
    public GroMoreSplashAdManager splashAd;
    /**
     * True until onSplashDone consumes the ad decision; cleared early when no ad will be shown at
     * all.
     */
    public boolean adPending = true;
    /**
     * Timeout runnable posted for 800 ms; removed and nulled once onSplashDone runs so it cannot
     * fire later.
     */
    public Runnable splashTimeoutTask;
    public FrameLayout logoLayout;

    @Override
    public int getLayoutId() {
        return R.layout.loading_activity;
    }

    @Override
    public void initView() {
        StatusBarUtil.setImmersedMode(this, true);
        // 初始化屏宽
        if (ScreenUtil.getScreenWidth(this) > 0){
            ScreenConfig.screenWidth = ScreenUtil.getScreenWidth(this);
        }
        // 初始化屏高
        if (ScreenUtil.getScreenHeight(this) > 0){
            ScreenConfig.screenHeight = ScreenUtil.getScreenHeight(this);
        }
        Intent intent = getIntent();
        // All conditions must hold: a VIEW action, the BROWSABLE category, non-null data and that
        // substring in the URI.
        if (intent != null &&
            intent.getAction() != null &&
            intent.getAction().equals(Intent.ACTION_VIEW) &&
            intent.getCategories() != null &&
            intent.getCategories().contains(Intent.CATEGORY_BROWSABLE) &&
            intent.getData() != null &&
            intent.getData().toString().contains("perfectWorkDetail")) {
            shouldOpenMain = false;
        }
        new LoadingDelegate(this);
        context = this;
        rootView = findViewById(R.id.rootView);
        preLoadingView = findViewById(R.id.pre_loading);
        splashContainer = findViewById(R.id.splashContainer);
        logoLayout = findViewById(R.id.fl_logo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the login screen counts as finished loading, so navigation follows
        // directly.
        returnedFromActivity = true;
        navigateNext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an existing task is brought to the front, this extra copy closes immediately
        // instead of repeating the launch flow.
        if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // A failed check shows a toast and closes the activity before any popup or ad work begins.
        if (!TamperChecker.instance.check(this)) {
            ToastUtil.showShortStr("应用被篡改，请到正规商店下载");
            finish();
            return;
        }
        privacyPopup = new PrivacyPopup(this);

        if(!SPUtil.getPrivacy(this)) {
            // Posting on rootView defers the popup until the view is attached, because
            // showAtLocation needs a window token.
            rootView.post(() -> showPrivacyPopup(rootView));
        } else {
            // With privacy already accepted, switch and A/B test data and the quick-login page are
            // prefetched before the splash flow starts.
            privacyAccepted = true;
            //预拉取开关和ABTEST信息
            ExperimentFetcher.getNewSwitchTag(getApplicationContext());
            ExperimentFetcher.getAbTest(getApplicationContext());
            QuickLoginHelper.getQuickLoginManager().preLoginPage(context, true);
            startSplashFlow();
        }
        if (!SPUtil.getPrivacy(this)) {
            TraceUtil.instance.traceExposureEvent(onCreate);
        }
    }

    private void startMainActivity() {
        // Launch extras are forwarded so the main screen receives whatever the launching intent
        // carried.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ActivityUtil.startActivity(context, MainFragmentActivity.class, getIntent().getExtras());

        } else {
            ActivityUtil.startActivity(context, MainFragmentActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        if (!SPUtil.getPrivacy(this)) {
            TraceUtil.instance.traceExposureEvent(onDestroy);
        }
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        if (privacyPopup != null && privacyPopup.isShowing()) {
            privacyPopup.dismiss();
        }
        // Clears the pending timeout runnable and queued navigation messages so nothing navigates
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        if (splashAd != null) {
            splashAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onGetAdResult() {
        // An ad result goes down the same single-use path as the timeout; whichever arrives first
        // wins.
        onSplashDone();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!SPUtil.getPrivacy(this)) {
            TraceUtil.instance.traceExposureEvent(onPause);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any permission result, granted or not, counts as acceptance and starts the splash flow.
        privacyAccepted = true;
        startSplashFlow();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!SPUtil.getPrivacy(this)) {
            TraceUtil.instance.traceExposureEvent(onRestart);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!SPUtil.getPrivacy(this)) {
            TraceUtil.instance.traceExposureEvent(onResume);
        }
        // Covers the case where the privacy flag was stored but this instance has not started the
        // flow yet.
        if (SPUtil.getPrivacy(this) && !privacyAccepted) {
            runInit(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!SPUtil.getPrivacy(this)) {
            TraceUtil.instance.traceExposureEvent(onStart);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!SPUtil.getPrivacy(this)) {
            TraceUtil.instance.traceExposureEvent(onStop);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!SPUtil.getPrivacy(this)) {
                TraceUtil.instance.traceExposureEvent(backKeyTraceData);
            }
            // The back key is always consumed here, so the system never performs its default back
            // action on this screen.
            handleBackPress();
            return true;
        }
        return false;
    }

    private void handleBackPress() {
        // Example: a press at 0 ms shows the toast, a second press at 1500 ms finishes; a second
        // press at 2500 ms finds the flag reset and shows the toast again.
        if (!backPressedOnce) {
            backPressedOnce = true;
            ToastUtil.showCustomizeToast(this, "再按一次退出程序");
            new java.util.Timer().schedule(new java.util.TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    private void finishDelayed() {
        // The 200 ms delay gives the newly started activity time to begin before this one
        // finishes.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }
    }

    private void startSplashFlow() {
        boolean isShowedNewGuide = SPUtil.getBoolValue(this, "LeadingActivity", "isShowedLeading", false);
        // A user who saw the old guide is marked as having seen the new one, so they skip login.
        if (isShowedNewGuide) {
            //将旧版的用户和新版的用户融为一体
            SPUtil.setBoolValue(context, "LeadingActivity", "isShowedLeadingV2", true);
            PermissionComplianceManager.setupAllPermission(this);
        }
        // Below Android M, runtime permissions do not apply, so permission setup runs
        // unconditionally.
        if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.M){
            PermissionComplianceManager.setupAllPermission(this);
        }
        boolean isShowedNewGuideV2 = SPUtil.getBoolValue(this, "LeadingActivity", "isShowedLeadingV2", false);
        AdSourceConfig.getAdSource();

        // Three outcomes: not seen guide → login with no ad; ad hidden by config → navigate at
        // once; otherwise wait up to 800 ms for an ad result.
        if (!isShowedNewGuideV2) {
            adPending = false;
            subscribeFinishEvent();
            goToLogin();
        } else {
            if (AdConfigUtil.isHiddenAd(context, 28)) {
                adPending = false;
                handler.sendEmptyMessage(100);
            } else {
                splashTimeoutTask = () -> onSplashDone();
                handler.postDelayed(splashTimeoutTask, 800L);
            }
        }
    }

    private void subscribeFinishEvent() {
        // Subscribes only when no live subscription exists, so repeated flow starts do not stack
        // listeners.
        if (eventDisposable == null || eventDisposable.isDisposed()) {
            eventDisposable = RxBus.getInstance().toObservable(this, FinishEvent.class).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object object) throws Exception {
                    // A FinishEvent on the bus closes this screen, for example once login
                    // completes elsewhere.
                    if (object instanceof FinishEvent) {
                        finish();
                    }
                }
            });
        }
    }

    private void startIfNotReturning() {
        // Blocks a second start after the login round-trip, where onActivityResult already handles
        // navigation.
        if (!returnedFromActivity) {
            startSplashFlow();
        }
    }

    private void navigateNext() {
        if (shouldOpenMain) {
            startMainActivity();
        }
        finishDelayed();
    }

    private void goToLogin() {
        if (!isDestroyed()) {
            LoginRouter.toLogin(this, null);
        }
    }

    private void onSplashDone() {
        // Cancelling the timeout first means a result arriving before 800 ms is not followed by a
        // second call.
        if (splashTimeoutTask != null) {
            handler.removeCallbacks(splashTimeoutTask);
            splashTimeoutTask = null;
        }
        // A second call, from the timeout or a late result, returns here without doing anything.
        if (!adPending) {
            return;
        }
        adPending = false;
        adTrace.businessType = 21;
        adTrace.remark = "" + AdConstants.splashPosId;
        // One branch loads the ad through the source-specific manager; the other skips ads and
        // navigates immediately.
        if (AdSwitchHelper.compatibleOldLogic()){
            loadAdFromManager();
        }else{
            handler.sendEmptyMessage(100);
        }
    }

    /**
     * 按广告源加载开屏广告
     */
    private void loadAdFromManager() {
        // Skip, close, load error and showing while finishing all navigate; click and exposure
        // only trace, with position 2 for skip and 1 for click or exposure.
        AdCallback callback = new AdCallback() {
            @Override
            public void loadError() {
                handler.sendEmptyMessage(100);
            }

            @Override
            public void onShow() {
                if (!isFinishing()) {
                    // The placeholder view is hidden and the logo area shown so the ad occupies
                    // the remaining screen.
                    preLoadingView.setVisibility(View.INVISIBLE);
                    logoLayout.setVisibility(View.VISIBLE);
                } else {
                    handler.sendEmptyMessage(100);
                }
            }

            @Override
            public void onAdSkip() {
                adTrace.setPositionThi(2);
                TraceUtil.instance.traceClickEvent(adTrace);
                handler.sendEmptyMessage(100);
            }

            @Override
            public void onAdClick() {
                adTrace.setPositionThi(1);
                TraceUtil.instance.traceClickEvent(adTrace);
            }

            @Override
            public void onAdClose() {
                handler.sendEmptyMessage(100);
            }

            @Override
            public void onAdExpose() {
                adTrace.setPositionThi(1);
                TraceUtil.instance.traceExposureEvent(adTrace);
            }
        };
        // The ad source is chosen by AdSourceConfig, and the ad is rendered into splashContainer.
        AdManagerFactory.getAdManager(this, AdSourceConfig.getSplashAdSource()).loadAd(splashContainer, callback);
    }
    private void showSplashAd(){
        // The manager is kept in splashAd so that onDestroy can release it.
        splashAd = new GroMoreSplashAdManager(this, AdConstants.splashPosId, splashContainer);
        splashAd.loadSplashAd(new SplashADCallBack() {
            @Override
            public void onAdDismiss() {
                handler.sendEmptyMessage(100);
            }

            @Override
            public void onAdSkip() {
                handler.sendEmptyMessage(100);
            }

            @Override
            public void onSplashAdLoadFail() {
                handler.sendEmptyMessage(100);
            }
        });
    }

    /**
     * Holds the activity weakly, so a message still queued after destruction does nothing once the
     * activity is collected.
     */
    public static class ActivityHandler extends Handler {
        public WeakReference<LoadingActivity> activityRef;

        public ActivityHandler(LoadingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleMessage();
                super.handleMessage(msg);
            }
        }
    }

    public void handleMessage() {
        // Guards against the several callbacks in one ad session that can each send a navigation
        // message.
        if (messageHandled) {
            // 如果消息已经处理过，直接返回，不再跳转
            return;
        }
        messageHandled = true;
        navigateNext();
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setBackPressedOnce(boolean backPressedOnce) {
        LoadingActivity.backPressedOnce = backPressedOnce;
        return LoadingActivity.backPressedOnce;
    }

    /**
     * Static entry point used by the popup and onResume to start the flow unless returning from
     * login.
     */
    public static void runInit(LoadingActivity activity) {
        activity.startIfNotReturning();
    }

    public static TraceData getAdTrace(LoadingActivity activity) {
        return activity.adTrace;
    }

    public static Handler getHandler(LoadingActivity activity) {
        return activity.handler;
    }

    public static View getPreLoadingView(LoadingActivity activity) {
        return activity.preLoadingView;
    }

    public static FrameLayout getLogoLayout(LoadingActivity activity) {
        return activity.logoLayout;
    }

    /**
     * Static way to trigger the same single-use ad completion as the timeout.
     */
    public static void onSplashTimeout(LoadingActivity activity) {
        activity.onSplashDone();
    }

    private void showPrivacyPopup(View view) {
        // A fresh popup replaces the one created in onCreate, so onDestroy dismisses this
        // instance.
        privacyPopup = new PrivacyPopup(this);
        privacyPopup.showAtLocation(view, Gravity.TOP, 0, 0);
        privacyPopup.setNegativeClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoadingActivity.this, BrowseModelActivity.class);
                // Declining opens the browse-only screen in a cleared task, so this loading screen
                // is removed from the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        privacyPopup.setPositiveClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting starts the same flow that onResume would start.
                runInit(LoadingActivity.this);
            }
        });
    }
}
