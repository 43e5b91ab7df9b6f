/*
 * Ties the business-district view to BasePresenter and adds no requests or state of its own; only
 * the constructor is defined.
 */
package com.obdatix.customer.jobs.famouscompany.presenter;

import com.obdatix.customer.jobs.famouscompany.contract.BusinessDistrictContract;

import base.common.mvp.BasePresenter;

public class BusinessDistrictPresenterImpl extends BasePresenter<BusinessDistrictContract.BusinessDistrictView>
        implements BusinessDistrictContract.BusinessDistrictPresenter {

    public BusinessDistrictPresenterImpl(BusinessDistrictContract.BusinessDistrictView view) {
        super(view);
    }
}
