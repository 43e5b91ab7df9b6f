package com.obdatix.customer.jobs.homepage.service;

import com.obdatix.customer.jobs.homepage.entity.HomeQualityRecommendResourceBean;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleRedPackageEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Home page calls.
 */
public interface HomeService {

    /** Opens today's new-user red packet of the logged-in user. */
    @FormUrlEncoded
    @POST("home/redPackage/receive")
    Observable<Response<BaseResponse<NewPeopleRedPackageEntity.Sign>>> receiveRedPackage(@FieldMap Map<String, String> params);

    /** A page of the quality tab's resources of a city; params townId, pageNum, pageSize. */
    @FormUrlEncoded
    @POST("home/quality/list")
    Observable<BaseResponse<HomeQualityRecommendResourceBean>> qualityRecommend(@FieldMap Map<String, String> params);
}
