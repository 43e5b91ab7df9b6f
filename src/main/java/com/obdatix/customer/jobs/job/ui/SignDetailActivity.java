/*
 * Loads one sign-up by its id, then fills in the job title, state, work date, time, place and
 * salary, the applicant, and the employer contact. The copy button starts hidden and appears only
 * once a loaded record carries a contact number; a reply without data leaves the screen unfilled.
 */
package com.obdatix.customer.jobs.job.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.util.ToastUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.SignDetailEntity;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseBackActivity;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.core.common.util.ClipboardUtil;
import lib.core.jobs.job.detail.service.ApplyService;

/**
 * The user's sign-up "partJobApplyId" as the server holds it: the job, its state, the details the
 * employer gets, and the employer's contact (copied with a tap).
 */
@Route(path = "/jobs/sign_detail")
public class SignDetailActivity extends BaseBackActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_sign_detail;
    }

    @Override
    protected void initView() {
        setTitle("报名详情");
        // The copy button stays hidden until the reply arrives, so a failed or empty load offers
        // no copy action.
        findViewById(R.id.sign_detail_copy).setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        // A missing id extra is sent as "0".
        params.put("partJobApplyId", String.valueOf(getIntent().getLongExtra("partJobApplyId", 0)));
        DiscipleHttp.create(ApplyService.class).getSignDetail(params)
                .map(BasePresenter::checkReply)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<SignDetailEntity>>(this) {
                    @Override
                    public void onNext(BaseResponse<SignDetailEntity> response) {
                        // A reply without data leaves every field at its layout default.
                        if (response.getData() != null) {
                            show(response.getData());
                        }
                    }
                });
    }

    private void show(SignDetailEntity sign) {
        ((TextView) findViewById(R.id.sign_detail_title)).setText(sign.title);
        ((TextView) findViewById(R.id.sign_detail_status)).setText(sign.statusDesc);
        ((TextView) findViewById(R.id.sign_detail_info)).setText("工作日期：" + nonNull(sign.jobDateDesc)
                + "\n工作时间：" + nonNull(sign.jobTime) + "\n工作地点：" + nonNull(sign.addressDetail) + "\n薪资：" + nonNull(sign.salary));
        ((TextView) findViewById(R.id.sign_detail_user)).setText("报名人：" + nonNull(sign.name) + "  " + nonNull(sign.mobile));
        TextView contact = findViewById(R.id.sign_detail_contact);
        View copy = findViewById(R.id.sign_detail_copy);
        // TextUtils.isEmpty treats null and "" alike, so either one shows the placeholder and
        // hides the copy button.
        if (TextUtils.isEmpty(sign.contactNo)) {
            contact.setText("报名成功后可查看商家联系方式");
            copy.setVisibility(View.GONE);
        } else {
            // The label comes from contactWay; for example, 5 gives the phone prefix followed by
            // the number.
            contact.setText(contactLabel(sign.contactWay) + sign.contactNo);
            copy.setVisibility(View.VISIBLE);
            // The listener copies the contactNo of this record, captured when the contact was
            // shown.
            copy.setOnClickListener(v -> {
                ClipboardUtil.copyToCutBoard(this, sign.contactNo);
                ToastUtil.showShortStr("已复制");
            });
        }
    }

    /**
     * Maps contactWay codes 1 to 5 to a prefix ending in a full-width colon; 0 or any other code
     * falls back to the generic prefix.
     */
    private static String contactLabel(int contactWay) {
        switch (contactWay) {
            case 1:
                return "QQ：";
            case 2:
                return "微信：";
            case 3:
                return "QQ群：";
            case 4:
                return "公众号：";
            case 5:
                return "电话：";
            default:
                return "联系方式：";
        }
    }

    /**
     * Turns null into an empty string and returns any other text unchanged.
     */
    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
