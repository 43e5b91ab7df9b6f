/*
 * Supplies the delivery section: a label with the receiver and mobile, then the address on a
 * second line.
 */
package com.obdatix.customer.jobs.job.adapter;

import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;

/**
 * The delivery address, once given.
 */
public class ExperienceSecondAdapter extends ExperienceTextAdapter {

    private final ExperienceEvaluationEntity entity;

    public ExperienceSecondAdapter(ExperienceEvaluationEntity entity) {
        this.entity = entity;
    }

    @Override
    String text() {
        // A null or empty address makes text() null, so the base adapter reports zero rows and the
        // section disappears.
        if (entity.address == null || entity.address.isEmpty()) {
            return null;
        }
        return "收货信息：" + entity.receiver + " " + entity.mobile + "\n" + entity.address;
    }
}
