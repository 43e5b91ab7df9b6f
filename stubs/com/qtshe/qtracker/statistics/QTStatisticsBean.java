// Stand-in for the in-house tracker's statistics bean: one tracked event, named by its event id.
package com.qtshe.qtracker.statistics;

public class QTStatisticsBean {

    private String eventId;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
