package modules.client.feature.signin.service;

import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.customer.signin.entity.HelpRedBagBean;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Help-cash red bag calls.
 */
public interface HelpCashService {

    /** The user's red bag (a fresh, unopened one for a logged-out user). */
    @FormUrlEncoded
    @POST("signIn/helpCash/detail")
    Observable<BaseResponse<HelpRedBagBean>> getHelpRedBag(@FieldMap Map<String, String> params);

    /** One page of a bag's cash records; params pageNum, pageSize, participateId. */
    @FormUrlEncoded
    @POST("signIn/helpCash/records")
    Observable<BaseResponse<HelpCashRecordBean>> getHelpRecords(@FieldMap Map<String, String> params);

    /** Opens a new red bag for the logged-in user. */
    @FormUrlEncoded
    @POST("signIn/helpCash/open")
    Observable<BaseResponse<Object>> openBag(@FieldMap Map<String, String> params);

    /** Moves a completed bag's cash into the wallet; param participateId. */
    @FormUrlEncoded
    @POST("signIn/helpCash/withdraw")
    Observable<BaseResponse<Object>> withdraw(@FieldMap Map<String, String> params);
}
