package com.obdatix.common.event;

/**
 * Posted when the stored user has been cleared because the login expired.
 */
public class ClearUserEvent {
}
