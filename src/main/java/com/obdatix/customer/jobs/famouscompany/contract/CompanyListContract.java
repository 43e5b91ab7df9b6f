package com.obdatix.customer.jobs.famouscompany.contract;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.famouscompany.entity.CompanyStarListEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The famous-company zone: star companies, their part jobs and practices, and a banner above the
 * part jobs.
 */
public interface CompanyListContract {

    interface Presenter {
        /** The first load on opening. */
        void task();

        /** Loads the zone again (pull to refresh). */
        void initData();
    }

    interface View extends BaseView<Presenter> {
        void setCompanyList(CompanyStarListEntity companyStarList, JumpEntity header);

        void showBanner(JumpEntity header);

        /** status 2: the load failed; 3: nothing to show. */
        void showEmptyView(int status);

        void hideEmptyView();
    }
}
