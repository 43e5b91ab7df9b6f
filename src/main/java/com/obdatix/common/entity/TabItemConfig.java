package com.obdatix.common.entity;

/**
 * A label tab of the home feed; showName is the text on the tab.
 */
public class TabItemConfig {
    public String showName;
}
