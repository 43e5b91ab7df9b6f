/*
 * Reads, adds and modifies the user's education entry through ResumeService. All three requests
 * use the same chain: DefaultTransformer with the activity as context, the view's lifecycle
 * binding, a doFinally that hides the view's progress, and a ToastObserver whose onNext forwards
 * the answer to the view. Adding and modifying build their form with the static params helper.
 * Modifying also adds the entry's id and sends business errors to the view instead of to the
 * observer's default handling.
 */
package com.obdatix.customer.me.presenter;

import android.content.Context;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.me.contract.edu.EditUserEduPresenter;
import com.obdatix.customer.me.contract.edu.EditUserEduView;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.customer.me.service.ResumeService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads the education entry and adds or modifies it; the view's progress is hidden when a
 * request ends.
 */
public class EditUserEduPresenterImpl extends BasePresenter<EditUserEduView> implements EditUserEduPresenter {

    private final ResumeService service = HttpClient.create(ResumeService.class);

    public EditUserEduPresenterImpl(EditUserEduView view) {
        super(view);
    }

    private Context context() {
        return mView.getViewActivity();
    }

    @Override
    public void getEdu() {
        // doFinally runs whether the request completes, fails or is disposed, so the progress is
        // hidden in every case. Nothing in this class shows the progress.
        service.getEducation()
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .doFinally(mView::hideProgress)
                .subscribe(new ToastObserver<BaseResponse<UserEduBean>>(context()) {
                    @Override
                    public void onNext(BaseResponse<UserEduBean> response) {
                        mView.getEduSuccess(response.getData());
                    }
                });
    }

    @Override
    public void addEdu(String schoolType, String schoolId, String major, String startYear, String educationType,
                       String townId, String schoolName) {
        service.addEducation(params(schoolType, schoolId, major, startYear, educationType, townId, schoolName))
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .doFinally(mView::hideProgress)
                .subscribe(new ToastObserver<BaseResponse<UserEduBean>>(context()) {
                    @Override
                    public void onNext(BaseResponse<UserEduBean> response) {
                        mView.addEduSuccess(response.getData());
                    }
                });
    }

    @Override
    public void modifyEdu(String schoolType, String schoolId, String major, String startYear, String educationType,
                          String userEducationId, String townId, String schoolName) {
        // The same fields as addEdu plus userEducationId, which names the entry the server
        // changes.
        Map<String, String> params = params(schoolType, schoolId, major, startYear, educationType, townId, schoolName);
        params.put("userEducationId", userEducationId);
        service.modifyEducation(params)
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .doFinally(mView::hideProgress)
                .subscribe(new ToastObserver<BaseResponse<UserEduBean>>(context()) {
                    @Override
                    public void onNext(BaseResponse<UserEduBean> response) {
                        mView.modifyEduSuccess();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        // Replaces the observer's default business-error handling, so the view
                        // shows the server's message for a refused change.
                        mView.showModifyEduFail(e.getMessage());
                    }
                });
    }

    /** The form fields that are set; an education entry's params as the server reads them. */
    public static Map<String, String> params(String schoolType, String schoolId, String major, String startYear,
                                      String educationType, String townId, String schoolName) {
        Map<String, String> params = new HashMap<>();
        String[][] fields = {{"schoolType", schoolType}, {"schoolId", schoolId}, {"major", major},
                {"startYear", startYear}, {"educationType", educationType}, {"townId", townId}, {"schoolName", schoolName}};
        for (String[] field : fields) {
            // Null arguments are left out, so the server receives only the fields that are set; an
            // empty string is still sent. For example, with major and townId null the map has five
            // entries.
            if (field[1] != null) {
                params.put(field[0], field[1]);
            }
        }
        return params;
    }
}
