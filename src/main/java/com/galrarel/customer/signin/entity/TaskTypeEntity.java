package com.galrarel.customer.signin.entity;

/**
 * A task category on the task wall; adtype is the key used to load its tasks, typename the name
 * shown.
 */
public class TaskTypeEntity {
    private String adtype;
    private String typename;

    public String getAdtype() {
        return adtype;
    }

    public String getTypename() {
        return typename;
    }
}
