package com.obdatix.customer.me.contract;

import com.obdatix.lib.base.mvp.BaseView;

/**
 * Log in with an SMS code sent to the phone number that the screen was opened with.
 */
public interface LoginCodeContract {

    interface LoginCodePresenterApi {
        void task();

        void getSmsCode();

        void SmsCodeComplete(String code);

        void onDestroy();
    }

    interface LoginCodeView extends BaseView<LoginCodePresenterApi>, SmsCodeView {
        void showPhone(String phone);

        void refreshPhoneStatusVisible(boolean isVisible);
    }
}
