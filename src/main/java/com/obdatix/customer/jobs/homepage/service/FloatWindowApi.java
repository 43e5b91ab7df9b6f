package com.obdatix.customer.jobs.homepage.service;

import com.obdatix.customer.jobs.homepage.bean.FloatWindowBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The home page's floating image.
 */
public interface FloatWindowApi {

    /** The floating image and where it leads (buoyRecon), or no buoyRecon when none is set. */
    @FormUrlEncoded
    @POST("home/floatWindow")
    Observable<Response<BaseResponse<FloatWindowBean>>> floatWindow(@FieldMap Map<String, String> params);
}
