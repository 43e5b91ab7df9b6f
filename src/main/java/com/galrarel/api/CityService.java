package com.galrarel.api;

import com.galrarel.entity.CityClass;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Cities the app serves.
 */
public interface CityService {

    /** The cities that are open, in pinyin order. */
    @POST("city/usable")
    Observable<Response<BaseResponse<List<CityClass>>>> postUseAbleCity();

    /** The city nearest to a location; params "lng" and, if known, "lat". */
    @FormUrlEncoded
    @POST("city/locate")
    Observable<Response<BaseResponse<CityClass>>> requestCityIdByLocation(@FieldMap Map<String, String> params);
}
