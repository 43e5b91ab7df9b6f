package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Which sign-up flow a job uses; newApply is true for the new flow.
 */
public class ApplySwitchEntity implements Serializable {
    private boolean newApply;
    /** 1: ask for a resume before applying when the server wants one. */
    public int resumePopup;
    /** 1: confirm the job's details before applying. */
    public int confirmPopup;

    public boolean newApply() {
        return newApply;
    }
}
