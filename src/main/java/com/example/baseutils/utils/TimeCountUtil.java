/*
 * The button's idle text is captured in the constructor, so it must show its normal label before
 * the timer is built. Each tick disables the button and shows the seconds left, and onFinish puts
 * that captured text back. A finishing Activity cancels the countdown.
 */
package com.example.baseutils.utils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原来的文字
 */
public class TimeCountUtil extends CountDownTimer {

    private final Activity mActivity;
    private final TextView mButton;
    private final CharSequence mText;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.mActivity = activity;
        this.mButton = button;
        this.mText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The screen is gone, so the timer stops.
        if (mActivity.isFinishing()) {
            cancel();
            return;
        }
        mButton.setEnabled(false);
        // Rounds up so the label never reads 0s while time remains: 59001 ms gives (59001 + 999) /
        // 1000 = 60.
        mButton.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        mButton.setText(mText);
        mButton.setEnabled(true);
    }
}
