/*
 * Holds a list of jump entries and two titled items, report and experience, as public fields;
 * @Keep guards them from code shrinking.
 */
package com.obdatix.customer.jobs.job.entity;

import androidx.annotation.Keep;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.bean.HomeTitleItemBean;

import java.util.List;

@Keep
public class ExperienceBoardEntity {
    public List<JumpEntity> fouces;
    public HomeTitleItemBean report;
    public HomeTitleItemBean experience;
}
