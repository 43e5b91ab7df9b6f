package com.obdatix.customer.me.entity;

/**
 * A province; getProvinceId reads the same id.
 */
public class ProvinceVO {
    public int id;
    public String name;

    public int getProvinceId() {
        return id;
    }
}
