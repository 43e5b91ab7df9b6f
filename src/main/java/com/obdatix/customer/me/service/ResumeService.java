package com.obdatix.customer.me.service;

import com.obdatix.common.entity.PhotoBean;
import com.obdatix.customer.me.entity.CertificateBean;
import com.obdatix.customer.me.entity.PracticeBean;
import com.obdatix.customer.me.entity.ProvinceVO;
import com.obdatix.customer.me.entity.SchoolBean;
import com.obdatix.customer.me.entity.TownVO;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.customer.me.entity.UserTagVos;
import com.obdatix.customer.me.service.response.SimpleInfoResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The logged-in user's resume: its base fields, education, introduction, tags, photos,
 * certificates and practices, and the lists its forms pick from (provinces, cities, schools, tags).
 */
public interface ResumeService {

    /** The whole resume. */
    @POST("resume/detail")
    Observable<Response<BaseResponse<UserBean>>> getUserResumeDetail();

    /** Uploads a head picture (part "image"); answers its URL in imageMax. */
    @Multipart
    @POST("resume/head/upload")
    Observable<Response<BaseResponse<PhotoBean>>> requestUploadHealthImage(@Part MultipartBody.Part image);

    @POST("resume/province/list")
    Observable<Response<BaseResponse<List<ProvinceVO>>>> getAllProvince();

    /** The cities of a province; param "provinceId". */
    @FormUrlEncoded
    @POST("resume/city/list")
    Observable<Response<BaseResponse<List<TownVO>>>> getCityByProvinceId(@FieldMap Map<String, String> params);

    /** How complete the resume is, in resumePerfection (0 to 100). */
    @POST("resume/percentage")
    Observable<Response<BaseResponse<SimpleInfoResp>>> getResumePercentage();

    /**
     * Sets the base fields that are sent (headImg, name, sex, email, profession, birthday,
     * openResume, qqContact, wechatContact) and answers the resume.
     */
    @FormUrlEncoded
    @POST("resume/base/update")
    Observable<Response<BaseResponse<UserBean>>> updateBaseInfo(@FieldMap Map<String, String> params);

    /** Adds a picture (part "image") to the resume's photos. */
    @Multipart
    @POST("resume/image/add")
    Observable<Response<BaseResponse<PhotoBean>>> addResumeImage(@Part MultipartBody.Part image);

    /** Removes a photo; param "imageUrl". */
    @FormUrlEncoded
    @POST("resume/image/delete")
    Observable<Response<BaseResponse<Object>>> deleteResumeImage(@FieldMap Map<String, String> params);

    /** The education entry, or no data when there is none yet. */
    @POST("resume/education/detail")
    Observable<Response<BaseResponse<UserEduBean>>> getEducation();

    /** Params schoolType, schoolId, schoolName, major, startYear, educationType, townId. */
    @FormUrlEncoded
    @POST("resume/education/add")
    Observable<Response<BaseResponse<UserEduBean>>> addEducation(@FieldMap Map<String, String> params);

    /** As addEducation, plus userEducationId. */
    @FormUrlEncoded
    @POST("resume/education/modify")
    Observable<Response<BaseResponse<UserEduBean>>> modifyEducation(@FieldMap Map<String, String> params);

    /** Schools of a type ("schoolType") whose name holds "keyword". */
    @FormUrlEncoded
    @POST("resume/school/list")
    Observable<Response<BaseResponse<List<SchoolBean>>>> getSchools(@FieldMap Map<String, String> params);

    /** Param "introduction". */
    @FormUrlEncoded
    @POST("resume/introduction/update")
    Observable<Response<BaseResponse<Object>>> updateIntroduction(@FieldMap Map<String, String> params);

    /** Every tag a resume can carry. */
    @POST("resume/tag/list")
    Observable<Response<BaseResponse<List<UserTagVos>>>> getAllTags();

    /** Sets the resume's tags, param "tagIds" (comma separated); answers them. */
    @FormUrlEncoded
    @POST("resume/tag/update")
    Observable<Response<BaseResponse<List<UserTagVos>>>> updateTags(@FieldMap Map<String, String> params);

    /** Sets the resume's certificates, param "names" (one a line); answers them. */
    @FormUrlEncoded
    @POST("resume/certificate/update")
    Observable<Response<BaseResponse<List<CertificateBean>>>> updateCertificates(@FieldMap Map<String, String> params);

    /** Params practiceType (CAMPUS or SOCIAL), title, startTime, endTime, description. */
    @FormUrlEncoded
    @POST("resume/practice/add")
    Observable<Response<BaseResponse<PracticeBean>>> addPractice(@FieldMap Map<String, String> params);

    /** As addPractice, plus practiceId. */
    @FormUrlEncoded
    @POST("resume/practice/modify")
    Observable<Response<BaseResponse<PracticeBean>>> modifyPractice(@FieldMap Map<String, String> params);
}
