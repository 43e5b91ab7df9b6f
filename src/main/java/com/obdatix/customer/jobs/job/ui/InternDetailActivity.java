/*
 * Loads one internship by the practiceId extra and fills the detail views with it. initView
 * fetches it once on an IO thread, observes on the main thread and is bound to the lifecycle. show
 * copies the title, pay, company, address and description into their text views.
 */
package com.obdatix.customer.jobs.job.ui;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.PracticeDetailEntity;
import com.obdatix.customer.jobs.job.service.CompanyService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.lib.base.BaseBackActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * An internship (extra practiceId, long) as the server serves it: title, pay, company, place and
 * description.
 */
@Route(path = "/jobs/interdetail")
public class InternDetailActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intern_detail;
    }

    @Override
    protected void initView() {
        setTitle("实习详情");
        // A missing extra is requested as id 0.
        long practiceId = getIntent().getLongExtra("practiceId", 0);
        HttpClient.create(CompanyService.class).getPracticeDetail(practiceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<PracticeDetailEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<PracticeDetailEntity> response) {
                        // With no data the server's message is toasted, and the views keep
                        // whatever the layout gave them.
                        if (response.getData() == null) {
                            ToastUtil.showShortStr(response.getMsg());
                            return;
                        }
                        show(response.getData());
                    }
                });
    }

    /**
     * Called only with non-null data; each view is set straight from the entity with no
     * formatting.
     */
    private void show(PracticeDetailEntity practice) {
        ((TextView) findViewById(R.id.tv_practice_title)).setText(practice.getTitle());
        ((TextView) findViewById(R.id.tv_practice_salary)).setText(practice.getSalary());
        ((TextView) findViewById(R.id.tv_practice_company)).setText(practice.getCompanyName());
        ((TextView) findViewById(R.id.tv_practice_address)).setText(practice.getAddress());
        ((TextView) findViewById(R.id.tv_practice_desc)).setText(practice.getDescription());
    }
}
