/*
 * Runs the sign-in and rewards screen: it turns view requests into SignInService calls and hands
 * the parsed results back to the SignInContract.View. Most methods build a string map of
 * parameters and run the call through transform, or through DefaultTransformer with the view's
 * lifecycle binding. They show a progress or ad-loading indicator on subscribe and clear it on
 * error, on completion or on an empty response. Several flows depend on each other: getRedBag
 * stores billId for openRedBag, getDairyRedBag and reqModuleList store redBagSignResp for
 * openRedBag's dialog, and reqDoFinishTask continues into getGoldInfo for any button other than
 * 10. The ad flows choose watchJG or watchGroMore from AdSourceHelper.compatibleOldLogic, and
 * fullADComplete and finishWatchAdByJG report finished ads back to the server.
 */
package signin.presenter;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.galrarel.customer.signin.amodularization.entity.SignInModuleEntity;
import com.galrarel.customer.signin.entity.AnswerDetailBean;
import com.galrarel.customer.signin.entity.BagRewardEntity;
import com.galrarel.customer.signin.entity.BillIdEntity;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.OnlyMoneyUserInfo;
import com.galrarel.customer.signin.entity.QuestionnaireDetailBean;
import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.entity.SignInAcmEntity;
import com.galrarel.customer.signin.entity.SignInBean;
import com.galrarel.customer.signin.entity.SignInTaskBean;
import com.galrarel.customer.signin.entity.TaskIncentiveResp;
import com.galrarel.customer.signin.entity.TaskResultBean;
import com.galrarel.customer.signin.widget.ad.SignBean;
import com.obdatix.ad.gromore.entity.AdConfigEntity;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.ResponseDataObserver;
import com.obdatix.common.entity.NewerConfigResp;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;

import base.ad.AdSourceHelper;
import base.common.mvp.BasePresenter;
import base.common.security.SignUtil;
import com.obdatix.common.util.LoginUtil;
import base.config.ConfigCallback;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import ext.acm.AcmManager;
import ext.crypto.EncryptUtil;
import signin.SignInConstants;
import signin.contract.SignInContract;
import signin.service.SignInService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import n.r;

/**
 * mView and transform are inherited, and getRespCast is a static helper on BasePresenter; the view
 * must outlive any request started here, because every callback calls back into mView.
 */
public class SignInPresenter extends BasePresenter<SignInContract.View> implements SignInContract.Presenter {
    /**
     * Built once in the constructor; every request method here goes through it except
     * getAcmConfig, which uses AcmManager instead.
     */
    public SignInService signApi;
    /**
     * Written only by a successful getRedBag response and read by openRedBag as its billId
     * parameter, so getRedBag must succeed before openRedBag is called.
     */
    public String billId;
    /**
     * Last daily red-bag detail, written by getDairyRedBag and by module 1066 in reqModuleList;
     * openRedBag passes it unchanged to showRedBagRewardDialog.
     */
    public RedBagSignResp redBagSignResp;

    /**
     * The service is created here rather than lazily, so any request method can be called right
     * after construction.
     */
    public SignInPresenter(SignInContract.View view) {
        super(view);
        signApi = ServiceFactory.create(SignInService.class);
    }

