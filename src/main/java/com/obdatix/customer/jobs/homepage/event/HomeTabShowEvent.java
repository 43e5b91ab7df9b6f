package com.obdatix.customer.jobs.homepage.event;

/**
 * Posted when the home page's tab set (the local tab) changed: the home page rebuilds its tabs.
 */
public class HomeTabShowEvent {
}
