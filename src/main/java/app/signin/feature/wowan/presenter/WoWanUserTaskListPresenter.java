/*
 * Pages through the user's own tasks from the task-wall service. refreshTaskList asks for page 1
 * and loadMoreTaskList for the page after pageIndex; each successful page goes to the view with
 * its number, and the view replaces or appends. Requests pass WoWanTransformer, are bound to the
 * view's lifecycle, and end with onGetTaskListComplete on error or completion.
 */
package app.signin.feature.wowan.presenter;

import com.galrarel.customer.signin.entity.WoWanTaskPageEntity;
import com.galrarel.customer.signin.wowan.WoWanTransformer;
import com.obdatix.disciplehttp.ServiceFactory;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import app.signin.feature.wowan.contract.WoWanUserTaskContract;
import app.signin.feature.wowan.service.WoWanService;
import base.common.mvp.BasePresenter;

/**
 * Presenter of the user's own game tasks: page 1 on refresh, the next page on load-more.
 */
public class WoWanUserTaskListPresenter extends BasePresenter<WoWanUserTaskContract.View> implements WoWanUserTaskContract.Presenter {

    private static final int PAGE_SIZE = 10;

    private final WoWanService service;
    /**
     * The last page that loaded successfully; it starts at 0, so a load-more before any refresh
     * asks for page 1.
     */
    private int pageIndex;

    public WoWanUserTaskListPresenter(WoWanUserTaskContract.View view) {
        super(view);
        service = ServiceFactory.create(WoWanService.class);
    }

    @Override
    public void refreshTaskList() {
        load(1);
    }

    @Override
    public void loadMoreTaskList() {
        load(pageIndex + 1);
    }

    @SuppressWarnings("unchecked")
    private void load(final int page) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        service.getUserTaskList(params)
                .compose(new WoWanTransformer(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WoWanTaskPageEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<WoWanTaskPageEntity> response) {
                        WoWanTaskPageEntity data = response.getData();
                        if (!Boolean.TRUE.equals(response.getSuccess()) || data == null) {
                            return;
                        }
                        // Set only on success: if page 3 fails while pageIndex is 2, the next
                        // load-more asks for page 3 again.
                        pageIndex = page;
                        // The page's list goes on as the reply has it and may be null.
                        mView.onGetTaskListSuccess(data.getList(), data.isHasMore(), page);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Called on error too, so the view ends its loading state either way.
                        mView.onGetTaskListComplete();
                    }

                    @Override
                    public void onComplete() {
                        mView.onGetTaskListComplete();
                    }
                });
    }
}
