/*
 * Serializable holder of two public flags, hasSign and hasLogin, and a JumpEntity, buoyRecon, with
 * no behaviour.
 */
package com.obdatix.customer.jobs.homepage.bean;

import com.obdatix.common.route.entity.JumpEntity;

import java.io.Serializable;

public class FloatWindowBean implements Serializable {
    public boolean hasSign;
    public boolean hasLogin;
    public JumpEntity buoyRecon;


}
