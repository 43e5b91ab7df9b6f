package com.obdatix.customer.jobs.job.service;

import com.obdatix.common.entity.ApplySwitchEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A job's detail, its sign-up switches, its favourite and the flash-job reminder.
 */
public interface WorkDetailService {

    @FormUrlEncoded
    @POST("partJob/detail")
    Observable<Response<BaseResponse<WorkDetailEntity>>> getWorkDetail(@Field("partJobId") long partJobId);

    /** Which sign-up flow the job uses; no data when it has no switch. */
    @FormUrlEncoded
    @POST("partJob/apply/switch")
    Observable<Response<BaseResponse<ApplySwitchEntity>>> getApplySwitch(@Field("partJobId") long partJobId);

    /** Params "type" (PART_JOB), "businessId"; answers the favourite's id. */
    @FormUrlEncoded
    @POST("partJob/favorite/add")
    Observable<Response<BaseResponse<String>>> favoriteAdd(@FieldMap Map<String, String> params);

    /** Param "partJobFavoriteId". */
    @FormUrlEncoded
    @POST("partJob/favorite/delete")
    Observable<Response<BaseResponse>> favoriteDelete(@FieldMap Map<String, String> params);

    /** Param "jobFlashId". */
    @FormUrlEncoded
    @POST("partJob/flash/focus")
    Observable<Response<BaseResponse<Object>>> jobFlashFocus(@FieldMap Map<String, String> params);
}
