/*
 * Serializable holder pairing a red-package entity with a resource entity in two public fields,
 * kept by @Keep.
 */
package com.obdatix.customer.jobs.homepage.entity;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NewPeopleContainerEntity implements Serializable {
    public NewPeopleRedPackageEntity redPackageEntity;
    public NewPeopleResourceEntity newPeopleResourceEntity;
}
