package app.signin.feature.wowan.service;

import com.galrarel.customer.signin.entity.TaskTypeEntity;
import com.galrarel.customer.signin.entity.WoWanTaskPageEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Task-wall calls, used with WoWanTransformer.
 */
public interface WoWanService {

    /** The user's task-wall account: {"userId": ...}. */
    @FormUrlEncoded
    @POST("wowan/user/info")
    Observable<Response<BaseResponse<Map<String, String>>>> getUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("wowan/task/types")
    Observable<Response<BaseResponse<List<TaskTypeEntity>>>> getTaskTypes(@FieldMap Map<String, String> params);

    /** One page of a category's tasks; params adtype, pageNum, pageSize. */
    @FormUrlEncoded
    @POST("wowan/task/list")
    Observable<Response<BaseResponse<WoWanTaskPageEntity>>> getTaskList(@FieldMap Map<String, String> params);

    /** The summary of the user's tasks: {"gameCount": ..., "rewardAmount": ...}. */
    @FormUrlEncoded
    @POST("wowan/user/task/summary")
    Observable<Response<BaseResponse<Map<String, String>>>> getUserTaskSummary(@FieldMap Map<String, String> params);

    /** One page of the user's own tasks; params pageNum, pageSize. */
    @FormUrlEncoded
    @POST("wowan/user/task/list")
    Observable<Response<BaseResponse<WoWanTaskPageEntity>>> getUserTaskList(@FieldMap Map<String, String> params);
}
