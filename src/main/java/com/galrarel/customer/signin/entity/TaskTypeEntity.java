package com.galrarel.customer.signin.entity;

/**
 * A task category on the task wall; adtype is the key used to load its tasks.
 */
public class TaskTypeEntity {
    private String adtype;

    public String getAdtype() {
        return adtype;
    }
}
