package com.obdatix.customer.jobs.homepage.service;

import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.POST;

/**
 * City checks of the home page.
 */
public interface CityApi {

    /** Whether the server has intern jobs (the caller sends no city). */
    @POST("home/city/hasIntern")
    Observable<Response<BaseResponse<Boolean>>> cityHasIntern();
}
