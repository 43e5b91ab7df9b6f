package com.obdatix.lib.qtsrouterapi.route.entity;

/**
 * One key/value entry of a jump's param JSON array.
 */
public class JumpParamEntity {
    public String key;
    public String value;
}
