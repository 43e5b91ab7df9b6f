package app.signin.feature.wowan.contract;

import com.galrarel.customer.signin.entity.TaskTypeEntity;
import com.galrarel.customer.signin.entity.WoWanTaskEntity;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

/**
 * The game-task page: the user's task-wall account, the task categories, the tasks of a category
 * (paged, kept per category) and the summary of the user's own tasks.
 */
public interface WoWanTaskContract {

    interface View extends BaseView<Presenter> {

        void onGetUserInfoSuccess();

        void onGetTaskListSuccess(String adType, List<WoWanTaskEntity> list, boolean hasMore);

        void onGetTaskListComplete();

        void onGetUserTaskInfo(String gameCount, String rewardAmount);

        void onGetTaskCategoryFailed(String tip);

        void onGetTaskCategorySuccess(List<TaskTypeEntity> entityList);
    }

    interface Presenter {

        void getUserInfo();

        void getTaskCategoryList();

        void refreshTaskList(String adType);

        void loadMoreTaskList(String adType);

        void getUserTaskList();

        /** The tasks loaded so far for the category, or null when it was never loaded. */
        List<WoWanTaskEntity> getLocalTaskListByType(String adType);
    }
}
