package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A part-time job in a list. client_local_jobSigned is set on the device once the user signed
 * up from the list; it does not come from the server.
 */
public class WorkEntity implements Serializable {
    private long partJobId;
    private String distance;
    private String title;
    private String salary;
    private String addressDetail;
    public String qtsRemark;
    public String algorithmStrategyId;
    public boolean client_local_jobSigned;

    public long getPartJobId() {
        return partJobId;
    }

    public String getDistance() {
        return distance;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public String getAddressDetail() {
        return addressDetail;
    }
}
