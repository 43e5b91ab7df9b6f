package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.QTVolunteerListContract;

import base.common.mvp.BasePresenter;

/**
 * The presenter of a volunteer tab; the tab's list needs no loading.
 */
public class QTVolunteerListPresenter extends BasePresenter<QTVolunteerListContract.View> implements QTVolunteerListContract.Presenter {

    public QTVolunteerListPresenter(QTVolunteerListContract.View view) {
        super(view);
    }
}
