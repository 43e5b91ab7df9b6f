package com.obdatix.customer.jobs.famouscompany.entity;

import java.io.Serializable;

/**
 * A district near the current business district.
 */
public class DistrictEntity implements Serializable {
}
