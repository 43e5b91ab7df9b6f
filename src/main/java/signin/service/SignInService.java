package signin.service;

import com.galrarel.customer.signin.entity.AnswerDetailBean;
import com.galrarel.customer.signin.entity.BagRewardEntity;
import com.galrarel.customer.signin.entity.BillIdEntity;
import com.galrarel.customer.signin.entity.GoldInfoBean;
import com.galrarel.customer.signin.entity.OnlyMoneyUserInfo;
import com.galrarel.customer.signin.entity.QuestionnaireDetailBean;
import com.galrarel.customer.signin.entity.RedBagSignResp;
import com.galrarel.customer.signin.entity.RewardBean;
import com.galrarel.customer.signin.entity.SignInBean;
import com.galrarel.customer.signin.entity.TaskResultBean;
import com.galrarel.customer.signin.widget.ad.SignBean;
import com.google.gson.JsonObject;
import com.obdatix.ad.gromore.entity.AdConfigEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import n.r;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calls of the daily sign-in page.
 */
public interface SignInService {

    /** Pays a task's watched video: params user_id, trans_id, video_sign, extra. */
    @FormUrlEncoded
    @POST("signIn/video/reward")
    Observable<BaseResponse<RewardBean>> queryVideoReward(@FieldMap Map<String, String> params);

    /** Today's sign-in and red-bag state. */
    @FormUrlEncoded
    @POST("signIn/result/detail")
    Observable<BaseResponse<RedBagSignResp>> getSignResultDetail(@FieldMap Map<String, String> params);

    /** A bill for today's red bag, with the ad config of its video; params adType, adSource. */
    @FormUrlEncoded
    @POST("signIn/bag/get")
    Observable<Response<BaseResponse<BillIdEntity>>> getBag(@FieldMap Map<String, String> params);

    /** Opens a red bag whose video was watched; param billId. */
    @FormUrlEncoded
    @POST("signIn/bag/open")
    Observable<Response<BaseResponse<BagRewardEntity>>> openBag(@FieldMap Map<String, String> params);

    /** Ad config of a JiGuang reward video; param businessType. */
    @FormUrlEncoded
    @POST("signIn/ad/config/jg")
    Observable<BaseResponse<AdConfigEntity>> getJGConfig(@FieldMap Map<String, String> params);

    /** Ad config of a GroMore reward video; param businessType. */
    @FormUrlEncoded
    @POST("signIn/ad/config/gromore")
    Observable<BaseResponse<AdConfigEntity>> getGroMoreConfig(@FieldMap Map<String, String> params);

    /** Starts today's sign-in (refused once signed in today); params adType, adSource. */
    @FormUrlEncoded
    @POST("signIn/sign")
    Observable<BaseResponse<SignInBean>> toSignIn(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("signIn/task/finish")
    Observable<BaseResponse<TaskResultBean>> doFinishTask(@Field("buttonId") String buttonId);

    /** The video receipt of a task apply; params businessId, businessType, adSource. */
    @FormUrlEncoded
    @POST("signIn/task/goldInfo")
    Observable<BaseResponse<GoldInfoBean>> queryGoldInfo(@FieldMap Map<String, String> params);

    /** The user's money and coins. */
    @FormUrlEncoded
    @POST("signIn/user/money")
    Observable<r<BaseResponse<OnlyMoneyUserInfo>>> getOtherUserInfo(@FieldMap Map<String, String> params);

    /** Params category, payType. */
    @FormUrlEncoded
    @POST("signIn/questionnaire/next")
    Observable<BaseResponse<QuestionnaireDetailBean>> getNextQuestionnaire(@FieldMap Map<String, String> params);

    /** Sends the answers of a questionnaire: params questionnaireId, answers (JSON array, one a question). */
    @FormUrlEncoded
    @POST("signIn/questionnaire/submit")
    Observable<BaseResponse<RewardBean>> submitQuestionnaire(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("signIn/answer/next")
    Observable<BaseResponse<AnswerDetailBean>> getNextAnswer(@FieldMap Map<String, String> params);

    /** The page's modules, one reply each keyed by module id; params optional classifyId. */
    @FormUrlEncoded
    @POST("signIn/module/list")
    Observable<BaseResponse<JsonObject>> getModuleList(@Field("moduleJson") String moduleJson, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("signIn/reward/report")
    Observable<r<SignBean>> updateRewardStatus(@Field("uid") String uid, @Field("transId") String transId,
                                                @Field("sign") String sign, @Field("mediaExtra") String mediaExtra);

    @FormUrlEncoded
    @POST("signIn/reward/ylhReport")
    Observable<r<SignBean>> updateYlhRewardStatus(@Field("uid") String uid, @Field("transId") String transId,
                                                   @Field("sign") String sign, @Field("mediaExtra") String mediaExtra);

    /** Reports a watched reward video: params userId, extra, transId, adSign. */
    @FormUrlEncoded
    @POST("signIn/ad/reward")
    Observable<BaseResponse<Object>> finishWatchAdCallbackByJG(@FieldMap Map<String, String> params);
}
