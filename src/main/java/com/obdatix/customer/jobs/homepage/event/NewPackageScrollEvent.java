/*
 * Event-bus event carrying an int position, identified by the fixed tag 6 that getTag returns for
 * every instance.
 */
package com.obdatix.customer.jobs.homepage.event;

import com.qtshe.qeventbus.Events;

import java.io.Serializable;

public class NewPackageScrollEvent implements Events.Tagged, Serializable {
    private int position;

    public NewPackageScrollEvent(int position) {
        this.position = position;
    }

    @Override
    public int getTag() {
        return 6;
    }
}
