/*
 * Holds a business district's name, picture, total and one page of its job rows, exposed through
 * getters only.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.entity.BaseList;

import java.io.Serializable;

/**
 * A business district with one page of its jobs.
 */
public class AreaEntity implements Serializable {
    private String name;
    private String pic;
    private int total;
    /**
     * A BaseList of AreaJobEntity rows, each of which JobsAdapter draws according to its dataType.
     */
    private BaseList<AreaJobEntity> nearByBussinessAreaPartJobVO;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getTotal() {
        return total;
    }

    public BaseList<AreaJobEntity> getNearByBussinessAreaPartJobVO() {
        return nearByBussinessAreaPartJobVO;
    }
}
