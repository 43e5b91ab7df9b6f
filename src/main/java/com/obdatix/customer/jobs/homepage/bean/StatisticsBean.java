/*
 * Holds a pair of statistics prefix strings, prefix_P and prefix_C, both null until set.
 */
package com.obdatix.customer.jobs.homepage.bean;

public class StatisticsBean {
    private String prefix_C;
    private String prefix_P;

    public StatisticsBean() {
    }

    /**
     * Takes prefix_P first and prefix_C second, the reverse of the field order above.
     */
    public StatisticsBean(String prefix_P, String prefix_C) {
        this.prefix_C = prefix_C;
        this.prefix_P = prefix_P;
    }

    public String getPrefix_C() {
        return prefix_C;
    }

    public String getPrefix_P() {
        return prefix_P;
    }

    public void setPrefix_C(String prefix_C) {
        this.prefix_C = prefix_C;
    }

    public void setPrefix_P(String prefix_P) {
        this.prefix_P = prefix_P;
    }
}
