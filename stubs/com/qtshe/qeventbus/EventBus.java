// Stand-in for the in-house event bus: subscribers register under a tag and receive every posted
// event through io.reactivex.functions.Consumer.accept, on the main thread.
package com.qtshe.qeventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static final String TAG = "EventBus";
    private static final EventBus INSTANCE = new EventBus();

    private final List<Registration> registrations = new ArrayList<>();
    private Handler mainHandler;

    public static EventBus getEventBus() {
        return INSTANCE;
    }

    /**
     * Registers a subscriber under a tag. A subscriber that is a Consumer receives every posted
     * event; registering the same subscriber under the same tag again has no effect.
     */
    public synchronized void register(Object subscriber, String tag) {
        if (subscriber == null || indexOf(subscriber, tag) >= 0) {
            return;
        }
        registrations.add(new Registration(subscriber, tag));
    }

    public synchronized void unregister(Object subscriber, String tag) {
        int index = indexOf(subscriber, tag);
        if (index >= 0) {
            registrations.remove(index);
        }
    }

    /**
     * Delivers the event to the registered subscribers: at once when called on the main thread,
     * otherwise through the main Looper.
     */
    public void post(final Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        List<Registration> targets;
        synchronized (this) {
            targets = new ArrayList<>(registrations);
        }
        for (Registration registration : targets) {
            if (!(registration.subscriber instanceof Consumer)) {
                continue;
            }
            synchronized (this) {
                // Skips a subscriber that an earlier one unregistered during this delivery.
                if (!registrations.contains(registration)) {
                    continue;
                }
            }
            try {
                @SuppressWarnings("unchecked")
                Consumer<Object> consumer = (Consumer<Object>) registration.subscriber;
                consumer.accept(event);
            } catch (Exception e) {
                Log.e(TAG, "subscriber " + registration.tag + " failed on " + event, e);
            }
        }
    }

    private int indexOf(Object subscriber, String tag) {
        for (int i = 0; i < registrations.size(); i++) {
            Registration registration = registrations.get(i);
            if (registration.subscriber == subscriber
                    && (tag == null ? registration.tag == null : tag.equals(registration.tag))) {
                return i;
            }
        }
        return -1;
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static final class Registration {
        final Object subscriber;
        final String tag;

        Registration(Object subscriber, String tag) {
            this.subscriber = subscriber;
            this.tag = tag;
        }
    }
}
