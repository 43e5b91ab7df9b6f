/*
 * The sign-in page view: it hands each action to the presenter and draws what comes back. Taps on
 * sign-in, red bag and task buttons call the presenter. When it delivers gold info, onGoldInfo
 * picks the JiGuang or GroMore player, and rewardCallBack tracks in the shared rewarded flag
 * whether the reward was earned. On close it tells the presenter with the signType captured for
 * that video. Each success handler and onResume call refreshPage, so the page's figures and
 * visibility follow the server after every change.
 */
package com.galrarel.customer.signin.ui;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.entity.SignInAcmEntity;
import com.galrarel.customer.signin.entity.SignInTaskBean;
import com.galrarel.customer.signin.entity.TaskResultBean;
import com.galrarel.signin.R;
import com.obdatix.ad.gromore.entity.AdConfigEntity;
import com.obdatix.common.entity.NewerConfigResp;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.util.JumpUtil;

import java.util.List;

import ads.callback.RewardADCallBack;
import ads.gromore.GroMoreRewardAdManager;
import base.ad.AdSourceHelper;
import cn.jiguang.jgssp.ad.ADJgRewardVodAd;
import cn.jiguang.jgssp.ad.data.ADJgRewardVodAdInfo;
import cn.jiguang.jgssp.ad.error.ADJgError;
import cn.jiguang.jgssp.ad.listener.ADJgRewardVodAdListener;
import signin.contract.SignInContract;
import signin.presenter.SignInPresenter;

/**
 * The daily sign-in page: money and coins, sign-in and today's red bag (each behind a reward
 * video), the task buttons, the config area and banner entries, and the questionnaire notice.
 * A reward video plays through the SDK that start-up initialized (AdSourceHelper): JiGuang's reward
 * video ad under the old logic, else the GroMore reward ad manager; once it was watched to its
 * reward and closed, the reward is reported and handleAfterReward finishes what it unlocked.
 */
@Route(path = "/signIn/SignInActivity")
public class SignInActivity extends AbsBackActivity<SignInContract.Presenter> implements SignInContract.View {

    /** signType of a sign-in video. */
    private static final int SIGN_TYPE_SIGN_IN = 4;
    /** signType of a red-bag video. */
    private static final int SIGN_TYPE_RED_BAG = 100;

    private TextView moneyText;
    private TextView coinText;
    private TextView newerTipsText;
    private TextView signStateText;
    private TextView redBagStateText;
    private LinearLayout taskLayout;
    private LinearLayout configAreaLayout;
    private LinearLayout bannerLayout;
    private TextView questionnaireText;
    private TextView answerText;

    /**
     * The last state from showDairyRedBagDetail, possibly null; the red-bag button passes it to
     * the presenter as it is.
     */
    private RedBagSignResp redBagSignResp;
    /**
     * Created on the first GroMore request and reused afterwards; destroyed in onDestroy.
     */
    private GroMoreRewardAdManager rewardAdManager;
    /**
     * Replaced on each JiGuang request, with the previous one released first.
     */
    private ADJgRewardVodAd jgRewardAd;
    /**
     * Shared by both SDK paths. It is reset whenever a new callback is built, set by
     * onRewardComplete and read when the video closes.
     */
    private boolean rewarded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void initView() {
        setTitle("每日签到");
        moneyText = findViewById(R.id.tv_sign_money);
        coinText = findViewById(R.id.tv_sign_coin);
        newerTipsText = findViewById(R.id.tv_newer_tips);
        signStateText = findViewById(R.id.tv_sign_state);
        redBagStateText = findViewById(R.id.tv_red_bag_state);
        taskLayout = findViewById(R.id.ll_sign_tasks);
        configAreaLayout = findViewById(R.id.ll_sign_config_area);
        bannerLayout = findViewById(R.id.ll_sign_banner);
        questionnaireText = findViewById(R.id.tv_sign_questionnaire);
        answerText = findViewById(R.id.tv_sign_answer);
        // The fill screen serves the next questionnaire of the kind that the presenter asks about;
        // the page reloads its state when it comes back.
        questionnaireText.setOnClickListener(v -> startActivity(QuestionnaireActivity.newIntent(this, "2", "2")));
        findViewById(R.id.btn_sign_in).setOnClickListener(v -> presenter.toSignIn(true));
        findViewById(R.id.btn_red_bag).setOnClickListener(v -> presenter.getRedBag(true, true, redBagSignResp));
        new SignInPresenter(this);
        presenter.getAcmConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also covers the first show and every return from another screen.
        refreshPage();
    }

    @Override
    protected void onDestroy() {
        // Either ad object may never have been created, hence the null checks.
        if (rewardAdManager != null) {
            rewardAdManager.destroy();
        }
        if (jgRewardAd != null) {
            jgRewardAd.release();
        }
        super.onDestroy();
    }

