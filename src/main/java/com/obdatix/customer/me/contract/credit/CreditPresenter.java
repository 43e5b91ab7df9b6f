package com.obdatix.customer.me.contract.credit;

/**
 * The user's credit score, level and the tasks that raise it.
 */
public interface CreditPresenter {
    void performDetail(boolean animator);
}
