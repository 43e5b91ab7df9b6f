/*
 * Runs a 60-second timer that ticks once a second. Each tick writes the seconds left onto the
 * view's SMS button, and the button is enabled again at the end. Each call to start replaces any
 * timer that is still running.
 */
package com.obdatix.customer.me.presenter;

import android.os.CountDownTimer;

import com.obdatix.customer.me.contract.SmsCodeView;

/**
 * Counts the SMS button down for 60 seconds after a code was sent, then offers it again.
 */
final class SmsCountDown {

    private static final long MILLIS = 60 * 1000L;

    private final SmsCodeView view;
    private CountDownTimer timer;

    SmsCountDown(SmsCodeView view) {
        this.view = view;
    }

    void start() {
        // Cancelling first keeps two timers from writing to the same button.
        cancel();
        view.setSmsBtnEnable(false);
        timer = new CountDownTimer(MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,950 ms left gives (59950 + 999) / 1000 = 60, and 1,200 ms gives 2.
                view.refreshSmsBtnText((millisUntilFinished + 999) / 1000 + "s后重新获取");
            }

            @Override
            public void onFinish() {
                // Cleared so that isRunning reports false once the count has ended.
                timer = null;
                view.refreshSmsBtnText("重新获取");
                view.setSmsBtnEnable(true);
            }
        }.start();
    }

    boolean isRunning() {
        return timer != null;
    }

    void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
