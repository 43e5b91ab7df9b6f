package app.page.loading.presenter;

import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.transformer.DiscipleTransformer;

import java.util.List;

import app.module.common.config.AdConfigService;
import app.module.common.config.AdConfigUtil;
import app.page.loading.contract.LoadingContract;
import base.common.mvp.BasePresenter;
import retrofit2.Response;

/**
 * Presenter of the launch screen. Once privacy consent is stored, creating it starts the ad
 * configuration request; before consent nothing is requested, and the screen goes on without it.
 */
public class LoadingDelegate extends BasePresenter<LoadingContract.View> implements LoadingContract.Presenter {

    public LoadingDelegate(LoadingContract.View view) {
        super(view);
        if (SPUtil.getPrivacy(view.getViewActivity())) {
            fetchAdConfig();
        }
    }

    @Override
    public void fetchAdConfig() {
        // transform ties the request to this presenter: onDestroy disposes it, so no result
        // reaches a destroyed screen.
        transform(DiscipleHttp.create(AdConfigService.class)
                .getHiddenAdPositions()
                .compose(new DiscipleTransformer<Response<BaseResponse<List<Integer>>>, BaseResponse<List<Integer>>>(mView.getViewActivity())))
                .subscribe(new BaseObserver<BaseResponse<List<Integer>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<Integer>> reply) {
                        if (Boolean.TRUE.equals(reply.getSuccess()) && reply.getData() != null) {
                            AdConfigUtil.setHiddenAds(getContext(), reply.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onGetAdResult();
                    }

                    @Override
                    public void onComplete() {
                        mView.onGetAdResult();
                    }
                });
    }
}
