// Stand-in for the in-house event bus's accessor QEventBus: hands out the one shared EventBus, so
// every accessor reaches the same subscribers.
package com.qtshe.qeventbus;

public final class QEventBus {

    private QEventBus() {
    }

    public static EventBus getEventBus() {
        return EventBus.getEventBus();
    }
}
