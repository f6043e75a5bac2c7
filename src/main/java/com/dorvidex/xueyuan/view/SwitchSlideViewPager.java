/*
 * Gates both touch paths of a ViewPager with one flag: while noScroll is set, the pager neither
 * takes touches from its children nor handles its own. Swipes then do nothing to the pager, but
 * setCurrentItem still changes pages.
 */
package com.dorvidex.xueyuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可开关左右滑动的ViewPager：setNoScroll(true) 时不能用手势翻页，只能通过 setCurrentItem 切换
 */
public class SwitchSlideViewPager extends ViewPager {

    /**
     * False by default, so it swipes like a plain ViewPager until switched off.
     */
    private boolean noScroll = false;

    public SwitchSlideViewPager(Context context) {
        super(context);
    }

    public SwitchSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because of the short-circuit, super never sees the event while blocked, so ViewPager
        // cannot start a drag; returning false leaves the touch to the parent.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without this gate the pager could still claim a sideways drag from its child views and
        // start scrolling from the intercept path.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
