package lib.kit.bus;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus: {@link #post} hands an event, on the posting thread, to every live
 * subscriber of its class (or a superclass).
 */
public final class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /** Events of the given class, from now on. */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    /**
     * Events of the given class for owner. When owner is a LifecycleOwner (an activity or
     * fragment), the stream ends when owner is destroyed; otherwise the subscriber disposes of it.
     * Call it on the main thread.
     */
    public <T> Observable<T> toObservable(Object owner, Class<T> eventType) {
        Observable<T> events = toObservable(eventType);
        if (!(owner instanceof LifecycleOwner)) {
            return events;
        }
        Lifecycle lifecycle = ((LifecycleOwner) owner).getLifecycle();
        PublishSubject<Object> destroyed = PublishSubject.create();
        lifecycle.addObserver(new DestroyObserver(lifecycle, destroyed));
        return events.takeUntil(destroyed);
    }

    /** Signals once when the lifecycle reaches ON_DESTROY, then stops observing. */
    static final class DestroyObserver implements LifecycleObserver {
        private final Lifecycle lifecycle;
        private final Subject<Object> destroyed;

        DestroyObserver(Lifecycle lifecycle, Subject<Object> destroyed) {
            this.lifecycle = lifecycle;
            this.destroyed = destroyed;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            lifecycle.removeObserver(this);
            destroyed.onNext(Boolean.TRUE);
        }
    }
}
