package com.obdatix.customer.jobs.job.service;

import com.obdatix.customer.jobs.homepage.entity.TwentyMoneyEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.entity.JobPageEntity;
import com.obdatix.customer.jobs.job.entity.QTVolunteerResp;
import com.obdatix.customer.jobs.job.entity.WCollectListBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Job lists and search, favourite internships, company evaluations and the apply check.
 */
public interface JobService {

    /**
     * Params "type" (1 part-time | 2 online | 3 intern), "townId", "keyword" (optional),
     * "pageNum", "pageSize": a page of the served jobs.
     */
    @FormUrlEncoded
    @POST("jobs/list")
    Observable<Response<BaseResponse<JobPageEntity>>> getJobList(@FieldMap Map<String, String> params);

    /** Params "pageNum", "pageSize": a page of the "每日20元" resources. */
    @FormUrlEncoded
    @POST("jobs/twenty/list")
    Observable<Response<BaseResponse<TwentyMoneyEntity>>> getTodayQualityList(@FieldMap Map<String, String> params);

    /** No params: the volunteer page's banner (fouces) and resource groups. */
    @FormUrlEncoded
    @POST("jobs/volunteer/page")
    Observable<BaseResponse<QTVolunteerResp>> getVolunteerPage(@FieldMap Map<String, String> params);

    /** Params "pageNum", "pageSize". */
    @FormUrlEncoded
    @POST("jobs/favorite/practice/list")
    Observable<Response<BaseResponse<WCollectListBean>>> requestFavoritePracticeList(@FieldMap Map<String, String> params);

    /** Param "partJobFavoriteId". */
    @FormUrlEncoded
    @POST("jobs/favorite/delete")
    Observable<Response<BaseResponse<Object>>> requestFavoriteDelete(@FieldMap Map<String, String> params);

    /** Params "companyIds", "pageNum", "pageSize". */
    @FormUrlEncoded
    @POST("jobs/company/eval")
    Observable<Response<BaseResponse<EvalPageResp>>> getCompanyEval(@FieldMap Map<String, String> params);

    /** Params "partJobId", "expendApplyNum". */
    @FormUrlEncoded
    @POST("jobs/apply/validate")
    Observable<Response<BaseResponse<ApplyResponseParam>>> applyUserAppValidate(@FieldMap Map<String, String> params);
}