    /** Reloads what the server holds: modules, money and coins, questionnaire and answer sheet. */
    private void refreshPage() {
        presenter.reqModuleList();
        presenter.requestOtherUserInfo();
        // Questionnaire and answer state are requested only for a logged-in user; otherwise those
        // two views keep their last visibility.
        if (LoginUtil.isLogin(this)) {
            presenter.getNextQuestionnaire();
            presenter.getNextAnswer();
        }
    }

    private void showMessage(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
    }

    @Override
    public void showAdLoading(boolean isSignIn, boolean showLoading) {
        showLoadingDialog();
    }

    @Override
    public void dismissAdLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void dismissAdLoading(boolean showLoading) {
        dismissLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void watchJG(AdConfigEntity adConfig, int signType, GoldInfoBean goldInfo) {
        // Without an ad config there is nothing to load, so the loading dialog closes and no
        // reward follows.
        if (adConfig == null) {
            dismissAdLoading();
            return;
        }
        // Only one JiGuang ad is held at a time; the previous one is released before a new one
        // replaces it.
        if (jgRewardAd != null) {
            jgRewardAd.release();
        }
        // Built before the ad is created, which also resets rewarded to false for this play.
        final RewardADCallBack callBack = rewardCallBack(adConfig, signType, goldInfo);
        jgRewardAd = new ADJgRewardVodAd(this);
        jgRewardAd.setListener(new ADJgRewardVodAdListener() {
            @Override
            public void onAdReceive(ADJgRewardVodAdInfo adInfo) {
            }

            @Override
            public void onVideoCache(ADJgRewardVodAdInfo adInfo) {
                callBack.onVideoAdLoad();
                // The video is shown as soon as it is cached, so loading and showing happen in one
                // step for the user.
                adInfo.showRewardVod(SignInActivity.this);
            }

            @Override
            public void onAdExpose(ADJgRewardVodAdInfo adInfo) {
                callBack.onAdShow();
            }

            @Override
            public void onReward(ADJgRewardVodAdInfo adInfo) {
                // JiGuang's reward callback is always passed on as verified, so closing afterwards
                // reports the reward.
                callBack.onRewardComplete(true);
            }

            @Override
            public void onVideoError(ADJgRewardVodAdInfo adInfo, ADJgError error) {
                callBack.onRewardedAdShowFail();
            }

            @Override
            public void onAdClose(ADJgRewardVodAdInfo adInfo) {
                callBack.onAdClose();
            }

            @Override
            public void onAdFailed(ADJgError error) {
                callBack.onVideoAdLoadFailed();
            }
        });
        // Nothing plays until the cache callback above fires for this position id.
        jgRewardAd.loadAd(adConfig.getPositionId());
    }

    @Override
    public void watchGroMore(AdConfigEntity adConfig, int signType, GoldInfoBean goldInfo) {
        if (adConfig == null) {
            dismissAdLoading();
            return;
        }
        // The manager is created once and reused for every later video.
        if (rewardAdManager == null) {
            rewardAdManager = new GroMoreRewardAdManager(this);
        }
        rewardAdManager.loadAdWithCallback(adConfig, rewardCallBack(adConfig, signType, goldInfo));
    }

    /** What either SDK's reward video tells the page: the loading closes, and a reward is reported. */
    private RewardADCallBack rewardCallBack(final AdConfigEntity adConfig, final int signType, final GoldInfoBean goldInfo) {
        // Resetting here stops a reward from an earlier video from unlocking this one. Because
        // there is a single flag, building a new callback also clears the state of any callback
        // still open.
        rewarded = false;
        return new RewardADCallBack() {
            @Override
            public void onVideoAdLoad() {
            }

            @Override
            public void onVideoAdLoadFailed() {
                dismissAdLoading();
                ToastUtil.showShortStr("视频加载失败，请稍后再试");
            }

            @Override
            public void onAdShow() {
                dismissAdLoading();
            }

            @Override
            public void onRewardedAdShowFail() {
                dismissAdLoading();
                ToastUtil.showShortStr("视频播放失败，请稍后再试");
            }

            @Override
            public void onAdClose() {
                // Closing before the reward only shows a toast: nothing is reported, and the
                // loading dialog was already closed by onAdShow or a failure.
                if (rewarded) {
                    // Called for both SDKs, with the signType and goldInfo captured when the video
                    // was requested.
                    presenter.finishWatchAdByJG(adConfig, signType, goldInfo);
                } else {
                    ToastUtil.showShortStr("看完视频才能领取奖励哦");
                }
            }

            @Override
            public void onRewardComplete(boolean verified) {
                // An unverified reward leaves the flag false, so closing reports nothing.
                rewarded = verified;
            }
        };
    }

    @Override
    public void handleAfterReward(int source, GoldInfoBean goldInfo) {
        // 4 means sign-in and 100 the red bag. Any other source is followed up only when goldInfo
        // carries a non-null video.
        if (source == SIGN_TYPE_SIGN_IN) {
            presenter.getSignPopDetail();
        } else if (source == SIGN_TYPE_RED_BAG) {
            presenter.openRedBag();
        } else if (goldInfo != null && goldInfo.getVideo() != null) {
            presenter.queryVideoReward(goldInfo.getVideo());
        }
    }

    @Override
    public void showSignSuccessDialog(RedBagSignResp signResp) {
        showMessage("签到成功，获得" + signResp.getSignCoin() + "金币，已累计签到" + signResp.getSignDays() + "天");
        refreshPage();
    }

    @Override
    public void showDairyRedBagDetail(RedBagSignResp signResp) {
        // Stored even when null, in which case the red-bag button then passes null to the
        // presenter.
        redBagSignResp = signResp;
        if (signResp == null) {
            return;
        }
        signStateText.setText(signResp.isSignToday()
                ? "今日已签到，已累计签到" + signResp.getSignDays() + "天"
                : "今日未签到，签到可得" + signResp.getSignCoin() + "金币");
        redBagStateText.setText(signResp.isBagOpened()
                ? "今日红包已领取"
                : "今日红包待领取，最高" + signResp.getBagReward());
    }

    @Override
    public void showRedBagRewardDialog(String rewardDesc, RedBagSignResp signResp) {
        showMessage(rewardDesc);
        refreshPage();
    }

    @Override
    public void onTaskFinish(TaskResultBean result, int buttonId) {
        ToastUtil.showShortStr("任务完成，获得" + result.getCoinAmount() + "金币");
        refreshPage();
    }

    @Override
    public void onGoldInfo(GoldInfoBean goldInfo, int signType) {
        // goldInfo must not be null here, since getAdConfigVO is called on it directly. A null ad
        // config is handled by either watch method.
        if (AdSourceHelper.INSTANCE.compatibleOldLogic()) {
            watchJG(goldInfo.getAdConfigVO(), signType, goldInfo);
        } else {
            watchGroMore(goldInfo.getAdConfigVO(), signType, goldInfo);
        }
    }

    @Override
    public void onRewardDeliver(RewardBean reward) {
        ToastUtil.showShortStr(reward.getRewardDesc());
        refreshPage();
    }

    @Override
    public void showFullAdComplete(boolean skipOrCloseFullAD) {
        refreshPage();
    }

    @Override
    public void showMoney(String money, int coin) {
        // An empty or null money string shows "--"; for example, "3.5" shows as 余额：3.5元.
        moneyText.setText("余额：" + (TextUtils.isEmpty(money) ? "--" : money + "元"));
        coinText.setText("金币：" + coin);
    }

    @Override
    public void setAcmConfig(SignInAcmEntity config) {
        // The page has no setting that the remote config changes.
    }

    @Override
    public void showTaskListData(SignInTaskBean taskBean) {
        // Old buttons are removed first so a refresh does not stack duplicates; null tasks leave
        // the area empty.
        taskLayout.removeAllViews();
        if (taskBean.getTasks() == null) {
            return;
        }
        for (final SignInTaskBean.TaskButton task : taskBean.getTasks()) {
            Button button = new Button(this);
            button.setText(task.getTitle() + "  " + (task.isDone() ? "已完成" : "+" + task.getCoin() + "金币"));
            // Finished tasks stay listed but disabled, showing 已完成 instead of the coin amount.
            button.setEnabled(!task.isDone());
            // The lambda captures each task, so every button finishes its own buttonId.
            button.setOnClickListener(v -> presenter.reqDoFinishTask(task.getButtonId()));
            taskLayout.addView(button);
        }
    }

    @Override
    public void showConfigArea(Object configArea) {
        // The cast expects a list or null; every entry must also be a JumpEntity, since
        // showEntries casts each one.
        showEntries(configAreaLayout, (List<?>) configArea);
    }

    @Override
    public void onNewerTipsShow(NewerConfigResp newerConfig) {
        newerTipsText.setText(newerConfig.tips);
        // The tips line is hidden when the tips are empty or null.
        newerTipsText.setVisibility(TextUtils.isEmpty(newerConfig.tips) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showBanner(List banners) {
        showEntries(bannerLayout, banners);
    }

    /** One line per entry, opening the entry's jump when tapped. */
    private void showEntries(LinearLayout layout, List<?> entries) {
        layout.removeAllViews();
        if (entries == null) {
            return;
        }
        for (Object entry : entries) {
            // Any entry that is not a JumpEntity makes this cast throw a ClassCastException.
            final JumpEntity jump = (JumpEntity) entry;
            TextView view = new TextView(this);
            view.setPadding(0, 16, 0, 16);
            view.setText(jump.qtsRemark);
            view.setOnClickListener(v -> JumpUtil.jump(SignInActivity.this, jump));
            layout.addView(view);
        }
    }

    @Override
    public void onNextQuestionnaire(boolean hasQuestionnaire) {
        // The entry stays visible only while the presenter reports a questionnaire to fill in.
        questionnaireText.setVisibility(hasQuestionnaire ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNextAnswer(boolean hasAnswer) {
        answerText.setVisibility(hasAnswer ? View.VISIBLE : View.GONE);
    }
}
