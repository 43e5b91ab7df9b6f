package com.obdatix.customer.me.entity;

import java.io.Serializable;

/**
 * A certificate on the resume.
 */
public class CertificateBean implements Serializable {
    public String name;
}
