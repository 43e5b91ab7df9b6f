package com.obdatix.customer.me.contract.edu;

import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The education form, as its presenter drives it.
 */
public interface EditUserEduView extends BaseView<EditUserEduPresenter> {

    /** The saved entry, or null when there is none yet. */
    void getEduSuccess(UserEduBean eduBean);

    void addEduSuccess(UserEduBean eduBean);

    void modifyEduSuccess();

    void showModifyEduFail(String errmsg);
}
