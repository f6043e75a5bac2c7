/*
 * Turns touches on the player into callbacks: GestureDetector handles taps, double taps and
 * scrolls, and onTouchEvent adds the end of a drag. mScrollType links the two: onDown clears it,
 * and the first scroll of a drag sets it. A finger lift or cancel reports onGestureEnd only when
 * it was set, then clears it again. isLocked blocks scrolls and double taps, so a drag made while
 * locked sets no type and ends without a callback.
 */
package com.dorvidex.xueyuan.utils.ali.dialog;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 播放器上的手势层（铺满父布局）：单击、双击，横向拖动（进度），左半边竖向拖动（亮度），
 * 右半边竖向拖动（音量）。拖动回调给出的是按下点与当前点的坐标，手指抬起时回调 onGestureEnd。
 * 锁屏时只保留单击。
 */
public class GestureView extends View {

    private static final int NONE = 0;
    private static final int HORIZONTAL = 1;
    private static final int LEFT_VERTICAL = 2;
    private static final int RIGHT_VERTICAL = 3;

    private GestureListener mGestureListener;
    private boolean isLocked = false;
    /**
     * Direction of the current drag, fixed by its first scroll event, so one drag never switches
     * from seeking to volume halfway.
     */
    private int mScrollType = NONE;
    private final GestureDetector mDetector;

    public GestureView(Context context) {
        super(context);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each new press starts undecided, so a new drag picks its direction again.
                mScrollType = NONE;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mGestureListener != null) {
                    mGestureListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mGestureListener != null && !isLocked) {
                    mGestureListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1, the down event, can be null; without it there is no start point to measure
                // from.
                if (mGestureListener == null || isLocked || e1 == null) {
                    return false;
                }
                if (mScrollType == NONE) {
                    // The larger offset from the down point wins, and a tie counts as vertical,
                    // e.g. dx 30 and dy 30 is vertical.
                    if (Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
                        mScrollType = HORIZONTAL;
                    } else if (e1.getX() < getWidth() / 2f) {
                        mScrollType = LEFT_VERTICAL;
                    } else {
                        mScrollType = RIGHT_VERTICAL;
                    }
                }
                if (mScrollType == HORIZONTAL) {
                    mGestureListener.onHorizontalDistance(e1.getX(), e2.getX());
                } else if (mScrollType == LEFT_VERTICAL) {
                    mGestureListener.onLeftVerticalDistance(e1.getY(), e2.getY());
                } else {
                    mGestureListener.onRightVerticalDistance(e1.getY(), e2.getY());
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A drag ends when the finger lifts; taps do not count as gestures to end.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScrollType != NONE) {
            mScrollType = NONE;
            if (mGestureListener != null) {
                mGestureListener.onGestureEnd();
            }
        }
        // Every event is consumed, so this view receives the whole gesture up to the finger
        // lifting.
        return true;
    }

    public void setOnGestureListener(GestureListener listener) {
        this.mGestureListener = listener;
    }

    /**
     * 锁屏后不再响应拖动和双击
     */
    public void setScreenLockStatus(boolean isLocked) {
        // Checked on each scroll, so locking mid-drag stops the reports, yet onGestureEnd still
        // comes on lift because the type stays set.
        this.isLocked = isLocked;
    }

    public interface GestureListener {
        void onHorizontalDistance(float downX, float nowX);

        void onLeftVerticalDistance(float downY, float nowY);

        void onRightVerticalDistance(float downY, float nowY);

        void onGestureEnd();

        void onSingleTap();

        void onDoubleTap();
    }
}
