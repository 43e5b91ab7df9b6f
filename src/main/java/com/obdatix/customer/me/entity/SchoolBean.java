package com.obdatix.customer.me.entity;

/**
 * A school of the school picker.
 */
public class SchoolBean {
    public int id;
    public String name;
}
