package base.common.mvp;

import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.BaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: holds the view, hands itself to it, and runs requests off the main
 * thread with their results on it, disposed of when the view is destroyed. A reply that the server
 * refused (success false) reaches the observer as a BusinessException with its code and message.
 */
public abstract class BasePresenter<V extends BaseView> {
    protected V mView;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @SuppressWarnings("unchecked")
    public BasePresenter(V view) {
        mView = view;
        view.setPresenter(this);
    }

    public <T> Observable<T> transform(Observable<T> observable) {
        return observable.map(BasePresenter::checkReply)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposables::add)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** A refused reply as a BusinessException; screens without a presenter check theirs with it too. */
    public static <T> T checkReply(T reply) {
        if (reply instanceof BaseResponse && !Boolean.TRUE.equals(((BaseResponse<?>) reply).getSuccess())) {
            throw new BusinessException(((BaseResponse<?>) reply).getCode(), ((BaseResponse<?>) reply).getMsg());
        }
        return reply;
    }

    /** The data of a module's reply, or null when the module is missing. */
    @SuppressWarnings("unchecked")
    public static <T> T getRespCast(BaseResponse<?> response) {
        return response == null ? null : (T) response.getData();
    }

    public void task() {
    }

    public void onDestroy() {
        disposables.clear();
    }
}
