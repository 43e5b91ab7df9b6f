/*
 * Extends BaseList with one boolean flag, which stays false until setOnTheCity is called.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.entity.BaseList;

public class FamousJobList<T> extends BaseList<T> {
    /**
     * 上方标签，是否属于当前城市
     * true-属于
     */
    private boolean isOnTheCity;

    public boolean isOnTheCity() {
        return isOnTheCity;
    }

    public void setOnTheCity(boolean onTheCity) {
        isOnTheCity = onTheCity;
    }
}
