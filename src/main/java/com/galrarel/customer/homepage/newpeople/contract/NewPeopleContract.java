package com.galrarel.customer.homepage.newpeople.contract;

import android.view.View;

import com.obdatix.customer.me.entity.ProvinceVO;
import com.obdatix.customer.me.entity.TownVO;
import com.obdatix.customer.me.entity.UserEduBean;
import com.obdatix.lib.base.mvp.BaseView;

import java.util.List;

/**
 * The new user's form: name, sex and the education entry.
 */
public interface NewPeopleContract {

    interface Presenter {
        /** Loads the education entry into displayData (null when there is none). */
        void getEduTask();

        void getAllProvince();

        void getCityByProvinceId(int provinceId);

        /** Saves the name and sex ("MALE" or "FEMALE"). */
        void updateBaseInfoTask(String name, String sex);

        void addEduTask(UserEduBean bean);

        void modifyEduTask(UserEduBean bean);
    }

    interface EduView extends BaseView<Presenter> {
        void displayData(UserEduBean userEduBean);

        void to_selectColl(View v);

        void to_school_location(View v);

        void to_colldate(View v);

        void to_highdate(View v);

        void to_degree(View v);

        void to_select(View v);

        void dissmiss1();

        void updateLeftListView(List<ProvinceVO> data);

        void updateRightListView(List<TownVO> data);

        /** The form could not be loaded. */
        void onError();

        /** Name, sex and education are all saved. */
        void submitFinish();
    }
}
