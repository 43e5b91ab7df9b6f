/*
 * Serializable record with status, type, an attached NewPeopleRedPackageEntity.Task and money held
 * as an int rather than text.
 */
package com.obdatix.customer.jobs.homepage.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ReceiveRedPackageEntity implements Serializable {
    public int status;
    public int type;
    public NewPeopleRedPackageEntity.Task task;
    public int money;
}
