package lib.core.jobs.job.detail.listener;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;

/**
 * The sign-up button of a recommended job's row was pressed.
 */
public interface RecommendSignListener {
    void onClick(WorkEntity workEntity, CommonJobVH holder);
}
