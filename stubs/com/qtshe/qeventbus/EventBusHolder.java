// Stand-in for the in-house event bus's accessor EventBusHolder: hands out the one shared EventBus, so
// every accessor reaches the same subscribers.
package com.qtshe.qeventbus;

public final class EventBusHolder {

    private EventBusHolder() {
    }

    public static EventBus getEventBus() {
        return EventBus.getEventBus();
    }
}
