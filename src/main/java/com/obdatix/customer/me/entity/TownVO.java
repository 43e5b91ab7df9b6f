package com.obdatix.customer.me.entity;

/**
 * A city; getTownId and getTownName read the same id and name.
 */
public class TownVO {
    public int id;
    public String name;

    public int getTownId() {
        return id;
    }

    public String getTownName() {
        return name;
    }
}
