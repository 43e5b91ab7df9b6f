/*
 * The credit screen, given the whole credit reply and whether to animate showing it.
 */
package com.obdatix.customer.me.contract.credit;

import com.obdatix.customer.me.entity.CreditInfoResp;
import com.obdatix.lib.base.mvp.BaseView;

public interface CreditView extends BaseView<CreditPresenter> {
    void showDetail(CreditInfoResp contentData, boolean animator);
}
