package com.obdatix.customer.me.contract.creditlist;

/**
 * The credit score's change records.
 */
public interface CreditListPresenter {
    void performLoad();

    void performLoadMore();
}
