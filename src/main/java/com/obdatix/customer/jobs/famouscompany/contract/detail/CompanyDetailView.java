/*
 * Screen side of a company page; updateJobList receives each loaded company detail with its jobs.
 */
package com.obdatix.customer.jobs.famouscompany.contract.detail;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.base.mvp.BaseView;

public interface CompanyDetailView extends BaseView<CompanyDetailPresenter> {

    void updateJobList(CompanyDetailEntity companyDetailEntity);
}
