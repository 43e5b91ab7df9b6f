/*
 * Pairs a StatisticsBean with showMap, an Integer-to-Boolean map that starts empty for each
 * instance.
 */
package com.obdatix.customer.jobs.homepage.bean;

import java.util.HashMap;
import java.util.Map;

public class StatisticsMapBean {
    public StatisticsBean bean;
    public Map<Integer,Boolean> showMap = new HashMap<>();

    public StatisticsMapBean(StatisticsBean bean) {
        this.bean = bean;
    }

    /**
     * Builds its own StatisticsBean, passing prefix_P before prefix_C as that constructor expects.
     */
    public StatisticsMapBean(String prefix_P, String prefix_C) {
        bean = new StatisticsBean(prefix_P, prefix_C);
    }
}
