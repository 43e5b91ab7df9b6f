/*
 * Holds one bid event: the event name, the unique id of the platform ad position and its eCPM. It
 * also has getters that return each field's key name as a string.
 */
package cn.jiguang.jgssp.report;

public class ReportBidEvent {
    public String event;

    public String platformAdPosUniqueId;

    public double ecpm;

    public ReportBidEvent(String event, String platformAdPosUniqueId, double ecpm) {
        this.event = event;
        this.platformAdPosUniqueId = platformAdPosUniqueId;
        this.ecpm = ecpm;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getEvent() {
        return event;
    }

    public String getPlatformAdPosUniqueId() {
        return platformAdPosUniqueId;
    }

    @Override
    public String toString() {
        return "ReportBidEvent{" +
                "event='" + event + '\'' +
                ", platformAdPosUniqueId='" + platformAdPosUniqueId + '\'' +
                ", ecpm=" + ecpm +
                '}';
    }
    /**
     * The key getters return constant names that match the fields, so callers can key these values
     * without repeating the literals.
     */
    public String getEcpmKey() {
        return "ecpm";
    }

    public String getEventKey() {
        return "event";
    }
    public String getPlatformAdPosUniqueIdKey() {
        return "platformAdPosUniqueId";
    }
}
