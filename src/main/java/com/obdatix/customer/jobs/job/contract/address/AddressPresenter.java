package com.obdatix.customer.jobs.job.contract.address;

/**
 * Sends an experience's delivery address.
 */
public interface AddressPresenter {
    void applyAddress(String configId, String receiver, String address, String mobile);
}
