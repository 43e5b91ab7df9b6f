package com.obdatix.customer.jobs.homepage.component.listener;

/**
 * A screen whose list the home sections (focus, channels) belong to.
 */
public interface ReComputeListener {
}
