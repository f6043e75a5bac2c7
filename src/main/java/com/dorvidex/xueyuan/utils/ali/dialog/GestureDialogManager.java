/*
 * Shows the seek, brightness and volume tips of a player gesture as three lazily built popups
 * centred on the player view. Each show method records the starting value only while its tip is
 * hidden, so calling it on every move of one drag keeps the start from the first call. The update
 * methods then add the drag to that start, clamp it, refresh the text and return the value for the
 * caller to apply. dismissSeekDialog hands back the seek target once and resets it for the next
 * gesture.
 */
package com.dorvidex.xueyuan.utils.ali.dialog;

import android.app.Activity;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvidex.xueyuan.R;
import com.dorvidex.xueyuan.utils.XYUtils;

/**
 * 播放器手势的提示框：拖动进度、亮度、音量时在播放器中间显示当前值。
 * 拖动的变化量是从按下开始累计的，所以起始值在提示框第一次显示时记下。
 */
public class GestureDialogManager {

    private final Activity mActivity;
    private final TipPopup mSeekTip;
    private final TipPopup mBrightnessTip;
    private final TipPopup mVolumeTip;

    /** Seek target in ms; -1 when the seek tip was not shown during this gesture. */
    private int mSeekTarget = -1;
    /**
     * Start values as percents, taken when the tip appears and used by every update in the same
     * drag.
     */
    private int mStartBrightness = 0;
    private int mStartVolume = 0;

    public GestureDialogManager(Activity activity) {
        this.mActivity = activity;
        mSeekTip = new TipPopup();
        mBrightnessTip = new TipPopup();
        mVolumeTip = new TipPopup();
    }

    //---------------------------------------进度---------------------------------------

    public void showSeekDialog(View parent, int currentPosition) {
        if (!mSeekTip.isShowing()) {
            // Seeded with the start position, so a tip shown and dismissed without an update seeks
            // back to where it was.
            mSeekTarget = currentPosition;
            mSeekTip.show(parent, XYUtils.FormatTime((long) currentPosition));
        }
    }

    /**
     * The target is the position plus the drag offset, kept within 0 and the duration.
     *
     * @return 目标进度（毫秒）
     */
    public int updateSeekDialog(long duration, long currentPosition, long deltaPosition) {
        // Clamped to the media, e.g. duration 60000, position 55000 and delta 10000 give 60000,
        // and a drag past the start gives 0.
        long target = Math.max(0, Math.min(duration, currentPosition + deltaPosition));
        mSeekTarget = (int) target;
        mSeekTip.setText(XYUtils.FormatTime(target) + " / " + XYUtils.FormatTime(duration));
        return mSeekTarget;
    }

    /**
     * @return 要跳转的进度（毫秒）；本次手势没有拖动进度时返回 -1
     */
    public int dismissSeekDialog() {
        // Only a showing tip yields a target, so a second dismiss in the same gesture returns -1.
        int target = -1;
        if (mSeekTip.isShowing()) {
            target = mSeekTarget;
            mSeekTip.dismiss();
        }
        mSeekTarget = -1;
        return target;
    }

    //---------------------------------------亮度---------------------------------------

    public void showBrightnessDialog(View parent) {
        if (!mBrightnessTip.isShowing()) {
            mStartBrightness = getActivityBrightness();
            mBrightnessTip.show(parent, "亮度 " + mStartBrightness + "%");
        }
    }

    /**
     * Dragging up (a negative percent) brightens, e.g. a start of 40 and -25 give 65.
     *
     * @return 新亮度，0-100
     */
    public int updateBrightnessDialog(int changePercent) {
        // Relative to the start, not the last update, so a drag back to its origin restores the
        // start value.
        int brightness = clampPercent(mStartBrightness - changePercent);
        mBrightnessTip.setText("亮度 " + brightness + "%");
        return brightness;
    }

    public void dismissBrightnessDialog() {
        mBrightnessTip.dismiss();
    }

    //---------------------------------------音量---------------------------------------

    public void showVolumeDialog(View parent, float currentVolume) {
        if (!mVolumeTip.isShowing()) {
            // The volume is taken as a percent already; the float is truncated, e.g. 57.8 gives
            // 57.
            mStartVolume = clampPercent((int) currentVolume);
            mVolumeTip.show(parent, "音量 " + mStartVolume + "%");
        }
    }

    /**
     * Dragging up (a negative percent) raises the volume, as with brightness.
     *
     * @return 新音量，0-100
     */
    public int updateVolumeDialog(int changePercent) {
        int volume = clampPercent(mStartVolume - changePercent);
        mVolumeTip.setText("音量 " + volume + "%");
        return volume;
    }

    public void dismissVolumeDialog() {
        mVolumeTip.dismiss();
    }

    //---------------------------------------------------------------------------------

    private static int clampPercent(int value) {
        return Math.max(0, Math.min(100, value));
    }

    /**
     * The window's own brightness when set, else the system setting (0-255), as a percent.
     */
    private int getActivityBrightness() {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // A negative screenBrightness means the window does not override it, so the system value
        // is used.
        if (lp.screenBrightness >= 0) {
            return clampPercent((int) (lp.screenBrightness * 100));
        }
        int system = Settings.System.getInt(mActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127);
        // Integer division truncates, e.g. the fallback 127 gives 12700 / 255 = 49.
        return clampPercent(system * 100 / 255);
    }

    /**
     * A text tip shown in the middle of the player.
     */
    private class TipPopup {
        private PopupWindow mPopup;
        private TextView mText;

        boolean isShowing() {
            return mPopup != null && mPopup.isShowing();
        }

        void show(View parent, String text) {
            // A finishing activity gets no popup, so nothing is attached to a window that is going
            // away.
            if (mActivity.isFinishing()) {
                return;
            }
            // The popup and its text view are built once and reused for every later show.
            if (mPopup == null) {
                mText = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.dialog_gesture_tip, null);
                mPopup = new PopupWindow(mText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            mText.setText(text);
            // Centred on the player view rather than the screen, since the player may be small.
            mText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] location = new int[2];
            parent.getLocationInWindow(location);
            // Centres the measured tip on the parent, e.g. a parent at x 0 and width 1080 with a
            // 200-wide tip gives x 440.
            int x = location[0] + (parent.getWidth() - mText.getMeasuredWidth()) / 2;
            int y = location[1] + (parent.getHeight() - mText.getMeasuredHeight()) / 2;
            mPopup.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        }

        void setText(String text) {
            if (mText != null) {
                mText.setText(text);
            }
        }

        void dismiss() {
            if (isShowing()) {
                mPopup.dismiss();
            }
        }
    }
}