    /**
     * Claims a rewarded-video payout by sending the video's uid, transId, sign and media extra; a
     * response with data is handed to onRewardDeliver.
     */
    @Override
    public void queryVideoReward(GoldInfoBean.Video bean) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(bean.uid));
        params.put("trans_id", bean.transId);
        params.put("video_sign", bean.sign);
        params.put("extra", bean.mediaExtra);


        // Progress appears on subscribe and is cleared by either onError or onComplete, which
        // between them cover every way the stream can end.
        transform(signApi.queryVideoReward(params))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<RewardBean>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.hideProgress();
                    }

                    // The empty-data branch in onNext does not hide progress itself and relies on
                    // this completion callback.
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(
                            BaseResponse<RewardBean> response) {
                        // A missing body or missing data delivers nothing to the view; the
                        // indicator is still cleared in onComplete.
                        if (response == null || response.getData() == null) {
                            return;
                        }

                        mView.onRewardDeliver(response.getData());
                    }
                });
    }

    /**
     * Fetches the sign result detail with no parameters and opens the success dialog only when the
     * response carries data; no loading indicator is involved.
     */
    @Override
    public void getSignPopDetail(){
        Map<String, String> params = new HashMap<>();
        transform(signApi.getSignResultDetail(params))
                .subscribe(new BaseObserver<BaseResponse<RedBagSignResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(
                            BaseResponse<RedBagSignResp> response) {
                        if(response.getData() != null){
                            mView.showSignSuccessDialog(response.getData());
                        }
                    }

                    // Nothing needs to be cleared on completion, since this request never shows an
                    // indicator.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests a red-bag bill and then launches an ad whose completion is expected to lead to
     * openRedBag.
     */
    @Override
    public void getRedBag(boolean isVideo, boolean showLoading, RedBagSignResp redBagSignResp) {
        //未登录状态
        if (LoginUtil.isLogout(mView.getViewActivity())) {
            // A logged-out user is sent to the login route and no request is made, so billId keeps
            // its previous value.
            RouteBuilder.newInstance("/login/login").navigation();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // adType is "2" for a video ad and "1" otherwise.
        params.put("adType", isVideo ? "2" : "1");
        // adSource is "5" when the old ad logic is active and "4" otherwise; toSignIn and
        // getGoldInfo use the same pairing, and the response below picks watchJG or watchGroMore
        // by the same test.
        if (!AdSourceHelper.INSTANCE.compatibleOldLogic()) {
            params.put("adSource", "4");
        } else {
            params.put("adSource", "5");
        }

        // The transformers are composed here directly instead of through transform, and
        // bindToLifecycle ties the request to the view's lifecycle.
        signApi.getBag(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The caller's showLoading flag is forwarded, and every dismiss path below
                        // passes the same flag back to dismissAdLoading.
                        mView.showAdLoading(false, showLoading);
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<BillIdEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.dismissAdLoading(showLoading);
                    }

                    // Completion leaves the ad loading state shown; only the error path and the
                    // empty-data path dismiss it here.
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<BillIdEntity> response) {
                        // A response with no data dismisses the loading state and leaves billId
                        // unchanged.
                        if (response == null || response.getData() == null) {
                            mView.dismissAdLoading(showLoading);
                            return;
                        }
                        // Stored before the ad is launched, so openRedBag can send it once the ad
                        // flow finishes.
                        billId = response.getData().getBillId();
                        // Both branches pass 100 as the sign type, where toSignIn passes 4 and the
                        // config methods pass the caller's signType.
                        if (AdSourceHelper.INSTANCE.compatibleOldLogic()) {
                            // 旧代码广告平台，依旧使用极光
                            mView.watchJG(response.getData().getAdConfigVO(), 100,null);
                        } else {
                            mView.watchGroMore(response.getData().getAdConfigVO(), 100,null);
                        }

                    }
                });
    }

    /**
     * Opens the bag named by the stored billId and shows the reward description together with the
     * stored redBagSignResp.
     */
    @Override
    public void openRedBag() {
        Map<String, String> params = new HashMap<>();
        // If getRedBag has not succeeded yet, billId is whatever was last assigned to the public
        // field.
        params.put("billId", billId);

        signApi.openBag(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<BagRewardEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<BagRewardEntity> response) {
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // redBagSignResp is read at response time, so a getDairyRedBag or
                        // reqModuleList result that arrives earlier is the one shown.
                        mView.showRedBagRewardDialog(response.getData().getRewardDesc(), redBagSignResp);
                    }


                });
    }

    /**
     * Loads ad configuration for watchJG; signType 10 maps to businessType "13" and any other
     * value to an empty string, for example 10 becomes "13" and 4 becomes "".
     */
    @Override
    public void getJGConfig(int signType) {
        // The loading state is shown right away and again on subscribe, so it is visible even
        // before the stream is subscribed.
        mView.showAdLoading(false, false);
        String businessType = "";
        if (signType == 10) {
            businessType = "13";
        }

        Map<String, String> params = new HashMap<>();
        params.put("businessType", businessType);

        transform(signApi.getJGConfig(params))
                .doOnSubscribe(disposable -> mView.showAdLoading(false, false))
                .subscribe(new ToastObserver<BaseResponse<AdConfigEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.dismissAdLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<AdConfigEntity> response) {
                        // A response without data dismisses the loading state, so the view is not
                        // left waiting for an ad that never starts.
                        if (response == null || response.getData() == null) {
                            mView.dismissAdLoading();
                            return;
                        }
                        // The original signType is passed through to the view, not the derived
                        // businessType.
                        mView.watchJG(response.getData(), signType,null);
                    }
                });
    }

    /**
     * Same flow as getJGConfig, including the 10 to "13" businessType mapping, but the config goes
     * to watchGroMore.
     */
    @Override
    public void getGroMoreConfig(int signType) {
        mView.showAdLoading(false, false);
        String businessType = "";
        if (signType == 10) {
            businessType = "13";
        }

        Map<String, String> params = new HashMap<>();
        params.put("businessType", businessType);

        transform(signApi.getGroMoreConfig(params))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showAdLoading(false, false);
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<AdConfigEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.dismissAdLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<AdConfigEntity> response) {
                        // Without data the loading state is dismissed and no ad is started.
                        if (response == null || response.getData() == null) {
                            mView.dismissAdLoading();
                            return;
                        }
                        mView.watchGroMore(response.getData(), signType,null);
                    }
                });
    }

    /**
     * Starts a sign-in that is rewarded through an ad; logged-out users go to login instead, and
     * no request is made.
     */
    @Override
    public void toSignIn(boolean isVideo) {
        //未登录状态
        if (LoginUtil.isLogout(mView.getViewActivity())) {
            RouteBuilder.newInstance("/login/login").navigation();
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Same adType and adSource encoding as getRedBag, so the server sees one consistent ad
        // source per session setting.
        params.put("adType", isVideo ? "2" : "1");
        if (!AdSourceHelper.INSTANCE.compatibleOldLogic()) {
            params.put("adSource", "4");
        } else {
            params.put("adSource", "5");
        }

        transform(signApi.toSignIn(params))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Unlike getRedBag, the first flag here is true and the second is false.
                        mView.showAdLoading(true, false);
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<SignInBean>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.dismissAdLoading();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseResponse<SignInBean> response) {
                        // An empty response dismisses the ad loading state and ends the flow
                        // without an ad.
                        if (response == null || response.getData() == null) {
                            mView.dismissAdLoading();
                            return;
                        }
                        // The sign type passed to the ad view is 4 for this flow, letting the view
                        // tell a sign-in ad apart from the red-bag flow's 100.
                        if (AdSourceHelper.INSTANCE.compatibleOldLogic()) {
                            // 旧代码广告平台，依旧使用极光
                            mView.watchJG(response.getData().getAdConfigVO(), 4,null);
                        } else {
                            mView.watchGroMore(response.getData().getAdConfigVO(), 4,null);
                        }
                    }
                });
    }

    /**
     * Completes a task button on the server, then either ends at onTaskFinish or continues into
     * getGoldInfo.
     */
    @Override
    public void reqDoFinishTask(int buttonId) {
        // The button id is sent as a string; progress shown here is cleared in this method only on
        // error, on empty data or for button 10.
        transform(signApi.doFinishTask(String.valueOf(buttonId)))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<TaskResultBean>>(mView.getViewActivity()) {
                               @Override
                               public void onError(Throwable throwable) {
                                   super.onError(throwable);
                                   mView.hideProgress();
                               }

                               // Left empty so that on the chained path the progress stays up
                               // while getGoldInfo runs; getGoldInfo then shows progress again and
                               // clears it itself.
                               @Override
                               public void onComplete() {
                               }

                               @Override
                               public void onNext(BaseResponse<TaskResultBean> response) {
                                   if (response == null || response.getData() == null) {
                                       mView.hideProgress();
                                       return;
                                   }


                                   // Button 10 stops here: for example buttonId 10 calls
                                   // hideProgress and then onTaskFinish, while buttonId 3 calls
                                   // getGoldInfo(applyId, 3, coinAmount).
                                   if (buttonId == 10) {
                                       mView.hideProgress();

                                       mView.onTaskFinish(response.getData(), buttonId);
                                   } else {
                                       // buttonId becomes getGoldInfo's signType, so onGoldInfo
                                       // later receives the same id.
                                       getGoldInfo(response.getData().getApplyId(), buttonId, response.getData().getCoinAmount());
                                   }

                               }

                           }
                );
    }


    /**
     * Asks for gold reward details tied to a finished task, identified by its applyId, with
     * businessType "7".
     */
    @Override
    public void getGoldInfo(final int applyId, final int signType, int coin) {
        Map<String, String> params = new HashMap<>();
        params.put("businessId", String.valueOf(applyId));
        params.put("businessType", "7");

        // The test is written the other way round from getRedBag, but it gives the same pairing:
        // "5" for the old logic and "4" otherwise.
        if (AdSourceHelper.INSTANCE.compatibleOldLogic()) {
            params.put("adSource", "5");
        } else {
            params.put("adSource", "4");
        }

        transform(signApi.queryGoldInfo(params))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<GoldInfoBean>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.hideProgress();
                    }

                    // Progress is cleared on completion, which also covers the early return for
                    // empty data below.
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse<GoldInfoBean> response) {
                        if (response == null || response.getData() == null) {
                            return;
                        }

                        // The task's coin amount from reqDoFinishTask overwrites the coinAmount in
                        // the response before the view sees it.
                        response.getData().setCoinAmount(coin);
                        mView.onGoldInfo(response.getData(), signType);
                    }
                });
    }



    /**
     * Shows the user's money and coin; a logged-out user gets an empty money string and 0 coins
     * with no request.
     */
    @Override
    public void requestOtherUserInfo() {
        if (LoginUtil.isLogout(mView.getViewActivity())) {

            mView.showMoney("", 0);
        } else {
            Map<String, String> params = new HashMap<>();

            // A custom DiscipleTransformer replaces the default response-code handling for this
            // request only.
            signApi.getOtherUserInfo(params).compose(new DiscipleTransformer<r<BaseResponse<OnlyMoneyUserInfo>>, BaseResponse<OnlyMoneyUserInfo>>(mView.getViewActivity()) {
                @Override
                public boolean isErrorResponse(Integer rCode, String rMsg, Boolean isErrorCodeList) {
                    // Any non-null code other than 4000 counts as an error, and a null code does
                    // not: 4000 gives false, 5001 gives true and null gives false.
                    if (rCode != null && rCode != 4000) {
                        return true;
                    }

                    return false;
                }

                @Override
                public void blackListInvalid(Integer rCode, String rMsg, String holdData) {
                }

                // The black-list case is never reported for this request.
                @Override
                public boolean isBlackList(Integer rCode, String rMsg, Boolean isErrorCodeList) {
                    return false;
                }

                @Override
                public void loginInvalid() {

                }

                @Override
                public boolean isLoginInvalid(Integer rCode, String rMsg, Boolean isErrorCodeList) {
                    // Only 4004 is flagged as login-invalid, and the loginInvalid hook above takes
                    // no action for it.
                    if (rCode == 4004) {
                        return true;
                    }
                    return false;
                }
            })
                    .compose(mView.bindToLifecycle())
                    .filter(response -> response != null && response.getData() != null)
                    .map(BaseResponse::getData)
                    .subscribe(new BaseObserver<OnlyMoneyUserInfo>(mView.getViewActivity()) {
                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                        }

                        @Override
                        public void onNext(OnlyMoneyUserInfo response) {
                            // The view is updated only when the observer still has a context and
                            // the filtered data is present.
                            if (getContext() == null || response == null) {
                                return;
                            }
                            mView.showMoney(response.money, response.coin);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Fetches remote configuration through AcmManager, parses the JSON string with Gson into
     * SignInAcmEntity and hands a non-null result to the view.
     */
    @Override
    public void getAcmConfig() {
        AcmManager.updateConfigs("galrarel_signin", "com.obdatix.mobile.android", new ConfigCallback() {
            @Override
            public void onSuccess(@m.d.a.d_2 String config) {
                // Gson returns null for a null config string, which the check below covers;
                // malformed JSON throws JsonSyntaxException from inside this callback.
                SignInAcmEntity signInAcmEntity = new Gson().fromJson(config,SignInAcmEntity.class);
                if (signInAcmEntity != null) {
                    mView.setAcmConfig(signInAcmEntity);
                }
            }

            // Completion and errors are ignored, so a failed fetch leaves the view's configuration
            // as it was.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Calls the same endpoint as getSignPopDetail, but stores the result for openRedBag and shows
     * it as the daily red-bag detail.
     */
    @Override
    public void getDairyRedBag() {

        Map<String, String> params = new HashMap<>();
        transform(signApi.getSignResultDetail(params))
                .subscribe(new BaseObserver<BaseResponse<RedBagSignResp>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onNext(BaseResponse<RedBagSignResp> response) {
                        // The data is stored and forwarded as received, even when it is null.
                        redBagSignResp = response.getData();
                        mView.showDairyRedBagDetail(response.getData());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Checks whether a next questionnaire exists, sending category "2" and payType "2", and
     * reports the answer to the view as a boolean.
     */
    @Override
    public void getNextQuestionnaire(){
        Map<String, String> params = new HashMap<>();
        params.put("category", "2");
        params.put("payType", "2");

        transform(signApi.getNextQuestionnaire(params))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<BaseResponse<QuestionnaireDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    // A business error from the server is still handled by the base observer and
                    // then reported as no questionnaire.
                    @Override
                    public void onBusinessError(BusinessException businessException) {
                        super.onBusinessError(businessException);
                        mView.onNextQuestionnaire(false);
                    }

                    @Override
                    public void onNext(BaseResponse<QuestionnaireDetailBean> response) {
                        // A response without data reports neither true nor false; only
                        // hideProgress runs, through onComplete.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // True needs a non-empty results list whose first entry has a non-null
                        // questions value; an empty list or null questions gives false.
                        if(response.getData().getResults() != null && response.getData().getResults().size()>0&&response.getData().getResults().get(0).getQuestions()!=null){
                            mView.onNextQuestionnaire(true);
                        } else {
                            mView.onNextQuestionnaire(false);
                        }
                    }
                });
    }

    /**
     * Checks whether a next answer exists, sending no parameters, and reports it as a boolean.
     */
    @Override
    public void getNextAnswer(){
        HashMap<String,String> map = new HashMap<>();

        transform(signApi.getNextAnswer(map)).doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<BaseResponse<AnswerDetailBean>>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBusinessError(BusinessException businessException) {
                        super.onBusinessError(businessException);
                        mView.onNextAnswer(false);
                    }

                    @Override
                    public void onNext(BaseResponse<AnswerDetailBean> response) {
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // True only when the option list is non-null and holds at least one
                        // option.
                        if(response.getData().getOptionList() != null && response.getData().getOptionList().size()>0){
                            mView.onNextAnswer(true);
                        } else {
                            mView.onNextAnswer(false);
                        }
                    }
                });
    }

    /**
     * Loads five page modules in one request; GeneralModule turns the added ids into the JSON body
     * that goes along with the query parameters.
     */
    @Override
    public void reqModuleList() {
        GeneralModule generalModule = new GeneralModule();
        generalModule.addModule(1066);
        generalModule.addModule(1065);
        generalModule.addModule(1067);
        generalModule.addModule(1167);
        generalModule.addModule(1184);

        Map<String, String> params = new HashMap<>();
        // classifyId "5" is sent only when the small-task AB flag stored in SPUtil is false.
        if(!SPUtil.getSmallTaskAB(mView.getViewActivity())){
            params.put("classifyId", "5");
        }
        // The empty doOnSubscribe means no loading indicator is shown for this request.
        transform(signApi.getModuleList(generalModule.getModuleJsonData(), params)).doOnSubscribe(disposable -> {
        }).subscribe(new ResponseDataObserver<SignInModuleEntity>(mView.getViewActivity()) {
            @Override
            public void onComplete() {
                super.onComplete();
            }

            // Results are keyed by module id; each module that is present with data is cast to its
            // entity type and handed to its view method.
            @Override
            public void onResult(SparseArray<BaseResponse<?>> map) {
                if(map.get(1066)!= null&& map.get(1066).getData() != null){
                    // Stored as well as shown, so a later openRedBag shows this detail in its
                    // reward dialog.
                    redBagSignResp = (RedBagSignResp) map.get(1066).getData();
                    mView.showDairyRedBagDetail(redBagSignResp);
                }
                if(map.get(1065)!= null&& map.get(1065).getData() != null){
                    mView.showTaskListData((SignInTaskBean) map.get(1065).getData());
                }
                if(map.get(1067)!= null&& map.get(1067).getData() != null){
                    mView.showConfigArea(map.get(1067).getData());
                }
                if(map.get(1167)!= null&& map.get(1167).getData() != null){
                    mView.onNewerTipsShow((NewerConfigResp) map.get(1167).getData());
                }
                // Unlike the other modules, 1184 gets no presence check: showBanner is called
                // every time, with whatever getRespCast returns for that entry.
                List bannerIds = (List) BasePresenter.getRespCast(map.get(1184));
                mView.showBanner(bannerIds);
            }

        });
    }

    /**
     * Reports the end of a full-screen ad; drawType 1 and 2 each hit their own endpoint, and any
     * other drawType makes no request.
     */
    @Override
    public void fullADComplete(boolean skipOrCloseFullAD, int drawType,TaskIncentiveResp.VideoBean videoBean) {
        if(drawType == 1){
            String sign;
            if (skipOrCloseFullAD) {
                // The sign is the SHA-256 digest of a report constant, a colon and the transId,
                // where the constant is TYPE_REPORT_COMPLETE when skipOrCloseFullAD is true and
                // TYPE_REPORT_CLOSED otherwise; for transId "abc" and true the input is
                // TYPE_REPORT_COMPLETE + ":abc".
                sign = EncryptUtil.Encrypt(SignInConstants.TYPE_REPORT_COMPLETE + ":" + videoBean.getTransId(), "SHA-256");
            } else {
                sign = EncryptUtil.Encrypt(SignInConstants.TYPE_REPORT_CLOSED + ":" + videoBean.getTransId(), "SHA-256");
            }

            // Threads are set by hand here: the request runs on the io scheduler and the callbacks
            // on the main thread, so the view methods below run on the UI thread.
            signApi.updateRewardStatus(videoBean.getUid() + "", videoBean.getTransId(), sign, videoBean.getMediaExtra()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .compose(mView.bindToLifecycle())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            // hideLoading, not hideProgress, is used in this method, on both the
                            // complete path and the error path.
                            mView.hideLoading();
                        }
                    })
                    .subscribe(new Consumer<r<SignBean>>() {
                        @Override
                        public void accept(r<SignBean> result) throws Exception {
                            mView.showFullAdComplete(skipOrCloseFullAD);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors are only logged and the loading state cleared;
                            // showFullAdComplete is not called.
                            throwable.printStackTrace();
                            mView.hideLoading();
                        }
                    });
        }else if(drawType == 2){
            // drawType 2 signs with YLH_REPORT_KEY whatever skipOrCloseFullAD is, so skip and
            // close send the same sign; the flag only reaches showFullAdComplete.
            String sign = EncryptUtil.Encrypt(SignInConstants.YLH_REPORT_KEY + ":" + videoBean.getTransId(), "SHA-256");

            signApi.updateYlhRewardStatus(videoBean.getUid() + "",
                    videoBean.getTransId(),
                    sign,
                    videoBean.getMediaExtra()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mView.bindToLifecycle())
                    .doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            mView.hideLoading();
                        }
                    })
                    .subscribe(new Consumer<r<SignBean>>() {
                        @Override
                        public void accept(r<SignBean> signBeanBaseDTOR) throws Exception {
                            mView.showFullAdComplete(skipOrCloseFullAD);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            mView.hideLoading();
                        }
                    });
        }
    }

    /**
     * Reports a watched ad to the server with a fresh transaction id and, on a successful
     * response, lets the view apply the reward for the given source.
     */
    @Override
    public void finishWatchAdByJG(AdConfigEntity adConfigEntity, final int source, final GoldInfoBean goldInfoBean) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", adConfigEntity.getUserId());
        params.put("extra", adConfigEntity.getExtra());
        // A random UUID with its four dashes removed, which leaves 32 hex characters; each call
        // gets a new id.
        params.put("transId", UUID.randomUUID().toString().replace("-", ""));
        // The transId must be put in the map before this line, because the sign is computed from
        // params.get("transId").
        params.put("adSign", SignUtil.signSha256("YOUR_JG_SIGN_SECRET:" + params.get("transId")));

        transform(signApi.finishWatchAdCallbackByJG(params))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // A response whose success flag is false gives no view callback; only the
                        // progress is cleared in onComplete.
                        if (response.getSuccess()) {
                            mView.handleAfterReward(source, goldInfoBean);
                        }
                    }
                });
    }
}
