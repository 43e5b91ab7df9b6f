package com.obdatix.customer.me.service;

import com.obdatix.customer.me.entity.CreditInfoResp;
import com.obdatix.customer.me.entity.CreditListResp;
import com.obdatix.customer.me.entity.LoginResp;
import com.obdatix.customer.me.entity.ZhiMaDetailResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Log in, SMS codes, passwords, phone number, credit score and the credit authorisation.
 */
public interface AccountService {

    /** Params "mobile", "password". */
    @FormUrlEncoded
    @POST("user/login/password")
    Observable<Response<BaseResponse<LoginResp>>> loginByPassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/sms/send")
    Observable<Response<BaseResponse<Object>>> sendSmsCode(@Field("mobile") String mobile);

    /** Params "mobile", "code"; an unknown phone is registered. */
    @FormUrlEncoded
    @POST("user/login/sms")
    Observable<Response<BaseResponse<LoginResp>>> loginBySmsCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("user/password/set")
    Observable<Response<BaseResponse<Object>>> setPassword(@Field("password") String password);

    /** Params "oldPassword", "newPassword". */
    @FormUrlEncoded
    @POST("user/password/change")
    Observable<Response<BaseResponse<Object>>> changePassword(@FieldMap Map<String, String> params);

    /** Params "mobile", "code", "password". */
    @FormUrlEncoded
    @POST("user/password/reset")
    Observable<Response<BaseResponse<Object>>> resetPassword(@FieldMap Map<String, String> params);

    /** Params "mobile" (the new number), "code". */
    @FormUrlEncoded
    @POST("user/phone/change")
    Observable<Response<BaseResponse<Object>>> changePhone(@FieldMap Map<String, String> params);

    @POST("user/credit/detail")
    Observable<Response<BaseResponse<CreditInfoResp>>> getCreditDetail();

    /** Params "pageNum", "pageSize". */
    @FormUrlEncoded
    @POST("user/credit/records")
    Observable<Response<BaseResponse<List<CreditListResp>>>> getCreditRecords(@FieldMap Map<String, String> params);

    /** Params "name", "idNo"; answers the authorising party's address. */
    @FormUrlEncoded
    @POST("user/zhima/auth")
    Observable<Response<BaseResponse<String>>> requestZhiMaAuth(@FieldMap Map<String, String> params);

    /** Params "requestId", "result": the authorising party's answer; true when authorised. */
    @FormUrlEncoded
    @POST("user/zhima/auth/result")
    Observable<Response<BaseResponse<Boolean>>> sendZhiMaAuthResult(@FieldMap Map<String, String> params);

    @POST("user/zhima/detail")
    Observable<Response<BaseResponse<ZhiMaDetailResp>>> getZhiMaDetail();
}
