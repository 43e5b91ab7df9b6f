/*
 * Supplies a fixed text describing the steps of an experience; it is never null, so the section
 * always shows.
 */
package com.obdatix.customer.jobs.job.adapter;

import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;

/**
 * The steps of an experience.
 */
public class ExperienceThirdAdapter extends ExperienceTextAdapter {

    public ExperienceThirdAdapter(ExperienceEvaluationEntity entity) {
    }

    @Override
    String text() {
        return "流程：申请 → 好友助力 → 入选并填写收货信息 → 收货体验 → 提交测评报告";
    }
}
