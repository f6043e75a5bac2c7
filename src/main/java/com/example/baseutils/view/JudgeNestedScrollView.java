/*
 * Splits each touch gesture between this scroll view and its children in onInterceptTouchEvent. It
 * sums the absolute x and y movement since ACTION_DOWN and declines a move whose horizontal total
 * is larger. While isNeedScroll is false it declines every move. Other events fall through to
 * NestedScrollView's own interception. onScrollChanged passes each offset change to one optional
 * listener.
 */
package com.example.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView that can let its child list scroll instead of itself (setNeedScroll(false)),
 * never takes horizontal moves from its children, and reports scroll changes to a listener.
 */
public class JudgeNestedScrollView extends NestedScrollView {

    /**
     * Defaults to true, so the view acts as a plain NestedScrollView until setNeedScroll(false) is
     * called.
     */
    private boolean isNeedScroll = true;
    /**
     * These are path lengths, not net displacement: moving 10 right and then 10 left gives an
     * xDistance of 20.
     */
    private float xDistance, yDistance, xLast, yLast;
    private ScrollViewListener scrollViewListener;

    public JudgeNestedScrollView(Context context) {
        super(context);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting on each DOWN judges every gesture on its own.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Moves of (+8, +3) and then (+4, -5) give xDistance 12 and yDistance 8, so the
                // move is declined.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                // A mostly horizontal move belongs to the child (a pager or a horizontal list).
                if (xDistance > yDistance) {
                    return false;
                }
                // Only MOVE is declined here. DOWN still reaches super, so NestedScrollView
                // records where the gesture began.
                if (!isNeedScroll) {
                    return false;
                }
                break;
        }
        // DOWN, vertical moves while scrolling is enabled, and every other action get
        // NestedScrollView's normal handling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Setting a null listener stops the callbacks.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * 是否由自己拦截竖直滑动，false 时交给子控件
     */
    public void setNeedScroll(boolean isNeedScroll) {
        this.isNeedScroll = isNeedScroll;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        /**
         * x and y are the new scroll offsets; oldx and oldy are the previous ones.
         */
        void onScrollChanged(JudgeNestedScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
