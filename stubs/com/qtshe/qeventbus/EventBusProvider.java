// Stand-in for the in-house event bus's accessor EventBusProvider: hands out the one shared EventBus, so
// every accessor reaches the same subscribers.
package com.qtshe.qeventbus;

public final class EventBusProvider {

    private EventBusProvider() {
    }

    public static EventBus getEventBus() {
        return EventBus.getEventBus();
    }
}
