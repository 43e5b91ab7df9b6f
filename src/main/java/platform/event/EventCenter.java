package platform.event;

import io.reactivex.Observable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event hub: post hands an event to every observer of its class and tells the
 * EventListener (the Flutter forwarding set up by FlutterBoostInit).
 */
public final class EventCenter {

    public interface EventListener {
        void onObservable(Class... clz);

        void onObservableDispose(Class... clz);

        void onPostEvent(Object event);
    }

    private static final EventCenter INSTANCE = new EventCenter();

    private final Subject<Object> subject = PublishSubject.create().toSerialized();
    private volatile EventListener eventListener;

    private EventCenter() {
    }

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void post(Object event) {
        subject.onNext(event);
        EventListener listener = eventListener;
        if (listener != null) {
            listener.onPostEvent(event);
        }
    }

    /**
     * Events posted from now on that are instances of any of the classes. The listener hears when
     * such an observer subscribes and when it is disposed.
     */
    public Observable<Object> toObservable(final Class... classes) {
        return subject.filter(new Predicate<Object>() {
            @Override
            public boolean test(Object event) {
                for (Class clz : classes) {
                    if (clz.isInstance(event)) {
                        return true;
                    }
                }
                return false;
            }
        }).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                EventListener listener = eventListener;
                if (listener != null) {
                    listener.onObservable(classes);
                }
            }
        }).doOnDispose(new Action() {
            @Override
            public void run() {
                EventListener listener = eventListener;
                if (listener != null) {
                    listener.onObservableDispose(classes);
                }
            }
        });
    }
}
