/*
 * Event-bus event carrying the name of a target tab in a public field, identified by the fixed tag
 * 3 that getTag returns.
 */
package com.obdatix.customer.jobs.homepage.event;

import com.qtshe.qeventbus.Events;

import java.io.Serializable;

public class RequestHomeTabChangeEvent implements Events.Tagged, Serializable {
    public String targetTab;

    public RequestHomeTabChangeEvent(String targetTab) {
        this.targetTab = targetTab;
    }

    @Override
    public int getTag() {
        return 3;
    }
}
