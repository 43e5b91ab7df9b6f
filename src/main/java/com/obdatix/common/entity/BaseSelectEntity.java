package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * Base of a selectable list item: whether the item is selected.
 */
public class BaseSelectEntity implements Serializable {

    private boolean hasSelect;

    public boolean isHasSelect() {
        return hasSelect;
    }

    public void setHasSelect(boolean hasSelect) {
        this.hasSelect = hasSelect;
    }
}
