package app.signin.feature.wowan.contract;

import com.galrarel.customer.signin.entity.WoWanTaskEntity;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

/**
 * The user's own game tasks, paged.
 */
public interface WoWanUserTaskContract {

    interface View extends BaseView<Presenter> {

        /** One page: page 1 replaces the list, later pages are appended. */
        void onGetTaskListSuccess(List<WoWanTaskEntity> list, boolean hasMore, int pageIndex);

        void onGetTaskListComplete();
    }

    interface Presenter {

        void refreshTaskList();

        void loadMoreTaskList();
    }
}
