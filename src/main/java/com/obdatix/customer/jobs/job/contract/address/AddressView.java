/*
 * The view side of AddressPresenter; applyAddressResult reports back on an applyAddress call.
 */
package com.obdatix.customer.jobs.job.contract.address;

import com.obdatix.lib.base.mvp.BaseView;

/**
 * The delivery address form.
 */
public interface AddressView extends BaseView<AddressPresenter> {
    void applyAddressResult();
}
