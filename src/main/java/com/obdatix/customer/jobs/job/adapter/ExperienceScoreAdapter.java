/*
 * Supplies the score section of the experience detail as a label followed by the entity's score;
 * the text is never null, so the section always shows one row.
 */
package com.obdatix.customer.jobs.job.adapter;

import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;

/**
 * The experience's score.
 */
public class ExperienceScoreAdapter extends ExperienceTextAdapter {

    private final ExperienceEvaluationEntity entity;

    public ExperienceScoreAdapter(ExperienceEvaluationEntity entity) {
        this.entity = entity;
    }

    @Override
    String text() {
        return "测评得分：" + entity.score;
    }
}
