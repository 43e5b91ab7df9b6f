/*
 * Supplies a new, empty map on every call, as a function value.
 */
package com.obdatix.customer.jobs.job.manager

object RemarkMapProvider : () -> HashMap<String, String> {
    override fun invoke(): HashMap<String, String> {
        return hashMapOf()
    }

}
