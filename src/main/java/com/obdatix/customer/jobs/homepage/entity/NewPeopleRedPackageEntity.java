/*
 * Serializable data for the new-user red-package feature: an overall status, prompt and day count,
 * plus lists of ticket details and sign entries, each sign able to carry a jump-capable Task.
 * Nested Sign is static, while Task, SecurityAnswerStatusVOBean and TicketDetail are inner
 * classes, so each of their instances is tied to an enclosing NewPeopleRedPackageEntity.
 */
package com.obdatix.customer.jobs.homepage.entity;

import androidx.annotation.Keep;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import java.io.Serializable;
import java.util.List;

@Keep
public class NewPeopleRedPackageEntity implements Serializable {
    /**
     * 未完成任务
     */
    public static final int UNCOMPLETE_TASK = 0;
    /**
     * 完成任务，未签到
     */
    public static final int COMPLETE_NOT_SIGN = 1;
    /**
     * 签到
     */
    public static final int ALREADY_SIGN = 2;

    public int status;
    public String prompt;
    public int days;
    public List<TicketDetail> ticketDetailList;
    public List<Sign> sign;

    /**
     * Unlike the public fields, this one is private and reached only through the getter and setter
     * below.
     */
    private SecurityAnswerStatusVOBean securityAnswerStatusVO;

    @Keep
    public static class Sign implements Serializable {
        public static final int SIGN_TYPE_RED_PACKAGE = 0;
        // 转盘
        public static final int SIGN_TYPE_TURN_TABLE = 1;
        /**
         * 签到任务未完成，未签到
         */
        public static final int SIGN_STATUS_TASK_UNCOMPLETE_UNOPEN = 0;
        /**
         * 签到任务完成，未签到
         */
        public static final int SIGN_STATUS_TASK_COMPLETED_UNOPEN = 1;
        /**
         * 签到任务完成，已签到
         */
        public static final int SIGN_STATUS_TASK_COMPLETED_OPEN = 2;
        /**
         * 邀请任务,等待被邀请人完成
         */
        public static final int SIGN_STATUS_TASK_PENDING = 3;

        public int type;  // 签到红包类型
        public int status;
        /**
         * Money is text here, while ReceiveRedPackageEntity holds money as an int.
         */
        public String money;

        public String prompt;
        public String raffleLink;
        /**
         * Task extends BaseJumpEntity, so NewPeoPleTaskPopupWindow can hand it straight to
         * JumpHelper.jump.
         */
        public Task task;

    }

    /**
     * Non-static inner class: creating one in Java code needs an enclosing
     * NewPeopleRedPackageEntity instance, as in outer.new Task().
     */
    @Keep
    public class Task extends BaseJumpEntity {
        public String money;
        public String taskDesc;
        public String title;
        public String btn;

    }

    /**
     * Inner class like Task, so Java serialization of an instance also writes its enclosing
     * NewPeopleRedPackageEntity.
     */
    @Keep
    public class SecurityAnswerStatusVOBean implements Serializable {
        public boolean show;
        public boolean passed;
        public int score;
    }

    public SecurityAnswerStatusVOBean getSecurityAnswerStatusVO() {
        return securityAnswerStatusVO;
    }

    public void setSecurityAnswerStatusVO(SecurityAnswerStatusVOBean securityAnswerStatusVO) {
        this.securityAnswerStatusVO = securityAnswerStatusVO;
    }

    /**
     * Inner class in which amounts are text in money but an int in moneyLimit. Start and end times
     * are text while useTime is an int.
     */
    @Keep
    public class TicketDetail implements Serializable {
        public int ticketId;

        /**
         * 金额
         */
        public String money;
        public int channel;
        public int hasLimit;
        /**
         * 使用时间
         */
        public int useTime;
        /**
         * 账户id
         */
        public int accountId;
        /**
         * 券开始时间
         */
        public String ticketStartTime;
        /**
         * 用户手机号
         */
        public String mobile;
        public int moneyLimit;
        public String name;
        public int status;
        public int checkStatus;
        public int detailId;
        public int increase;
        public String taskName;
        /**
         * /// 动账时间
         */
        public String payTime;
        /**
         * /// 券名
         */
        public String ticketName;
        /**
         * /// 动账提供方计划名称
         */
        public String providePlanName;
        public int channelId;
        public String ticketEndTime;
        public int userId;
        /**
         * /// 任务详情
         */
        public String taskDetail;
        public int taskScope;
        public int taskId;
    }
}
