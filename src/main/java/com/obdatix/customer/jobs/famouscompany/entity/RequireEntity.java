package com.obdatix.customer.jobs.famouscompany.entity;

/**
 * A job requirement cell: an icon resource and its text.
 */
public class RequireEntity {
    private String name;
    private int imageResource;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
}
