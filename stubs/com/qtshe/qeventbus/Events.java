// Stand-in for the in-house event bus's event types: Tagged marks an event with a fixed int tag.
package com.qtshe.qeventbus;

public final class Events {

    private Events() {
    }

    public interface Tagged {
        int getTag();
    }
}
