/*
 * Retrofit interface for experiences, diaries, job ratings, apply remarks and image upload. Each
 * call returns an RxJava Observable of BaseResponse. Most requests are form-encoded POSTs with
 * named fields or a field map, uploadImage is multipart, and the history and board calls send no
 * body. WorkEvalHelper uses uploadImage's URLs as the "images" field of submitWorkEval, so images
 * are uploaded before a rating is submitted.
 */
package com.obdatix.customer.jobs.job.service;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.entity.ExperienceBoardEntity;
import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;
import com.obdatix.customer.jobs.job.entity.ExperienceHistoryEntity;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.EvalSummaryResp;
import com.obdatix.customer.jobs.job.entity.VolunteerDetailResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Experiences, diaries, job ratings, apply messages and the company home.
 */
public interface ExperienceService {

    /** Params "jobApplyIds" (comma separated), "remark". */
    @FormUrlEncoded
    @POST("job/apply/remark")
    Observable<BaseResponse<Object>> uploadRemark(@FieldMap Map<String, String> params);

    /** A picture as part "image"; answers its URL. */
    @Multipart
    @POST("job/image/upload")
    Observable<BaseResponse<String>> uploadImage(@Part MultipartBody.Part image);

    /**
     * Answers whether the company has a template rating. WorkEvalHelper sends an empty string when
     * it has no company id.
     */
    @FormUrlEncoded
    @POST("job/evaluate/goodModel")
    Observable<BaseResponse<Boolean>> isGoodModel(@Field("companyId") String companyId);

    /** Params "jobId", "score", "content", "images" (URLs, comma separated). */
    @FormUrlEncoded
    @POST("job/evaluate/submit")
    Observable<BaseResponse<Object>> submitWorkEval(@FieldMap Map<String, String> params);

    /**
     * The rating summary for one company.
     */
    @FormUrlEncoded
    @POST("job/evaluate/summary")
    Observable<BaseResponse<EvalSummaryResp>> getEvalSummary(@Field("companyId") String companyId);

    /** Params "companyId", "key" (0 all, 1 good, 2 bad), "pageNum", "pageSize". */
    @FormUrlEncoded
    @POST("job/evaluate/list")
    Observable<BaseResponse<EvalPageResp>> getEvalList(@FieldMap Map<String, String> params);

    /** Params "partJobApplyId" or "id". */
    @FormUrlEncoded
    @POST("job/diary/detail")
    Observable<BaseResponse<VolunteerDetailResp>> getDiaryDetail(@FieldMap Map<String, String> params);

    /**
     * Whether the part job has a diary sample.
     */
    @FormUrlEncoded
    @POST("job/diary/sample")
    Observable<BaseResponse<Boolean>> hasDiarySample(@Field("partJobId") String partJobId);

    /** Params "partJobApplyId", "title", "content", "site", "startTime", "endTime", "urls". */
    @FormUrlEncoded
    @POST("job/diary/save")
    Observable<BaseResponse<Object>> saveDiary(@FieldMap Map<String, String> params);

    /**
     * The experience's detail for the given config id.
     */
    @FormUrlEncoded
    @POST("experience/detail")
    Observable<BaseResponse<ExperienceEvaluationEntity>> getExperienceDetail(@Field("configId") String configId);

    /**
     * Jump entries recommended for the experience.
     */
    @FormUrlEncoded
    @POST("experience/recommend")
    Observable<BaseResponse<List<JumpEntity>>> getRecommendJobs(@Field("configId") String configId);

    /** Answers the entity with its mini program "page". */
    @FormUrlEncoded
    @POST("experience/apply")
    Observable<BaseResponse<ExperienceEvaluationEntity>> applyExperience(@Field("configId") String configId);

    /** Params "configId", "receiver", "address", "mobile". */
    @FormUrlEncoded
    @POST("experience/address")
    Observable<BaseResponse<Object>> applyAddress(@FieldMap Map<String, String> params);

    /**
     * Works recommended for the given part job.
     */
    @FormUrlEncoded
    @POST("experience/recommend/work")
    Observable<BaseResponse<List<RecommendWorkEntity>>> getRecommendWorks(@Field("partJobId") String partJobId);

    /**
     * Carries no fields, so it is not marked form-encoded, because Retrofit rejects a form-encoded
     * method with no fields.
     */
    @POST("experience/history")
    Observable<BaseResponse<ExperienceHistoryEntity>> getExperienceHistory();

    /**
     * Like the history call, this takes no parameters and is a plain POST.
     */
    @POST("experience/board")
    Observable<BaseResponse<ExperienceBoardEntity>> getExperienceBoard();
}
