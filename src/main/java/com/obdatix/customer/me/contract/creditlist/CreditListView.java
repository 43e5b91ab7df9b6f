/*
 * The credit record list: it is told to show the empty state or a non-null page of records, and
 * whether more pages can be loaded.
 */
package com.obdatix.customer.me.contract.creditlist;

import androidx.annotation.NonNull;

import com.obdatix.customer.me.entity.CreditListResp;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

public interface CreditListView extends BaseView<CreditListPresenter> {
    void showEmpty();

    void showList(@NonNull List<CreditListResp> list);

    void setLoadMore(boolean more);
}
