/*
 * Supplies one of two fixed notes, chosen by the type given at construction.
 */
package com.obdatix.customer.jobs.job.adapter;

import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;

/**
 * The experience's notes: type 1 the rules, type 2 the reminder.
 */
public class ExperienceTipAdapter extends ExperienceTextAdapter {

    private final int type;

    public ExperienceTipAdapter(ExperienceEvaluationEntity entity, int type) {
        this.type = type;
    }

    @Override
    String text() {
        // Only type 1 selects the rules text; any other value, not just 2, gives the reminder.
        return type == 1 ? "活动规则：每人每期限申请一次，入选名单以平台公布为准。" : "温馨提示：收货信息一旦确认将无法修改。";
    }
}
