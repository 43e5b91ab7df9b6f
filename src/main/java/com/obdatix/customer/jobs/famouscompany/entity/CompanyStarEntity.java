package com.obdatix.customer.jobs.famouscompany.entity;

import java.io.Serializable;

/**
 * A featured company of the famous-company list.
 */
public class CompanyStarEntity implements Serializable {
}
