package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * A tag the user put on the resume.
 */
public class UserTagVos implements Serializable {
    public int id;
    public String name;
}
