package com.obdatix.customer.jobs.famouscompany.contract;

import com.obdatix.lib.base.mvp.BaseView;

/**
 * The business district screen; its pages load their own jobs.
 */
public interface BusinessDistrictContract {

    interface BusinessDistrictPresenter {
    }

    interface BusinessDistrictView extends BaseView<BusinessDistrictPresenter> {
    }
}
