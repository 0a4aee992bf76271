/*
 * Counts down 60 seconds in one-second ticks on a TextView. Each tick disables the view and shows
 * the remaining seconds in the counting color. On finish the view is enabled again with the
 * finished color and text. The caller starts the countdown with CountDownTimer's start().
 */
package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码的倒计时：60 秒内按钮不可点并显示剩余秒数，结束后可重新获取
 */
public class CountsDownTimer extends CountDownTimer {

    private final TextView mTimerView;

    private final int mCountingColor;

    private final int mFinishedColor;

    /**
     * The activity argument is neither stored nor used.
     */
    public CountsDownTimer(Activity activity, TextView timerView, int countingColor, int finishedColor) {
        super(60 * 1000L, 1000L);
        mTimerView = timerView;
        mCountingColor = countingColor;
        mFinishedColor = finishedColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTimerView.setEnabled(false);
        mTimerView.setTextColor(mCountingColor);
        // Adding 999 before dividing rounds up, so the label counts down from 60 to 1: 59,100 ms
        // left gives (59,100 + 999) / 1000 = 60.
        mTimerView.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        mTimerView.setEnabled(true);
        mTimerView.setTextColor(mFinishedColor);
        mTimerView.setText("重新获取");
    }
}
