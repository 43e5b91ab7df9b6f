package com.obdatix.customer.jobs.homepage.service;

import com.obdatix.customer.jobs.homepage.bean.HomeFamousEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;
import com.obdatix.customer.jobs.homepage.bean.InterstingFirstEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendSecondEntity;
import com.obdatix.customer.jobs.homepage.bean.RecommendedFirstEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeEntity;
import com.obdatix.customer.jobs.homepage.entity.AtHomeTitleEntity;
import com.obdatix.customer.jobs.homepage.entity.HomeQualityRecommendResourceBean;
import com.obdatix.customer.jobs.homepage.entity.InLocalEntity;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleResourceEntity;
import com.obdatix.customer.jobs.job.entity.RollingEntity;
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

    /**
     * The home tabs of the user in a city (param townId): newPeople (the user is new, or logged
     * out) and inLocal (the city has a local tab).
     */
    @FormUrlEncoded
    @POST("home/tabs")
    Observable<BaseResponse<Map<String, Boolean>>> homeTabs(@FieldMap Map<String, String> params);

    /** Whether the city has a local tab; param townId. */
    @FormUrlEncoded
    @POST("home/local/show")
    Observable<BaseResponse<Boolean>> inLocalShow(@FieldMap Map<String, String> params);

    /** The new user's red packets (7 days of signs) and tickets. */
    @FormUrlEncoded
    @POST("home/newPeople/redPackage")
    Observable<BaseResponse<NewPeopleRedPackageEntity>> newPeopleRedPackage(@FieldMap Map<String, String> params);

    /** The new-user tab's sections of a city; param townId. */
    @FormUrlEncoded
    @POST("home/newPeople/resource")
    Observable<BaseResponse<NewPeopleResourceEntity>> newPeopleResource(@FieldMap Map<String, String> params);

    /** The recommended tab's first screen of a city: focuses, channels, local picks. */
    @FormUrlEncoded
    @POST("home/recommend/first")
    Observable<BaseResponse<RecommendedFirstEntity>> recommendFirst(@FieldMap Map<String, String> params);

    /** The recommended tab's second screen of a city: today, at home, interest, quality. */
    @FormUrlEncoded
    @POST("home/recommend/second")
    Observable<BaseResponse<RecommendSecondEntity>> recommendSecond(@FieldMap Map<String, String> params);

    /** The famous companies' area of a city. */
    @FormUrlEncoded
    @POST("home/recommend/famous")
    Observable<BaseResponse<HomeFamousEntity>> recommendFamous(@FieldMap Map<String, String> params);

    /** The volunteer section of a city. */
    @FormUrlEncoded
    @POST("home/recommend/volunteer")
    Observable<BaseResponse<HomeTitleItemBean>> recommendVolunteer(@FieldMap Map<String, String> params);

    /** The interesting tab's sections of a city. */
    @FormUrlEncoded
    @POST("home/interesting")
    Observable<BaseResponse<InterstingFirstEntity>> interesting(@FieldMap Map<String, String> params);

    /** The rolling bar of the interesting tab of a city. */
    @FormUrlEncoded
    @POST("home/rolling")
    Observable<BaseResponse<RollingEntity>> rolling(@FieldMap Map<String, String> params);

    /** The local tab of a city. */
    @FormUrlEncoded
    @POST("home/local")
    Observable<BaseResponse<InLocalEntity>> inLocal(@FieldMap Map<String, String> params);

    /** The at-home tab of a city: top row, home info, bottom block. */
    @FormUrlEncoded
    @POST("home/atHome")
    Observable<BaseResponse<AtHomeEntity>> atHome(@FieldMap Map<String, String> params);

    /** The at-home tab's promotions of a city. */
    @FormUrlEncoded
    @POST("home/atHome/document")
    Observable<BaseResponse<AtHomeTitleEntity>> atHomeDocument(@FieldMap Map<String, String> params);
}
