package com.obdatix.customer.jobs.job.service;

import com.obdatix.customer.jobs.job.entity.DiaryItemResp;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The volunteer job detail's diaries and diary reward notice.
 */
public interface DetailExtraService {

    /** Params "partJobId", "pageNum", "pageSize": a page of the job's volunteer diaries, newest first. */
    @FormUrlEncoded
    @POST("volunteer/diary/list")
    Observable<BaseResponse<List<DiaryItemResp>>> getDiaryList(@FieldMap Map<String, String> params);

    /** Param "partJobId": whether to show the diary reward notice. */
    @FormUrlEncoded
    @POST("volunteer/diary/float")
    Observable<BaseResponse<Boolean>> getFloatState(@FieldMap Map<String, String> params);
}
