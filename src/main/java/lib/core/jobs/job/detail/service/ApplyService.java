package lib.core.jobs.job.detail.service;

import com.obdatix.common.entity.ApplyResponseEntity;
import com.obdatix.common.entity.ApplyVerifyEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.SignDetailEntity;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Signing up for a job: what the detail shows around it, the sign-up itself and what follows it.
 */
public interface ApplyService {

    /** Param "organizationId": the company's sign-up agreement for the user. */
    @FormUrlEncoded
    @POST("partJob/agreement")
    Observable<BaseResponse<SignInProtocolEntity>> getUserAgreementStatus(@FieldMap Map<String, String> params);

    /** Param "partJobId": jobs like it. */
    @FormUrlEncoded
    @POST("partJob/recommend")
    Observable<BaseResponse<List<WorkEntity>>> getRecommendJob(@FieldMap Map<String, String> params);

    /** Confirmation popups by template id. */
    @FormUrlEncoded
    @POST("partJob/confirmPop")
    Observable<BaseResponse<Map<String, ConfirmPopInfo>>> getConfirmPopInfo(@FieldMap Map<String, String> params);

    /** Param "partJobId": the jobs that may be signed up for together with it. */
    @FormUrlEncoded
    @POST("partJob/multi")
    Observable<BaseResponse<PartJobRecommend>> getMultiJobItems(@FieldMap Map<String, String> params);

    /** Params "partJobTypeId", "partJobId": the stores (jobs) that a sign-up may go to. */
    @FormUrlEncoded
    @POST("partJob/stores")
    Observable<BaseResponse<List<WorkEntity>>> getStores(@FieldMap Map<String, String> params);

    /** Param "partJobId": whether the user may sign up now. */
    @FormUrlEncoded
    @POST("partJob/apply/verify")
    Observable<BaseResponse<ApplyVerifyEntity>> verify(@FieldMap Map<String, String> params);

    /** Params "partJobIds" (comma-separated, the main job first), "applySourceType". */
    @FormUrlEncoded
    @POST("partJob/apply")
    Observable<BaseResponse<ApplyResponseEntity>> apply(@FieldMap Map<String, String> params);

    /** Params "partJobApplyId", "payType" (the pay method): the billing service took the sign-up's fee. */
    @FormUrlEncoded
    @POST("partJob/apply/pay")
    Observable<BaseResponse<ApplyResponseEntity>> paid(@FieldMap Map<String, String> params);

    /** Param "partJobApplyId". */
    @FormUrlEncoded
    @POST("partJob/apply/detail")
    Observable<BaseResponse<SignDetailEntity>> getSignDetail(@FieldMap Map<String, String> params);

    /** Params "partJobApplyId", "name", "mobile": the user's details for the employer. */
    @FormUrlEncoded
    @POST("partJob/apply/userinfo")
    Observable<BaseResponse<Object>> commitUserInfo(@FieldMap Map<String, String> params);

    /** Param "partJobApplyId": the user contacted the employer. */
    @FormUrlEncoded
    @POST("partJob/apply/contacted")
    Observable<BaseResponse<Object>> uploadContacted(@FieldMap Map<String, String> params);
}
