package app.module.common.config;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.POST;

/**
 * The ad configuration that the server serves.
 */
public interface AdConfigService {

    /** The ad positions whose ads are hidden for this user, e.g. 28 for the splash ad. */
    @POST("ad/config/hidden")
    Observable<Response<BaseResponse<List<Integer>>>> getHiddenAdPositions();
}
