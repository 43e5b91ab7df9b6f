package com.obdatix.customer.jobs.famouscompany.contract;

import com.obdatix.customer.jobs.famouscompany.entity.CompanyDetailEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * A company's page with its part jobs and practices in tabs, paged together.
 */
public interface CompanyDetailContract {

    interface CompanyDetailPresenter {
        /** Page pageNum (from 1) of the company's part jobs and practices. */
        void getCompanyDetail(String companyId, int pageNum, int pageSize);
    }

    interface CompanyDetailView extends BaseView<CompanyDetailPresenter> {
        void showData(CompanyDetailEntity entity);

        /** The server refused or served no company. */
        void showEmptyView();

        /** The request did not get through. */
        void noNet();
    }
}
