package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Which sign-up flow a job uses; newApply is true for the new flow.
 */
public class ApplySwitchEntity implements Serializable {
    private boolean newApply;

    public boolean newApply() {
        return newApply;
    }
}
