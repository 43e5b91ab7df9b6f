package base.common.mvp;

import com.obdatix.lib.base.mvp.BaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the presenters: holds the view, hands itself to it, and runs requests off the main
 * thread with their results on it, disposed of when the view is destroyed.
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
        return observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(disposables::add)
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void task() {
    }

    public void onDestroy() {
        disposables.clear();
    }
}
