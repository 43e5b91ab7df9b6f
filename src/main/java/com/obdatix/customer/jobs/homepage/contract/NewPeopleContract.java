package com.obdatix.customer.jobs.homepage.contract;

import com.obdatix.customer.jobs.homepage.entity.NewPeopleContainerEntity;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleRedPackageEntity;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The new-user tab: red packets, tasks and the city's new-user sections.
 */
public interface NewPeopleContract {

    interface View extends BaseView<Presenter> {
        void setRefreshing(boolean refreshing);

        void showRedPackageData(NewPeopleRedPackageEntity data);

        void showNewPeopleResourceData(NewPeopleContainerEntity containerEntity);

        void updateList();

        void showEmptyView(int status);

        void hideEmptyView();

        void showRedPopupWindow(NewPeopleRedPackageEntity.Sign sign);

        void showTaskAwardDialog(NewPeopleRedPackageEntity.Sign sign);

        void showLoadingDialog();

        void dismissLoadingDialog();

        void showPosition(int position);
    }

    interface Presenter {
        void start();

        /** With open false, invites to open today's packet; with open true, opens it on the server. */
        void receiveRedPackage(boolean open);

        void startToPosition(int position);
    }
}
