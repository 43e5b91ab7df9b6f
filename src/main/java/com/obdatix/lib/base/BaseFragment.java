package com.obdatix.lib.base;

import androidx.fragment.app.Fragment;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the app's pages.
 */
public abstract class BaseFragment extends Fragment {
    private final PublishSubject<Boolean> destroyed = PublishSubject.create();

    /**
     * Ends a request's stream when this page is destroyed, so its result reaches no dead view.
     */
    public <T> ObservableTransformer<T, T> bindToLifecycle() {
        return upstream -> upstream.takeUntil(destroyed);
    }

    /**
     * Whether the page is the one that the user sees: added, shown and not hidden by its pager.
     */
    public boolean isFragmentVisible() {
        return isAdded() && !isHidden() && getUserVisibleHint();
    }

    @Override
    public void onDestroy() {
        destroyed.onNext(true);
        super.onDestroy();
    }
}
