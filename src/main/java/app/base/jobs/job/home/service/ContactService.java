package app.base.jobs.job.home.service;

import com.obdatix.customer.jobs.job.entity.JobContactEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The employer's contact for a job the user signed up for.
 */
public interface ContactService {

    /** Params "applyId", "partJobId", "contactWay"; answers contactNo. */
    @FormUrlEncoded
    @POST("partJob/contact")
    Observable<Response<BaseResponse<JobContactEntity>>> getContactNo(@FieldMap Map<String, String> params);
}
