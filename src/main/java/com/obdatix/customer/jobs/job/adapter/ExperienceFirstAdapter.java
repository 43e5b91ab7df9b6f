/*
 * Gives the text for the experience's state: status "1" to "4" each map to a fixed message, and
 * anything else, null included, gets the free-trial invitation.
 */
package com.obdatix.customer.jobs.job.adapter;

import com.obdatix.customer.jobs.job.entity.ExperienceEvaluationEntity;

/**
 * The experience's state.
 */
public class ExperienceFirstAdapter extends ExperienceTextAdapter {

    private final ExperienceEvaluationEntity entity;

    public ExperienceFirstAdapter(ExperienceEvaluationEntity entity) {
        this.entity = entity;
    }

    @Override
    String text() {
        // A switch on a null String would throw, so a null status is mapped to "0", which falls
        // through to the default.
        switch (entity.status == null ? "0" : entity.status) {
            case "1":
                return "已申请，邀请好友助力提高入选机会";
            case "2":
                return "恭喜入选，请填写收货信息";
            case "3":
                return "收货信息已填写，等待发货";
            case "4":
                return "体验已结束";
            default:
                return "免费体验，申请即有机会入选";
        }
    }
}
