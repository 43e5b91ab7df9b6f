/*
 * Runs the new-user form's network calls through ResumeService and passes the results to the
 * EduView. Every call goes through the same transformer and lifecycle binding. Load calls hand
 * their data straight to the view, while the submit path tracks two flags. A submit must call
 * updateBaseInfoTask before addEduTask or modifyEduTask, because it clears both flags. Each
 * success sets its own flag, and finishWhenSaved calls submitFinish only once both are set,
 * whatever order the two responses arrive in.
 */
package com.galrarel.customer.homepage.newpeople.presenter;

import android.content.Context;

import com.galrarel.customer.homepage.newpeople.contract.NewPeopleContract;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.me.entity.ProvinceVO;
import com.obdatix.customer.me.entity.TownVO;
import com.obdatix.customer.me.entity.UserBean;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.customer.me.presenter.EditUserEduPresenterImpl;
import com.obdatix.customer.me.service.ResumeService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.common.mvp.BasePresenter;

/**
 * Loads and saves the new user's form; the view is told to finish once the base fields and the
 * education entry of one submit are both saved. The saved sex is kept on the device (the stored
 * name slot keeps the log-in phone).
 */
public class NewPeopleEditUserEduPresenter extends BasePresenter<NewPeopleContract.EduView> implements NewPeopleContract.Presenter {

    /**
     * One service instance serves every call of this presenter.
     */
    private final ResumeService service = HttpClient.create(ResumeService.class);
    /**
     * Set when the base info is saved and cleared at the start of each submit. A failed request
     * leaves it false, so submitFinish is not called for that submit.
     */
    private boolean baseSaved;
    private boolean eduSaved;

    public NewPeopleEditUserEduPresenter(NewPeopleContract.EduView view) {
        super(view);
    }

    /**
     * Each call reads the activity from the view at that moment, for the transformer, the
     * observers and SPUtil.
     */
    private Context context() {
        return mView.getViewActivity();
    }

    @Override
    public void getEduTask() {
        service.getEducation()
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserEduBean>>(context()) {
                    @Override
                    public void onNext(BaseResponse<UserEduBean> response) {
                        mView.displayData(response.getData());
                    }

                    // Only the education load tells the view about a failure, after the toast
                    // observer's own handling. The province and city loads rely on that handling
                    // alone.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.onError();
                    }
                });
    }

    @Override
    public void getAllProvince() {
        service.getAllProvince()
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<ProvinceVO>>>(context()) {
                    @Override
                    public void onNext(BaseResponse<List<ProvinceVO>> response) {
                        mView.updateLeftListView(response.getData());
                    }
                });
    }

    @Override
    public void getCityByProvinceId(int provinceId) {
        Map<String, String> params = new HashMap<>();
        params.put("provinceId", String.valueOf(provinceId));
        service.getCityByProvinceId(params)
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<TownVO>>>(context()) {
                    @Override
                    public void onNext(BaseResponse<List<TownVO>> response) {
                        mView.updateRightListView(response.getData());
                    }
                });
    }

    @Override
    public void updateBaseInfoTask(String name, String sex) {
        // Clearing both flags here means an education save that finished during an earlier submit
        // does not count toward this one.
        baseSaved = false;
        eduSaved = false;
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("sex", sex);
        service.updateBaseInfo(params)
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserBean>>(context()) {
                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        // The sex is stored only after the server accepts it, and it is taken from
                        // the argument rather than the response.
                        SPUtil.setSex(context(), sex);
                        baseSaved = true;
                        finishWhenSaved();
                    }
                });
    }

    @Override
    public void addEduTask(UserEduBean bean) {
        saveEdu(bean, false);
    }

    @Override
    public void modifyEduTask(UserEduBean bean) {
        saveEdu(bean, true);
    }

    private void saveEdu(UserEduBean bean, boolean modify) {
        // Null enum fields become null keys instead of throwing. For example, a bean with no
        // chosen educationType sends a null key for it.
        Map<String, String> params = EditUserEduPresenterImpl.params(
                bean.schoolType == null ? null : bean.schoolType.key, bean.schoolId, bean.major, bean.startYear,
                bean.educationType == null ? null : bean.educationType.key, bean.townId, bean.schoolName);
        if (modify) {
            // Only an edit sends userEducationId; an add leaves it out.
            params.put("userEducationId", bean.userEducationId);
        }
        (modify ? service.modifyEducation(params) : service.addEducation(params))
                .compose(new DefaultTransformer<>(context()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserEduBean>>(context()) {
                    @Override
                    public void onNext(BaseResponse<UserEduBean> response) {
                        // Both success paths call finishWhenSaved, so whichever response arrives
                        // second triggers submitFinish.
                        eduSaved = true;
                        finishWhenSaved();
                    }
                });
    }

    private void finishWhenSaved() {
        if (baseSaved && eduSaved) {
            mView.submitFinish();
        }
    }
}
