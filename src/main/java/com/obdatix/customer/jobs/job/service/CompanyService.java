package com.obdatix.customer.jobs.job.service;

import com.obdatix.common.entity.BaseList;
import com.obdatix.customer.jobs.job.entity.CompanyJobEntity;
import com.obdatix.customer.jobs.job.entity.CompanySummaryEntity;
import com.obdatix.customer.jobs.job.entity.InternSignListBean;
import com.obdatix.customer.jobs.job.entity.PracticeDetailEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The company home, internships and the user's internship sign-ups.
 */
public interface CompanyService {

    /** Params "companyId", "companyAccountId": the summary with the first page of jobs and internships. */
    @FormUrlEncoded
    @POST("company/home")
    Observable<BaseResponse<CompanySummaryEntity>> getCompanyHome(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("practice/detail")
    Observable<BaseResponse<PracticeDetailEntity>> getPracticeDetail(@Field("practiceId") long practiceId);

    /** Params "pageNum", "pageSize", "type" (1 sent, 2 asked to interview, 3 not suitable). */
    @FormUrlEncoded
    @POST("practice/apply/list")
    Observable<BaseResponse<InternSignListBean>> getInternSignList(@FieldMap Map<String, String> params);

    /** Params "companyId", "jobType" (0 part-time, 1 internships, 2 both), "pageNum", "pageSize". */
    @FormUrlEncoded
    @POST("company/jobs")
    Observable<BaseResponse<BaseList<CompanyJobEntity>>> getCompanyJobs(@FieldMap Map<String, String> params);
}
