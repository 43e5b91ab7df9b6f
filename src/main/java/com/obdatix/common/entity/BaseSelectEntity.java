package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Base of a selectable list item.
 */
public class BaseSelectEntity implements Serializable {
}
