/*
 * Loads the game-task page from the task-wall service: the user's account id, the categories, each
 * category's tasks page by page, and the user's task summary. Each request passes WoWanTransformer
 * and is bound to the view's lifecycle, and its onNext reads the success flag before using the
 * data. Task pages are collected in tasksByType, with the last page that loaded in pageByType,
 * both keyed by adType. refreshTaskList restarts a category at page 1, loadMoreTaskList asks for
 * the page after the stored one, and getLocalTaskListByType reads the same map so the view can
 * show a category without a request.
 */
package app.signin.feature.wowan.presenter;

import android.text.TextUtils;

import com.galrarel.customer.signin.entity.TaskTypeEntity;
import com.galrarel.customer.signin.entity.WoWanTaskEntity;
import com.galrarel.customer.signin.entity.WoWanTaskPageEntity;
import com.galrarel.customer.signin.wowan.WoWanTransformer;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.signin.feature.wowan.contract.WoWanTaskContract;
import app.signin.feature.wowan.data.WoWanAccount;
import app.signin.feature.wowan.service.WoWanService;
import base.common.mvp.BasePresenter;

/**
 * Presenter of the game-task page. The task-wall replies pass WoWanTransformer unchecked, so each
 * reply's success flag is read here. Each category keeps the tasks loaded so far and its page.
 */
public class WoWanTaskListPresenter extends BasePresenter<WoWanTaskContract.View> implements WoWanTaskContract.Presenter {

    /**
     * Sent as pageSize with every task-list request; whether more pages exist comes from the
     * reply's hasMore, not from this size.
     */
    private static final int PAGE_SIZE = 10;

    private final WoWanService service;
    /**
     * Per category, every task loaded since the last page 1, in page order; the list stays in the
     * map and grows in place.
     */
    private final Map<String, List<WoWanTaskEntity>> tasksByType = new HashMap<>();
    /**
     * Per category, the last page whose reply was successful; no entry means no page has loaded
     * yet.
     */
    private final Map<String, Integer> pageByType = new HashMap<>();

    public WoWanTaskListPresenter(WoWanTaskContract.View view) {
        super(view);
        service = ServiceFactory.create(WoWanService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getUserInfo() {
        service.getUserInfo(new HashMap<>())
                .compose(new WoWanTransformer(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Map<String, String>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Map<String, String>> response) {
                        // Null data gives a null id; an empty or missing id leaves
                        // WoWanAccount.userId as it was and the view is not notified.
                        String userId = response.getData() == null ? null : response.getData().get("userId");
                        if (Boolean.TRUE.equals(response.getSuccess()) && !TextUtils.isEmpty(userId)) {
                            WoWanAccount.userId = userId;
                            mView.onGetUserInfoSuccess();
                        }
                    }
                });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getTaskCategoryList() {
        service.getTaskTypes(new HashMap<>())
                .compose(new WoWanTransformer(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<TaskTypeEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<TaskTypeEntity>> response) {
                        // A refused reply hands the server's message to the view, so the view gets
                        // onGetTaskCategoryFailed on refusals and on errors alike.
                        if (Boolean.TRUE.equals(response.getSuccess())) {
                            mView.onGetTaskCategorySuccess(response.getData());
                        } else {
                            mView.onGetTaskCategoryFailed(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a request error a fixed message is shown instead of the server's.
                        mView.onGetTaskCategoryFailed("加载失败，请下拉刷新重试");
                    }
                });
    }

    @Override
    public void refreshTaskList(String adType) {
        loadTaskList(adType, 1);
    }

    @Override
    public void loadMoreTaskList(String adType) {
        // With no stored page, load-more asks for page 1, as a refresh does.
        Integer page = pageByType.get(adType);
        loadTaskList(adType, page == null ? 1 : page + 1);
    }

    /**
     * adType and page are final because the observer reads them when the reply arrives; both maps
     * change only in onNext, after a successful reply.
     */
    @SuppressWarnings("unchecked")
    private void loadTaskList(final String adType, final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("adtype", adType);
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        service.getTaskList(params)
                .compose(new WoWanTransformer(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WoWanTaskPageEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<WoWanTaskPageEntity> response) {
                        WoWanTaskPageEntity data = response.getData();
                        if (!Boolean.TRUE.equals(response.getSuccess()) || data == null) {
                            return;
                        }
                        // Page 1, or a category with no stored list, starts a new list; any other
                        // page appends to the stored one. Example: with 20 tasks stored for "2"
                        // and page 3 returning 10, the same list now holds 30.
                        List<WoWanTaskEntity> tasks = page == 1 || tasksByType.get(adType) == null
                                ? new ArrayList<WoWanTaskEntity>() : tasksByType.get(adType);
                        if (data.getList() != null) {
                            tasks.addAll(data.getList());
                        }
                        tasksByType.put(adType, tasks);
                        // Stored only after success: if page 4 fails while 3 is stored, the next
                        // load-more asks for page 4 again.
                        pageByType.put(adType, page);
                        // The view receives the stored list itself, not a copy, so a later page
                        // appends to the list the view already holds.
                        mView.onGetTaskListSuccess(adType, tasks, data.isHasMore());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Called on error and on completion alike, so the view ends its loading
                        // state either way.
                        mView.onGetTaskListComplete();
                    }

                    @Override
                    public void onComplete() {
                        mView.onGetTaskListComplete();
                    }
                });
    }

    @Override
    @SuppressWarnings("unchecked")
    public void getUserTaskList() {
        service.getUserTaskSummary(new HashMap<>())
                .compose(new WoWanTransformer(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<Map<String, String>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Map<String, String>> response) {
                        if (Boolean.TRUE.equals(response.getSuccess()) && response.getData() != null) {
                            // Both values are passed as the strings the server sent; a missing key
                            // gives null.
                            mView.onGetUserTaskInfo(response.getData().get("gameCount"), response.getData().get("rewardAmount"));
                        }
                    }
                });
    }

    @Override
    public List<WoWanTaskEntity> getLocalTaskListByType(String adType) {
        // The stored list itself, so changes made through it change the presenter's copy.
        return tasksByType.get(adType);
    }
}
