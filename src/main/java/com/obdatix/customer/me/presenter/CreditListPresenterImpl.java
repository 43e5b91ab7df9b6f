package com.obdatix.customer.me.presenter;

import com.obdatix.customer.me.contract.creditlist.CreditListPresenter;
import com.obdatix.customer.me.contract.creditlist.CreditListView;
import com.obdatix.customer.me.entity.CreditListResp;
import com.obdatix.customer.me.service.AccountService;
import com.obdatix.disciplehttp.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads the records a page at a time, newest first: a load starts again from the first page, a
 * load-more adds the next one while the last page came full. A failed first page shows the empty
 * state; a failed further page may be asked for again.
 */
public class CreditListPresenterImpl extends BasePresenter<CreditListView> implements CreditListPresenter {

    static final int PAGE_SIZE = 20;

    private final AccountService service = HttpClient.create(AccountService.class);
    private final List<CreditListResp> records = new ArrayList<>();
    private int pageNum = 1;

    public CreditListPresenterImpl(CreditListView view) {
        super(view);
    }

    @Override
    public void performLoad() {
        load(1);
    }

    @Override
    public void performLoadMore() {
        load(pageNum + 1);
    }

    private void load(int page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        new AccountObserver<List<CreditListResp>>(mView, false) {
            @Override
            void onData(List<CreditListResp> data) {
                pageNum = page;
                if (page == 1) {
                    records.clear();
                }
                if (data != null) {
                    records.addAll(data);
                }
                if (records.isEmpty()) {
                    mView.showEmpty();
                } else {
                    mView.showList(records);
                }
                mView.setLoadMore(data != null && data.size() == PAGE_SIZE);
            }

            @Override
            void onFailed() {
                if (page == 1) {
                    mView.showEmpty();
                }
                mView.setLoadMore(page > 1);
            }
        }.send(service.getCreditRecords(params));
    }
}
