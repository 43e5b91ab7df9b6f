/*
 * Implements the help-cash presenter over HelpCashService. Each request goes through transform, is
 * bound to the view's lifecycle and is subscribed with a ToastObserver, whose callbacks hand data
 * or a success signal back to the view. The bag and withdrawal requests show progress on subscribe
 * and hide it on completion or error; the records and open requests show none. Records are paged,
 * and only the first page turns a missing body or an error into the empty-records state.
 */
package modules.client.feature.signin.presenter;

import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.customer.signin.entity.HelpRedBagBean;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;
import modules.client.feature.signin.contract.HelpCashContract;
import modules.client.feature.signin.service.HelpCashService;

/**
 * Presenter of the help-cash page.
 */
public class ActivityHelper extends BasePresenter<HelpCashContract.HelpCashView> implements HelpCashContract.HelpCashPresenter {

    private final HelpCashService service;

    public ActivityHelper(HelpCashContract.HelpCashView view) {
        super(view);
        // Created once per presenter and shared by all four requests.
        service = ServiceFactory.create(HelpCashService.class);
    }

    @Override
    public void getHelpRedBagData() {
        transform(service.getHelpRedBag(new HashMap<>()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<HelpRedBagBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<HelpRedBagBean> response) {
                        // A response without data calls nothing on the view, so the page keeps
                        // what it already shows; progress is still hidden in onComplete.
                        if (response.getData() != null) {
                            mView.onHelpRedBagDataBack(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first to keep the ToastObserver's own error handling,
                        // then progress is hidden, since onComplete does not follow an error.
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getHelpRecordData(final int pageIndex, int pageSize, int participateId) {
        Map<String, String> params = new HashMap<>();
        // pageIndex is sent as pageNum and is also what decides the empty state below. For
        // example, an empty body on page 3 leaves the rows already shown, while on page 1 it shows
        // the empty state.
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("participateId", String.valueOf(participateId));
        transform(service.getHelpRecords(params))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<HelpCashRecordBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<HelpCashRecordBean> response) {
                        if (response.getData() != null) {
                            mView.onHelpCashRecordDataBack(response.getData());
                        } else if (pageIndex == 1) {
                            mView.showRecordEmpty();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An error on a later page leaves the list as it is.
                        if (pageIndex == 1) {
                            mView.showRecordEmpty();
                        }
                    }
                });
    }

    @Override
    public void openBagCommit() {
        transform(service.openBag(new HashMap<>()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // Any response reaching onNext counts as success; the body is not read.
                        mView.onOpenBagCommitSuccess();
                    }
                });
    }

    @Override
    public void withdrawToWallet(int participateId) {
        Map<String, String> params = new HashMap<>();
        params.put("participateId", String.valueOf(participateId));
        transform(service.withdraw(params))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // Unlike openBag, this request showed progress on subscribe, which is
                        // hidden in onComplete or onError after the success callback.
                        mView.onWithDrawSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
