/*
 * Lists the stores a user can sign up at and hands the chosen one to the commit screen. initView
 * reads the extras "detail" and "partJobTypeId" and fetches the stores once on an IO thread. On
 * the main thread the reply goes to showStores, which rebuilds the rows inside storeList. Tapping
 * a row opens /jobs/commit_sign with that store's partJobId under REQUEST_COMMIT, so the inherited
 * result handling passes the commit's outcome back to this screen's caller.
 */
package com.obdatix.customer.jobs.job.ui;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.common.mvp.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.jobs.job.detail.service.ApplyService;

/**
 * Choosing where to work before signing up: the stores of the job type "partJobTypeId" (else the
 * job "detail" itself). A store opens the commit screen; its result (a sign-up, a paid one to pay,
 * or why not) goes back to the caller as this screen's result.
 */
@Route(path = "/jobs/choose_store")
public class ChooseStoreActivity extends CommitSignStepActivity {
    private LinearLayout storeList;
    private TextView tipText;

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_choose_store;
    }

    @Override
    protected void initView() {
        setTitle("选择门店");
        storeList = findViewById(R.id.choose_store_list);
        tipText = findViewById(R.id.choose_store_tip);
        WorkDetailEntity detail = (WorkDetailEntity) getIntent().getSerializableExtra("detail");
        // A missing extra reads as 0, and that 0 is still sent to the server as "0".
        long partJobTypeId = getIntent().getLongExtra("partJobTypeId", 0);
        Map<String, String> params = new HashMap<>();
        params.put("partJobTypeId", String.valueOf(partJobTypeId));
        // partJobId is added only when a detail came with the intent; otherwise the store query
        // rests on partJobTypeId alone.
        if (detail != null) {
            params.put("partJobId", String.valueOf(detail.getPartJobId()));
        }
        // checkReply runs before the switch to the main thread, and the lifecycle binding drops
        // the reply if the screen has gone.
        DiscipleHttp.create(ApplyService.class).getStores(params)
                .map(BasePresenter::checkReply)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<WorkEntity>>>(this) {
                    @Override
                    public void onNext(BaseResponse<List<WorkEntity>> response) {
                        showStores(response.getData());
                    }
                });
    }

    private void showStores(List<WorkEntity> stores) {
        // Cleared first so that a second call never leaves old rows beside the new ones.
        storeList.removeAllViews();
        if (stores == null || stores.isEmpty()) {
            tipText.setText("暂无可报名的门店");
            return;
        }
        tipText.setText("请选择工作门店");
        // 12dp converted to pixels: at density 3.0 this gives 36 px of padding above and below
        // each row.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (WorkEntity store : stores) {
            TextView row = new TextView(this);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            row.setPadding(0, pad, 0, pad);
            // The address goes on a second line only when it is present; otherwise the row shows
            // the title alone.
            row.setText(TextUtils.isEmpty(store.getAddressDetail()) ? store.getTitle()
                    : store.getTitle() + "\n" + store.getAddressDetail());
            // The apply source given to this screen is passed on unchanged, so the commit screen
            // can fall back to OTHER when it is missing.
            row.setOnClickListener(v -> RouteBuilder.newInstance("/jobs/commit_sign")
                    .withLong("partJobId", store.getPartJobId())
                    .withString("applySourceType", getIntent().getStringExtra("applySourceType"))
                    .navigation(this, REQUEST_COMMIT));
            storeList.addView(row);
        }
    }
}
