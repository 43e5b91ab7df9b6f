package com.obdatix.customer.jobs.job.service;

import com.obdatix.customer.jobs.job.entity.HintDefaultEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Search hints.
 */
public interface HintService {

    /** The default search hint (name). */
    @FormUrlEncoded
    @POST("search/hint/default")
    Observable<Response<BaseResponse<HintDefaultEntity>>> requestHintDefaut(@FieldMap Map<String, String> params);
}
