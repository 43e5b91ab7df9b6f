package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.InternSignListBean;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.base.mvp.BaseView;

/**
 * The user's internship sign-ups of one kind (1 sent, 2 asked to interview, 3 not suitable).
 */
public interface InternSignContract {

    interface InternSignView extends BaseView<InternSignPresenter> {
        /** A page of sign-ups as the server sent it. */
        void showInterSignResult(BaseResponse<InternSignListBean> response);

        /** The page could not be loaded. */
        void badNet();
    }

    interface InternSignPresenter {
        void getInternSignListByType(int pageNum, int pageSize, int type);
    }
}
