package com.obdatix.customer.jobs.homepage.entity;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.JumpResource;

import java.io.Serializable;

/**
 * Resource areas of the newcomer page, plus the newcomer's own progress.
 */
public class NewPeopleResourceEntity implements Serializable {
    public JumpResource task;
    public JumpResource local;
    public JumpResource home;
    public JumpResource interest;
    public JumpEntity more;
    public NewUserInfo newUserInfo;

    /**
     * Newcomer progress: beans and money earned, the share of newcomers beaten (e.g. "80%")
     * whether the user still counts as new, and whether to show the finished notice.
     */
    public static class NewUserInfo implements Serializable {
        public String totalScore;
        public String totalMoney;
        public String percent;
        public boolean newUser;
        public boolean showNotice;
    }
}
