package com.obdatix.customer.jobs.famouscompany.service;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyStarListEntity;
import com.obdatix.customer.jobs.famouscompany.entity.DetailAndJobsEntity;
import com.obdatix.customer.jobs.famouscompany.entity.FamousJobList;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.famouscompany.entity.JobsAndResourceEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Famous companies and their business districts.
 */
public interface FamousService {

    /** A page of a district's jobs; params pageType, companyAreaId, sortType, pageNum, pageSize. */
    @FormUrlEncoded
    @POST("famous/area/jobs")
    Observable<BaseResponse<JobsAndResourceEntity>> getAreaJobs(@FieldMap Map<String, String> params);

    /** The famous-company zone: star companies, a page of their part jobs and one of their practices; params townId (0 all), pageNum, pageSize. */
    @FormUrlEncoded
    @POST("famous/company/list")
    Observable<BaseResponse<CompanyStarListEntity>> getCompanyList(@FieldMap Map<String, String> params);

    /** The banner above the zone's part jobs (null for none); param townId. */
    @FormUrlEncoded
    @POST("famous/company/banner")
    Observable<BaseResponse<JumpEntity>> getCompanyBanner(@FieldMap Map<String, String> params);

    /** A company with a page of its part jobs (of classifyId, 0 all) and practices; params companyId, pageNum, pageSize, classifyId. */
    @FormUrlEncoded
    @POST("famous/company/jobs")
    Observable<BaseResponse<CompanyDetailEntity>> getCompanyJobs(@FieldMap Map<String, String> params);

    /** The address of a page's mini program code image; params scene, page, width. */
    @FormUrlEncoded
    @POST("famous/miniCode")
    Observable<BaseResponse<String>> getMiniCode(@FieldMap Map<String, String> params);

    /** A brand's introduction with the first page of its jobs; param famousCompanyId. */
    @FormUrlEncoded
    @POST("famous/brand/detail")
    Observable<BaseResponse<DetailAndJobsEntity>> getBrandDetail(@FieldMap Map<String, String> params);

    /** A page of a brand's jobs; params famousCompanyId, pageNum, pageSize. */
    @FormUrlEncoded
    @POST("famous/brand/jobs")
    Observable<BaseResponse<FamousJobList<RecommendWorkEntity>>> getBrandJobs(@FieldMap Map<String, String> params);
}
