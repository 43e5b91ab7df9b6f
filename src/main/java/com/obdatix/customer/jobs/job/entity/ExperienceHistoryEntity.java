/*
 * Holds four titled items, travel, experiences, novels and workers, as public fields with no logic
 * of their own.
 */
package com.obdatix.customer.jobs.job.entity;

import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;

public class ExperienceHistoryEntity {

    public HomeTitleItemBean  travel;
    public HomeTitleItemBean  experiences;
    /**
     * 小说见习
     */
    public HomeTitleItemBean  novels;
    /**
     * 工人见习
     */
    public HomeTitleItemBean  workers;
}
