package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * A key with its display value, e.g. key "COLLEGE" with value "大专".
 */
public class KVBean implements Serializable {
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
