package com.obdatix.lib.base;

import java.io.Serializable;

/**
 * Base of the page data entities that are passed around as Serializable.
 */
public class BaseEntity implements Serializable {
}
