// Stand-in for the in-house event bus's accessor EventBusManager: hands out the one shared EventBus, so
// every accessor reaches the same subscribers.
package com.qtshe.qeventbus;

public final class EventBusManager {

    private EventBusManager() {
    }

    public static EventBus getEventBus() {
        return EventBus.getEventBus();
    }
}
