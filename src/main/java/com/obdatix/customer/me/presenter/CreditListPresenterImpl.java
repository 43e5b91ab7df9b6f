package com.obdatix.customer.me.presenter;

import com.obdatix.customer.me.contract.creditlist.CreditListPresenter;
import com.obdatix.customer.me.contract.creditlist.CreditListView;
import com.obdatix.customer.me.entity.CreditListResp;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads the first page of records, newest first; a failure shows the empty state.
 */
public class CreditListPresenterImpl extends BasePresenter<CreditListView> implements CreditListPresenter {

    static final int PAGE_SIZE = 20;

    private final AccountService service = HttpClient.create(AccountService.class);

    public CreditListPresenterImpl(CreditListView view) {
        super(view);
    }

    @Override
    public void performLoad() {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        new AccountObserver<List<CreditListResp>>(mView, false) {
            @Override
            void onData(List<CreditListResp> data) {
                if (data == null || data.isEmpty()) {
                    mView.showEmpty();
                } else {
                    mView.showList(data);
                }
            }

            @Override
            void onFailed() {
                mView.showEmpty();
            }
        }.send(service.getCreditRecords(params));
    }
}
