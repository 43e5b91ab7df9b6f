/*
 * Serializable holder of switch settings: public mutable int and String fields with no logic, plus
 * three constants that name the applyProcess values.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * There is no serialVersionUID, so Java serialization derives one from the class shape, and adding
 * or removing fields stops older serialized instances from being read back. The static constants
 * are not part of the serialized state.
 */
public class TaskSwitchBean implements Serializable {

    /**
     * 渠道号
     */
    public int channel;
    /**
     * 版本号
     */
    public int versionCode;
    /**
     * 开关生效平台
     */
    public String platform;
    /**
     * 开关生效岗位
     */
    public String job;
    /**
     * 开关总开关
     */
    public int switchConfigId;
    public int resource;
    public int task;
    public int quality;
    /**
     * 申请流程
     * {@link TaskSwitchBean#APPLY_PROCESS_NORMAL}{@link TaskSwitchBean#APPLY_PROCESS_TO_IM}{@link TaskSwitchBean#APPLY_PROCESS_HIDE_OTHERS_CONTACT}
     */
    public int applyProcess;
    /**
     * 第三方广告显示
     */
    public int thirdAdv;

    /**
     * 申请流程--正常流程
     */
    public static final int APPLY_PROCESS_NORMAL = 1;
    /**
     * 申请流程--转到IM
     */
    public static final int APPLY_PROCESS_TO_IM = 2;
    /**
     * 申请流程--隐藏其他联系方式
     */
    public static final int APPLY_PROCESS_HIDE_OTHERS_CONTACT = 3;
}
