/*
 * Adds an attribute name and id to BaseSelectEntity; the name getter turns null into "", while the
 * id reads 0 when unset.
 */
package com.obdatix.customer.jobs.famouscompany.entity;

import com.obdatix.common.entity.BaseSelectEntity;

import java.io.Serializable;

public class SelectItemEntity extends BaseSelectEntity implements Serializable {
    /**折叠属性*/
    private String Attribute;
    /**折叠属性id*/
    private int AttributeId;

    public String getAttribute() {
        return Attribute == null ? "" : Attribute;
    }

    public void setAttribute(String attribute) {
        Attribute = attribute;
    }

    public int getAttributeId() {
        return AttributeId;
    }

    public void setAttributeId(int attributeId) {
        AttributeId = attributeId;
    }
}
