package signin.contract;

import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.entity.SignInAcmEntity;
import com.galrarel.customer.signin.entity.SignInTaskBean;
import com.galrarel.customer.signin.entity.TaskIncentiveResp;
import com.galrarel.customer.signin.entity.TaskResultBean;
import com.obdatix.ad.gromore.entity.AdConfigEntity;
import com.obdatix.common.entity.NewerConfigResp;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

/**
 * The daily sign-in page: sign-in and the daily red bag behind a reward video, task buttons, the
 * user's money and coins, the page's modules and the questionnaire.
 */
public interface SignInContract {

    interface View extends BaseView<Presenter> {

        void showAdLoading(boolean isSignIn, boolean showLoading);

        void dismissAdLoading();

        void dismissAdLoading(boolean showLoading);

        void hideLoading();

        /** Plays a reward video of the JiGuang network; signType tells what it unlocks. */
        void watchJG(AdConfigEntity adConfig, int signType, GoldInfoBean goldInfo);

        /** Plays a reward video of the GroMore network; signType tells what it unlocks. */
        void watchGroMore(AdConfigEntity adConfig, int signType, GoldInfoBean goldInfo);

        /** The server took the reward of the video played for source. */
        void handleAfterReward(int source, GoldInfoBean goldInfo);

        void showSignSuccessDialog(RedBagSignResp signResp);

        void showDairyRedBagDetail(RedBagSignResp signResp);

        void showRedBagRewardDialog(String rewardDesc, RedBagSignResp signResp);

        void onTaskFinish(TaskResultBean result, int buttonId);

        void onGoldInfo(GoldInfoBean goldInfo, int signType);

        void onRewardDeliver(RewardBean reward);

        void showFullAdComplete(boolean skipOrCloseFullAD);

        void showMoney(String money, int coin);

        void setAcmConfig(SignInAcmEntity config);

        void showTaskListData(SignInTaskBean taskBean);

        /** Module 1067: the entries of the config area (a list of JumpEntity). */
        void showConfigArea(Object configArea);

        void onNewerTipsShow(NewerConfigResp newerConfig);

        /** Module 1184: the banner entries (JumpEntity), or null. */
        void showBanner(List banners);

        void onNextQuestionnaire(boolean hasQuestionnaire);

        void onNextAnswer(boolean hasAnswer);
    }

    interface Presenter {

        void queryVideoReward(GoldInfoBean.Video video);

        void getSignPopDetail();

        void getRedBag(boolean isVideo, boolean showLoading, RedBagSignResp redBagSignResp);

        void openRedBag();

        void getJGConfig(int signType);

        void getGroMoreConfig(int signType);

        void toSignIn(boolean isVideo);

        void reqDoFinishTask(int buttonId);

        void getGoldInfo(int applyId, int signType, int coin);

        void requestOtherUserInfo();

        void getAcmConfig();

        void getDairyRedBag();

        void getNextQuestionnaire();

        void getNextAnswer();

        void reqModuleList();

        void fullADComplete(boolean skipOrCloseFullAD, int drawType, TaskIncentiveResp.VideoBean videoBean);

        void finishWatchAdByJG(AdConfigEntity adConfigEntity, int source, GoldInfoBean goldInfoBean);
    }
}
