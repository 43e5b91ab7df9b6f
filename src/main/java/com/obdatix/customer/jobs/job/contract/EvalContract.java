package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.EvalBean;
import com.obdatix.customer.jobs.job.entity.EvalPageResp;
import com.obdatix.customer.jobs.job.entity.EvalTagBean;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

/**
 * A company's ratings: the average, the tags and a paged list per tag.
 */
public interface EvalContract {

    interface View2 extends BaseView<Presenter> {
        void showScore(EvalPageResp.AvgBean bean);

        void showType(List<EvalTagBean> list);

        void showList(List<EvalBean> list, boolean isEnd);
    }

    interface Presenter {
        void fetchEvaluateInfo(String companyId);

        void fetchEvaluateListInfo(int key, int page, String companyId);

        /** Drops the answers of the requests still running. */
        void clearAllFetch();
    }
}
