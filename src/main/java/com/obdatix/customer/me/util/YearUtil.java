package com.obdatix.customer.me.util;

/**
 * Another name for EduYearUtil.
 */
public class YearUtil extends EduYearUtil {
}
